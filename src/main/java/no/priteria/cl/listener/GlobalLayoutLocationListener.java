/*
 * Picks the ferry's travel direction from the device latitude and the current hour once the view
 * has been laid out. It sends that direction to the activity and its text views, then rebuilds the
 * timeline in its non-reversed form. The listener unregisters itself on its first callback, so
 * each registration does this work once. viewHeight is only stored and returned here.
 */
package no.priteria.cl.listener;

import android.location.Location;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Calendar;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;
import no.priteria.cl.util.TextViewUtil;
import no.priteria.cl.util.TimelineUtil;

public class GlobalLayoutLocationListener implements ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Latitude boundary for the direction choice: a latitude strictly below it counts as south,
	 * and a latitude equal to or above it counts as north.
	 */
	private static final double FERDER_LINE = 59.025539;
	
	View view;
	Location location;
	MainActivity mainActivity;
	int viewHeight;
	
	public int getViewHeight() {
		return viewHeight;
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	public GlobalLayoutLocationListener(View view, Location location, MainActivity mainActivity) {

		this.view = view;
		this.location = location;
		this.mainActivity = mainActivity;
	}

	@Override
	public void onGlobalLayout() {
		// Removing the listener first stops later layout passes from running the direction choice
		// and timeline rebuild again.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		
		
		double lat = location.getLatitude();
		Calendar c = Calendar.getInstance();
		int  hour = c.get(Calendar.HOUR_OF_DAY);
		// HOUR_OF_DAY runs from 0 to 23, so this branch covers 11:00 through 23:59. For example,
		// 10:59 gives hour 10 and goes to the else branch, while 11:00 gives 11 and stays here.
		if (hour > 10 && hour <= 23) {
			// from 11 until midnight
			if (lat < FERDER_LINE) {
				// south of the Færder line
				mainActivity.setDirection(mainActivity.getResources().getString(R.string.from_kiel));
				TextViewUtil.updateTextViews(mainActivity, mainActivity.getResources().getString(R.string.from_kiel));
				// The old timeline is removed before a new one is built. The same pair runs in
				// every branch, always with false, the non-reversed setup.
				TimelineUtil.removeTimeline(mainActivity);
				TimelineUtil.setUpTimeline(mainActivity, false);
			} else {
				// north of the Færder line
				mainActivity.setDirection(mainActivity.getResources().getString(R.string.from_oslo));
				TextViewUtil.updateTextViews(mainActivity, mainActivity.getResources().getString(R.string.from_oslo));
				TimelineUtil.removeTimeline(mainActivity);
				TimelineUtil.setUpTimeline(mainActivity, false);
			}
			
		} else {
			// after midnight, before 11 in the morning
			if (lat < FERDER_LINE) {
				// south of the Færder line
				mainActivity.setDirection(mainActivity.getResources().getString(R.string.from_oslo));
				TextViewUtil.updateTextViews(mainActivity, mainActivity.getResources().getString(R.string.from_oslo));
				TimelineUtil.removeTimeline(mainActivity);
				TimelineUtil.setUpTimeline(mainActivity, false);
			} else {
				// north of the Færder line
				mainActivity.setDirection(mainActivity.getResources().getString(R.string.from_kiel));
				TextViewUtil.updateTextViews(mainActivity, mainActivity.getResources().getString(R.string.from_kiel));
				TimelineUtil.removeTimeline(mainActivity);
				TimelineUtil.setUpTimeline(mainActivity, false);
			}
		}
		
		return;
	}
}
