/*
 * On click, shows a focusable popup holding a web view with the interest item's content and a
 * close button that dismisses it. The popup's size comes from the activity's gesture threshold,
 * its orientation and the height of the button scroll view. Its vertical position differs between
 * landscape and portrait. Each click also records the legend button's on-screen position.
 */
package no.priteria.cl.listener;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.util.WebViewUtil;

public class WebViewTimelineClickListener extends AbstractListener implements View.OnClickListener {
	private InterestItem interestItem;
	WebView webView;
	/**
	 * Screen position of the legend button, refreshed on every click.
	 */
	private Point legendButtonLocation;
	private int id;
	private MainActivity mainActivity;

	public WebViewTimelineClickListener(Context context, MainActivity mainActivity, InterestItem interestItem, int id) {
		super(context);
		this.interestItem = interestItem;		
		legendButtonLocation = new Point();
		this.id = id;
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {		
		final int location[] = new int[2];
		Button closeButton;

		// The legend button is looked up inside the clicked view using the id given at
		// construction.
		Button legendButton = (Button) v.findViewById(id);
		// The button scroll view is searched for in the clicked view's parent, and its current
		// height sets the popup height.
		RelativeLayout buttonScrollView = (RelativeLayout) ((View) v.getParent()).findViewById(R.id.button_scroll_view);
		
		legendButton.getLocationOnScreen(location);
		legendButtonLocation.x = location[0];
		legendButtonLocation.y = location[1];
		
        // One unit is getGestureThreshold(). Width is 24 units in landscape and 18 in portrait;
        // height is the button scroll view height minus 4 units. With threshold 20 and a view
        // height of 300, that gives 480 or 360 by 220 pixels.
        int popupWidth;
        if (mainActivity.isLandscapeOrientation()==true) {
        	popupWidth = 24 * mainActivity.getGestureThreshold();
        } else {		
        	popupWidth = 18 * mainActivity.getGestureThreshold();
        }		
		int popupHeight = buttonScrollView.getHeight() - 4 * mainActivity.getGestureThreshold();
	    LayoutInflater layoutInflater 
	    = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // The first inflation only supplies the popup LinearLayout to use as a root. Inflating
	    // with a root attaches the new views to it and returns that root, so layout is this
	    // LinearLayout holding the second copy.
	    LinearLayout viewGroup = (LinearLayout) layoutInflater.inflate(R.layout.popup_layout, null, false).findViewById(R.id.popup);
	    View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
		final PopupWindow popup = new PopupWindow(context);
		
	    popup.setContentView(layout);
	    popup.setWidth(popupWidth);
	    popup.setHeight(popupHeight);
	    popup.setFocusable(true);
	    // A non-null background lets a focusable popup be dismissed by the back key and by outside
	    // touches on older Android versions.
	    popup.setBackgroundDrawable(new BitmapDrawable());
	    
	    
	    
	    // In portrait the y offset uses integer division before multiplying. A threshold of 20
	    // gives 20/4 = 5, so the offset is -70. A threshold of 22 also gives 5, so the offset is
	    // still -70.
	    if(mainActivity.isLandscapeOrientation()==true){
	    	//If mobile phone is in landscape mode
	    	popup.showAtLocation(layout, Gravity.CENTER_HORIZONTAL, 0, 0);
	    } else {
	    	//If mobile phone is in portrait mode
	    	popup.showAtLocation(layout, Gravity.CENTER_HORIZONTAL, 0, -14*(mainActivity.getGestureThreshold()/4));
	    }
	    
		
		// The web view is taken from the popup's own layout, so content loads into the popup that
		// is now showing.
		WebView infoWebView = (WebView)layout.findViewById(R.id.webview);
		
		infoWebView.setBackgroundResource(R.drawable.timeline_popup_background);
		WebViewUtil.loadData(infoWebView, interestItem);
		
		closeButton = (Button) layout.findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup reference is final so this inner listener can close the same popup it
				// belongs to.
				popup.dismiss();
			}
		});
	}
}
