/*
 * Responds to orientation events by reading the display rotation and the configuration
 * orientation. It acts only when the rotation differs from the last one handled. In landscape, it
 * marks the activity as landscape and rebuilds the timeline reversed at rotation 3. It rebuilds
 * non-reversed when leaving rotation 3 or when first entering landscape. In portrait, it rebuilds
 * non-reversed only if the reversed timeline was showing. changedDirectionReverseLandscape records
 * whether the reversed timeline is in place, so repeated events do not rebuild it again.
 */
package no.priteria.cl.listener;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import no.priteria.cl.MainActivity;
import no.priteria.cl.util.TimelineUtil;

public class OnOrientationChangedListener extends OrientationEventListener {
	private Context context;
	private MainActivity mainActivity;
	/**
	 * This field starts at Java's default of 0, so an event at rotation 0 before any other
	 * rotation is ignored.
	 */
	private int lastRotation;
	private boolean changedDirectionReverseLandscape;
	
	public OnOrientationChangedListener(Context context, MainActivity mainActivity) {
		super(context);
		this.context = context;
		this.mainActivity = mainActivity;
		this.changedDirectionReverseLandscape = false;
	}

	@Override
	public void onOrientationChanged(int orientation) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The orientation angle passed in is only logged. All decisions use the display rotation
        // and the configuration orientation.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int portraitLandscape = context.getResources().getConfiguration().orientation;
        // only check if display rotation is changed from last time
        if (lastRotation != rotation) {
        	Log.w("context.getResources().getConfiguration().orientation", ""+context.getResources().getConfiguration().orientation); 
        	if (Configuration.ORIENTATION_LANDSCAPE == portraitLandscape) {
        		// landscape, need to check if we should reverse it
        		boolean oldLandscapeOrientatation = mainActivity.isLandscapeOrientation();
        		mainActivity.setLandscapeOrientation(true);
        		Log.w("orientation", ""+orientation);
            		// Reaching rotation 3 reverses the timeline, unless it is already reversed.
            		if (rotation == 3) 
                	{
            			if ( !changedDirectionReverseLandscape ) {
            				TimelineUtil.removeTimeline(mainActivity);
            				TimelineUtil.setUpTimeline(mainActivity, true);
            				changedDirectionReverseLandscape = true;
            			}
            		} else {
            			if ( changedDirectionReverseLandscape ) {
            				// change to non reversed orientation
            				TimelineUtil.removeTimeline(mainActivity);
            				TimelineUtil.setUpTimeline(mainActivity, false);
            				changedDirectionReverseLandscape = false;
            			} else if (oldLandscapeOrientatation != mainActivity.isLandscapeOrientation()) {
            				// changed from portrait to landscape, NON-reversed type
            				TimelineUtil.removeTimeline(mainActivity);
            				TimelineUtil.setUpTimeline(mainActivity, false);
            				changedDirectionReverseLandscape = false;
            			}
            		}

        	} else {
        		// portrait
        		mainActivity.setLandscapeOrientation(false);
        		if (changedDirectionReverseLandscape) {
        			// change from landscape to portrait, need to reload timeline
            		TimelineUtil.removeTimeline(mainActivity);
            		TimelineUtil.setUpTimeline(mainActivity, false);
            		changedDirectionReverseLandscape = false;
        		}
        	}
        	// This is updated only when the rotation has changed, which is what the check above
        	// compares against.
        	lastRotation = rotation;
        }
	}

}
