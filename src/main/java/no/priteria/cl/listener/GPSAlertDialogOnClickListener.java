/*
 * Handles the GPS dialog. The positive button opens the location settings through the inherited
 * context and then dismisses the dialog. Any other button sets the Oslo direction on the activity,
 * updates the text views, and removes and rebuilds the timeline.
 */
package no.priteria.cl.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;
import no.priteria.cl.util.IntentUtil;
import no.priteria.cl.util.TextViewUtil;
import no.priteria.cl.util.TimelineUtil;

public class GPSAlertDialogOnClickListener extends AbstractListener implements DialogInterface.OnClickListener
{
	/**
	 * The activity whose direction, text views and timeline the fallback branch changes.
	 */
	MainActivity mainActivity;
	
	public GPSAlertDialogOnClickListener(Context context, MainActivity mainActivity)
	{
		super(context);
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			// Positive opens the location settings. Any other button falls back to the Oslo
			// direction and rebuilds the timeline.
			case DialogInterface.BUTTON_POSITIVE:
				// The settings screen is started from the inherited context, not from
				// mainActivity.
				Intent intent = IntentUtil.getLocationServiceSettingsIntent(this.context);
				this.context.startActivity(intent);
				dialog.dismiss();
				break;
			default:
				mainActivity.setDirection(mainActivity.getResources().getString(R.string.from_oslo));
				TextViewUtil.updateTextViews(mainActivity, mainActivity.getResources().getString(R.string.from_oslo));
				TimelineUtil.removeTimeline(mainActivity);
				TimelineUtil.setUpTimeline(mainActivity, false);
				break;
		}
	}

}
