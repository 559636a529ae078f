/*
 * Opens an activity for a tapped interest item. An item named "Quotas" opens the tax-free quota
 * screen. Any other item opens a web-view activity, which receives the item and the three values
 * given at construction.
 */
package no.priteria.cl.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import no.priteria.cl.model.InterestItem;
import no.priteria.cl.util.IntentUtil;

public class WebViewOnItemClickListener extends AbstractListener implements AdapterView.OnItemClickListener {
    private boolean isNotification;
    private boolean hasDeckplan;
    private int unneededMenuItem;
    
    /**
     * The flags and the menu id are only stored here and passed on unchanged to the web-view
     * activity intent.
     */
    public WebViewOnItemClickListener(Context context, boolean isNotification, boolean hasDeckplan, int unneededMenuItem) {
        super(context);
        this.isNotification = isNotification;
        this.hasDeckplan = hasDeckplan;
        this.unneededMenuItem = unneededMenuItem;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        // The adapter must return InterestItem objects, or the cast fails.
        InterestItem item = (InterestItem) adapterView.getAdapter().getItem(position);
        if (item.getName().equals("Quotas")) {
            context.startActivity(IntentUtil.getTaxfreeQuotaActivity(context));
        } else {
            context.startActivity(IntentUtil.getWebViewActivity(context, item, isNotification, hasDeckplan, unneededMenuItem));
        }
    }
}
