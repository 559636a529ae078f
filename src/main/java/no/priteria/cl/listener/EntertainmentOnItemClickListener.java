/*
 * Handles taps on entertainment list items. It passes fixed arguments and the entertainment menu
 * id to WebViewOnItemClickListener. An item named "Show" opens the show activity; every other item
 * goes to the parent's handling.
 */
package no.priteria.cl.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import no.priteria.cl.R;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.util.IntentUtil;

public class EntertainmentOnItemClickListener extends WebViewOnItemClickListener
{
	public EntertainmentOnItemClickListener(Context context)
	{
		super(context, false, false, R.id.menu_entertainment);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		InterestItem interestItem = (InterestItem) adapterView.getAdapter().getItem(position);
		// The item is read through the adapter, and only the exact name "Show" is special-cased.
		if (interestItem.getName().equals("Show"))
		{
			context.startActivity(IntentUtil.getShowActivity(context));	
		}
		else 
		{
			super.onItemClick(adapterView, view, position, id);
		}
	}
}
