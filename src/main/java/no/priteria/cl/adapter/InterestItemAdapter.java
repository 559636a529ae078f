/*
 * Binds each InterestItem to a list row that shows an icon and a localized name. getView reuses
 * the recycled row when one is given and otherwise inflates the image-and-text layout. It then
 * reads the item at the position from the list given to the constructor and fills whichever of the
 * two views the row contains.
 */
package no.priteria.cl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import no.priteria.cl.R;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.util.AssetsUtil;

public class InterestItemAdapter extends ArrayAdapter<InterestItem>
{
	private List<InterestItem> items;

	public InterestItemAdapter(Context context, int textViewResourceId,
			List<InterestItem> objects)
	{
		super(context, textViewResourceId, objects);
		// getView reads items from this list, so it must hold the same elements, in the same
		// order, as the adapter.
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		View v = convertView;

		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listitem_image_text, null);
		}

		InterestItem item = items.get(position);

		// A null element leaves the row untouched, so a recycled row keeps the contents it showed
		// before.
		if (item != null)
		{
			ImageView listImageDescr = (ImageView) v.findViewById(R.id.listitem_image);
			if (listImageDescr != null)
			{
				listImageDescr.setImageDrawable(AssetsUtil.getIcon(getContext(), item
						.getIconName()));
			}

			TextView listTextDescr = (TextView) v.findViewById(R.id.listitem_text);
			if (listTextDescr != null)
			{
				listTextDescr.setText(item.getNameLocalized());
			}
		}

		return v;
	}
}
