/*
 * Shows one interest item in a WebView. The item arrives in the intent as a serialized byte array
 * and is restored with SerializableUtil. The menu item id to report comes from a second extra. The
 * activity finishes itself whenever it pauses.
 */
package no.priteria.cl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import no.priteria.cl.R;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.util.SerializableUtil;
import no.priteria.cl.util.WebViewUtil;

/**
 * Activity to display html text
 */
@SuppressWarnings("javadoc")
public class WebViewActivity extends AbstractActivity {

	public static final String BUNDLE_INTEREST_ITEM = "interestItem";
	public static final String BUNDLE_UNNEEDED_MENU_ITEM_ID = "unneededMenuItemId";

	/**
	 * Stays 0 when there is no intent or the extra is missing.
	 */
	private int unneededMenuItemId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		final Intent intent = getIntent();
		if (intent != null) {
			final byte[] bytes = intent.getByteArrayExtra(BUNDLE_INTEREST_ITEM);
			// The byte array comes from the intent extra, and the cast assumes it holds a
			// serialized InterestItem.
			final InterestItem interestItem = (InterestItem) SerializableUtil.deserializeObject(bytes);
			final WebView webView = (WebView) findViewById(R.id.webview);

			// When the item is null, the WebView is left blank, but the menu id is still read.
			if (interestItem != null) {
				WebViewUtil.loadData(webView, interestItem);
			}
			unneededMenuItemId = intent.getIntExtra(BUNDLE_UNNEEDED_MENU_ITEM_ID, 0);
		}
	}

	/**
	 * Because finish is called on pause, leaving this screen, for example by opening another
	 * activity, removes it from the back stack rather than keeping it to return to.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// Finish on pause
		finish();
	}

	@Override
	protected int getUnneededMenuItemId() {
		return unneededMenuItemId;
	}
}
