/*
 * Handles the data-connection dialog. The positive button opens the data settings screen through
 * the stored context, and the negative button kills the app's own process. Any other button does
 * nothing.
 */
package no.priteria.cl.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import no.priteria.cl.util.IntentUtil;

public class DataConnectionAlertDialogOnClickListener extends AbstractListener implements DialogInterface.OnClickListener
{

	public DataConnectionAlertDialogOnClickListener(Context context)
	{
		super(context);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			case DialogInterface.BUTTON_POSITIVE:
				Intent intent = IntentUtil.getDataSettingsIntent(context);
				context.startActivity(intent);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
		}
	}

}
