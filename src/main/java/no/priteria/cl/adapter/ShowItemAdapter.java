/*
 * Binds a list of interest items to rows inflated from listitem_show, filling three text views
 * with the show title, the show description and the opening hours that OpeningHourUtil formats.
 * Rows are reused through convertView, so every call sets all three texts again.
 */
package no.priteria.cl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import no.priteria.cl.R;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.util.OpeningHourUtil;

/**
 * Adapter that shows each show as a row with its title, description and times.
 */
public class ShowItemAdapter extends ArrayAdapter<InterestItem>
{
	/**
	 * The same list that was handed to the superclass, kept so getView can read items by position.
	 */
	private List<InterestItem> items;

	public ShowItemAdapter(Context context, int textViewResourceId,
			List<InterestItem> objects)
	{
		super(context, textViewResourceId, objects);
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		// Inflates only when the list offers no recycled row; with a null parent the row root's
		// XML layout params are not applied.
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listitem_show, null);
		}

		InterestItem item = items.get(position);

		((TextView) v.findViewById(R.id.listitem_text)).setText(item.getShowTitle());
		((TextView) v.findViewById(R.id.listitem_text2)).setText(item.getShowDesc());
		((TextView) v.findViewById(R.id.listitem_text3)).setText(OpeningHourUtil
				.getOpeningHoursAsString(getContext(), item.getOpeningHourList()));

		return v;
	}
}
