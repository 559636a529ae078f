/*
 * Only the neutral button kills the app's own process; other buttons leave it running.
 */
package no.priteria.cl.listener;

import android.content.DialogInterface;

public class ExitAlertDialogOnClickListener implements DialogInterface.OnClickListener
{
	public ExitAlertDialogOnClickListener()
	{

	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			case DialogInterface.BUTTON_NEUTRAL:
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
		}
	}

}
