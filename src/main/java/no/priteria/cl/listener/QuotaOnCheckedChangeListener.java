/*
 * Shows one of two tax-free quota items in the activity's web view, depending on which radio
 * button is checked.
 */
package no.priteria.cl.listener;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.RadioGroup;

import java.util.List;

import no.priteria.cl.R;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.util.WebViewUtil;

public class QuotaOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private Activity activity;
    private List<InterestItem> items;

    public QuotaOnCheckedChangeListener(Activity activity) {
        this.activity = activity;
        // The list is read once, at construction, from the "taxfree" category. It needs at least
        // two entries, or checking the second button throws IndexOutOfBoundsException.
        items = InterestItemsDataService.getInstance(activity).getInterestItems("taxfree", 0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.button_quota1) {
            WebViewUtil.loadData((WebView) activity.findViewById(R.id.webview), items.get(0));
        } else if (checkedId == R.id.button_quota2) {
            WebViewUtil.loadData((WebView) activity.findViewById(R.id.webview), items.get(1));
        }
    }
}
