/*
 * Applies the stored direction once, at the first layout pass of the view it is registered on. The
 * stored choice sets the activity's direction and text views, then the timeline is removed and
 * rebuilt.
 */
package no.priteria.cl.listener;

import android.view.View;
import android.view.ViewTreeObserver;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;
import no.priteria.cl.util.TextViewUtil;
import no.priteria.cl.util.TimelineUtil;

public class GlobalLayoutDirectionListener implements ViewTreeObserver.OnGlobalLayoutListener {

	MainActivity mainActivity;

	/**
	 * Set in both branches, so later layout passes do nothing; the listener itself stays
	 * registered.
	 */
	boolean executedOnce = false;

	View view;

	public GlobalLayoutDirectionListener(View view, MainActivity mainActivity) {
		this.view = view;
		this.mainActivity = mainActivity;
	}

	@Override
    public void onGlobalLayout()
	{
		if ( !executedOnce)
		{
			// A missing preference defaults to the from_oslo text; any other stored text selects Kiel.
			String fromOslo = mainActivity.getResources().getString(R.string.from_oslo);
			// The preference is read from the activity's private preferences under the key
			// "direction".
			if (mainActivity.getPreferences(mainActivity.MODE_PRIVATE).getString("direction", fromOslo).equals(fromOslo))
			{
				mainActivity.setDirection(mainActivity.getResources().getString(R.string.from_oslo));
				TextViewUtil.updateTextViews(mainActivity, mainActivity.getResources().getString(R.string.from_oslo));
				TimelineUtil.removeTimeline(mainActivity);
				TimelineUtil.setUpTimeline(mainActivity, false);
				executedOnce = true;
			}
			else
			{
				mainActivity.setDirection(mainActivity.getResources().getString(R.string.from_kiel));
				TextViewUtil.updateTextViews(mainActivity, mainActivity.getResources().getString(R.string.from_kiel));
				TimelineUtil.removeTimeline(mainActivity);
				TimelineUtil.setUpTimeline(mainActivity, false);
				executedOnce = true;
			}
		}
    }

}
