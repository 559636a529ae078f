/*
 * Shows one interest item in a WebView, using a separate layout from WebViewActivity. The item
 * comes from a serialized byte-array extra, and the menu item id from an int extra. Unlike
 * WebViewActivity, it does not finish on pause.
 */
package no.priteria.cl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import no.priteria.cl.R;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.util.SerializableUtil;
import no.priteria.cl.util.WebViewUtil;

@SuppressWarnings("javadoc")
public class WebViewNotificationActivity extends AbstractActivity {

	public static final String BUNDLE_INTEREST_ITEM = "interestItem";
	public static final String BUNDLE_UNNEEDED_MENU_ITEM_ID = "unneededMenuItemId";

	private int unneededMenuItemId = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_notification);

		final Intent intent = getIntent();
		if (intent != null) {
			final byte[] bytes = intent.getByteArrayExtra(BUNDLE_INTEREST_ITEM);
			final InterestItem interestItem = (InterestItem) SerializableUtil.deserializeObject(bytes);
			final WebView webView = (WebView) findViewById(R.id.webview);
			// The deserialized item goes straight to loadData; unlike WebViewActivity, there is no
			// null check before it.
			WebViewUtil.loadData(webView, interestItem);
			// Defaults to 0 when the extra is absent.
			unneededMenuItemId = intent.getIntExtra(BUNDLE_UNNEEDED_MENU_ITEM_ID, 0);
		}
	}

	@Override
	protected int getUnneededMenuItemId() {
		return unneededMenuItemId;
	}
}
