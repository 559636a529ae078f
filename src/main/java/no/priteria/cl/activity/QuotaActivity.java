/*
 * Shows tax-free quota text in a single WebView instead of a list. Items come from the "taxfree"
 * category, group 0. The segmented radio group chooses which of the first two items is loaded.
 * QuotaOnCheckedChangeListener takes over after the first load. The global menu gets
 * menu_shopping, the same id as ShoppingActivity.
 */
package no.priteria.cl.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.makeramen.segmented.SegmentedRadioGroup;

import java.util.List;

import no.priteria.cl.R;
import no.priteria.cl.listener.QuotaOnCheckedChangeListener;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.util.WebViewUtil;

@SuppressWarnings("javadoc")
public class QuotaActivity extends AbstractActivity {

	private static final String LIST1_TAB_TAG = "List1";
	private static final String LIST2_TAB_TAG = "List2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotas);

		// At least two items are needed here: choosing the second button calls get(1), which
		// throws if the list has fewer entries.
		final List<InterestItem> interestItems = InterestItemsDataService.getInstance(getApplicationContext()).getInterestItems("taxfree", 0);

		final WebView webView = (WebView) findViewById(R.id.webview);
		final SegmentedRadioGroup quotaGroup = (SegmentedRadioGroup) findViewById(R.id.segmented_quota);

		// Only the checked button's item is loaded now. If neither button is checked, the WebView
		// stays empty until the listener fires.
		if (quotaGroup.getCheckedRadioButtonId() == R.id.button_quota1) {
			WebViewUtil.loadData(webView, interestItems.get(0));
		} else if (quotaGroup.getCheckedRadioButtonId() == R.id.button_quota2) {
			WebViewUtil.loadData(webView, interestItems.get(1));
		}

		// The listener only gets this activity, so it has to find the WebView and items itself
		// rather than reuse the local list above.
		quotaGroup.setOnCheckedChangeListener(new QuotaOnCheckedChangeListener(this));
	}

	@Override
	protected int getUnneededMenuItemId() {
		return R.id.menu_shopping;
	}

}
