/*
 * Opens ship-info list items through the web-view item listener, with no notification, no deck
 * plan, and the ship-info menu id passed on. The item named "safetyVideo" is the exception: it
 * opens the safety activity instead.
 */
package no.priteria.cl.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import no.priteria.cl.R;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.util.IntentUtil;

public class ShipInfoOnItemClickListener extends WebViewOnItemClickListener {

    public ShipInfoOnItemClickListener(Context context) {
        super(context, false, false, R.id.menu_shipinfo);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        InterestItem item = (InterestItem) adapterView.getAdapter().getItem(position);
        // The name match is exact and case-sensitive. Any other name, including "Quotas", goes to
        // the parent handler.
        if (item.getName().equals("safetyVideo")) {
            context.startActivity(IntentUtil.getSafetyActivity(context));
        } else {
            super.onItemClick(adapterView, view, position, rowId);
        }
    }
}
