package no.priteria.cl.util;

import android.view.View;
import android.webkit.WebView;

import no.priteria.cl.model.InterestItem;

public class WebViewUtil {
	
	public static void loadData(final WebView webView, final InterestItem interestItem) {

		// Set the encoding of the WebView
		webView.getSettings().setDefaultTextEncodingName("utf-8");

		// Set the scrollbarstyle to overlay / default
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// A null item leaves the WebView content unchanged, though the settings above still apply.
		if(interestItem != null){
			// Unlike loadData, this takes the page as it is, not as percent-encoded, so a # or %
			// in it stays.
			webView.loadDataWithBaseURL(null, interestItem.getHtmlString(), "text/html", "utf-8", null);
		}

	}

}
