/*
 * A dialog click listener that ignores which button was pressed and finishes the activity it was
 * built with.
 */
package no.priteria.cl.listener;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the activity that shows the alert.
 */
public class OkAlertDialogOnClickListener implements DialogInterface.OnClickListener
{
	private Activity activity;

	public OkAlertDialogOnClickListener(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}

}
