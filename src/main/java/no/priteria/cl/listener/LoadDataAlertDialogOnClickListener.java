/*
 * Handles the buttons of a data-loading dialog. The negative button ends the app's process. The
 * positive button marks a download as in progress and starts the given task, passing the activity
 * and this listener as arguments. When the task calls onTaskFinished, the flag is cleared and the
 * current data language and last update time are saved. The activity is held only through a weak
 * reference.
 */
package no.priteria.cl.listener;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Process;

import java.lang.ref.WeakReference;

import no.priteria.cl.MainActivity;
import no.priteria.cl.util.PersistentDataUtil;

public class LoadDataAlertDialogOnClickListener extends AbstractListener implements DialogInterface.OnClickListener, PrepareApplicationTaskListener {
	private WeakReference<MainActivity> mainActivity;
	private AsyncTask<Object, Object, Object> dataLoadingTask;
	
	@SuppressWarnings("unchecked")
	public LoadDataAlertDialogOnClickListener(MainActivity mainActivity, AsyncTask<? extends Object, ? extends Object, ? extends Object> dataLoadingTask) {
		super(mainActivity);
		// The cast lets execute accept the activity and this listener as plain Object arguments.
		// An AsyncTask can run only once, so each instance can start its task a single time.
		this.dataLoadingTask = (AsyncTask<Object, Object, Object>) dataLoadingTask;
		this.mainActivity = new WeakReference<MainActivity>(mainActivity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
			case DialogInterface.BUTTON_NEGATIVE:
				// Killing the current pid ends the whole app process, not just the dialog.
				Process.killProcess(Process.myPid());		
				break;
			case DialogInterface.BUTTON_POSITIVE:
				mainActivity.get().setDownloadingDataInProgress(true);
				dataLoadingTask.execute(mainActivity.get(), this);

				break;
		}		
	}

	@Override
	public void onTaskFinished() {
		mainActivity.get().setDownloadingDataInProgress(false);
		PersistentDataUtil.setCurrentDataLanguage(mainActivity.get());
		PersistentDataUtil.setLastUpdateTime(mainActivity.get());
		
	}

}
