package no.priteria.cl.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;
import no.priteria.cl.listener.DataConnectionAlertDialogOnClickListener;
import no.priteria.cl.listener.ExitAlertDialogOnClickListener;
import no.priteria.cl.listener.GPSAlertDialogOnClickListener;
import no.priteria.cl.listener.LoadDataAlertDialogOnClickListener;
import no.priteria.cl.listener.OkAlertDialogOnClickListener;
import no.priteria.cl.task.LoadAllDataTask;
import no.priteria.cl.task.LoadHTMLDataTask;

/**
 * Dialog utility class, to centralize initialization of different dialogs.
 * 
 */
public class DialogUtil {

	/**
	 * Load html data alert dialog, which will prompt the user on application startup.
	 * 
	 * @param context
	 * @return alert dialog
	 */
	public static AlertDialog.Builder getLoadHTMLAlertDialog(MainActivity context) {
		// The builder is returned without being shown, so the caller decides when to create and
		// show the dialog.
		AlertDialog.Builder loadHTMLAlertDialog = new AlertDialog.Builder(context);
		loadHTMLAlertDialog.setTitle(R.string.pre_app_alert_dialog_title);
		loadHTMLAlertDialog.setMessage(R.string.pre_app_alert_dialog_message);
		// One listener instance handles both buttons; it can tell them apart only by the button id
		// passed to onClick.
		LoadDataAlertDialogOnClickListener loadHTMLAlerDialogOnClickListener = 
				new LoadDataAlertDialogOnClickListener(context, new LoadHTMLDataTask());
		loadHTMLAlertDialog.setPositiveButton(R.string.pre_app_alert_dialog_positive, loadHTMLAlerDialogOnClickListener);
		loadHTMLAlertDialog.setNegativeButton(R.string.pre_app_alert_dialog_negative, loadHTMLAlerDialogOnClickListener);
		return loadHTMLAlertDialog;
	}
	
	/**
	 * Load data alert dialog, which will prompt the user on application startup.
	 * 
	 * @param context
	 * @return alert dialog
	 */
	public static AlertDialog.Builder getLoadDataAlertDialog(MainActivity context) {
		// Same title, message and buttons as the HTML variant; only the task handed to the
		// listener differs.
		AlertDialog.Builder loadDataAlertDialog = new AlertDialog.Builder(context);
		loadDataAlertDialog.setTitle(R.string.pre_app_alert_dialog_title);
		loadDataAlertDialog.setMessage(R.string.pre_app_alert_dialog_message);
		LoadDataAlertDialogOnClickListener loadDataDialogOnClickListener = 
				new LoadDataAlertDialogOnClickListener(context, new LoadAllDataTask());
		loadDataAlertDialog.setPositiveButton(R.string.pre_app_alert_dialog_positive, loadDataDialogOnClickListener);
		loadDataAlertDialog.setNegativeButton(R.string.pre_app_alert_dialog_negative, loadDataDialogOnClickListener);
		return loadDataAlertDialog;
	}
	
	/**
	 * Load data alert dialog, which will be shown if update failed.
	 * 
	 * @param context
	 * @return alert dialog
	 */
	public static AlertDialog.Builder getLoadDataFailedAlertDialog(MainActivity context) {
		// Reuses the startup title and negative button, but shows the update-failed text and a
		// retry label.
		AlertDialog.Builder loadDataAlertDialog = new AlertDialog.Builder(context);
		loadDataAlertDialog.setTitle(R.string.pre_app_alert_dialog_title);
		loadDataAlertDialog.setMessage(R.string.update_failed);
		// A new task object is built for each dialog, so no task instance is shared between
		// dialogs.
		LoadDataAlertDialogOnClickListener loadDataDialogOnClickListener = 
				new LoadDataAlertDialogOnClickListener(context, new LoadAllDataTask());
		loadDataAlertDialog.setPositiveButton(R.string.retry, loadDataDialogOnClickListener);
		loadDataAlertDialog.setNegativeButton(R.string.pre_app_alert_dialog_negative, loadDataDialogOnClickListener);
		return loadDataAlertDialog;
	}

	/**
	 * Progress dialog, which will be shown if loading starts.
	 * 
	 * @param context
	 * @return progress dialog
	 */
	public static ProgressDialog getLoadingProgressDialog(Context context) {
		// Returned without being shown; the caller shows it and later dismisses it.
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getText(R.string.progress_dialog_loading));
		// Not cancelable, so the back key does not close it; it stays until code dismisses it.
		progressDialog.setCancelable(false);
		return progressDialog;
	}
	
	/**
	 * Data connection alert dialog, which will prompt the user if trying to go online without data connection.
	 * 
	 * @param context
	 * @return alert dialog
	 */
	public static AlertDialog.Builder getDataConnectionAlertDialog(Context context) {
		// Unlike the load dialogs, this one accepts any Context and hands that same context to its
		// listener.
		AlertDialog.Builder dataConnectionAlertDialog = new AlertDialog.Builder(context);
		dataConnectionAlertDialog.setTitle(R.string.pre_app_alert_dialog_title);
		dataConnectionAlertDialog.setMessage(R.string.data_connection_alert_dialog_message);
		// Positive and negative both go to the same listener, which picks the action from the
		// button id.
		DataConnectionAlertDialogOnClickListener dataConnectionAppAlertDialogOnClickListener = 
				new DataConnectionAlertDialogOnClickListener(context);
		dataConnectionAlertDialog.setPositiveButton(R.string.data_connection_alert_dialog_positive, 
				dataConnectionAppAlertDialogOnClickListener);
		dataConnectionAlertDialog.setNegativeButton(R.string.data_connection_alert_dialog_negative, 
				dataConnectionAppAlertDialogOnClickListener);
		return dataConnectionAlertDialog;
	}

	/**
	 * GPS alert dialog.
	 * 
	 * @param context
	 * @param mainActivity 
	 * @return alert dialog
	 */
	public static AlertDialog.Builder getGPSAlertDialog(Context context, MainActivity mainActivity) {
		// The dialog is themed from context, while mainActivity is passed on only to the listener.
		AlertDialog.Builder gpsAlertDialog = new AlertDialog.Builder(context);
		gpsAlertDialog.setTitle(R.string.gps_alert_dialog_title);
		gpsAlertDialog.setMessage(R.string.gps_alert_dialog_message);
		GPSAlertDialogOnClickListener gpsAlertDialogOnClickListener = 
				new GPSAlertDialogOnClickListener(context, mainActivity);
		gpsAlertDialog.setPositiveButton(R.string.gps_alert_dialog_positive, 
				gpsAlertDialogOnClickListener);
		gpsAlertDialog.setNegativeButton(R.string.gps_alert_dialog_negative, 
				gpsAlertDialogOnClickListener);
		return gpsAlertDialog;
	}
	
	/**
	 * Display an alert with message and an ok button.
	 * 
	 * @param context
	 * @param message
	 * @return alert dialog
	 */
	public static AlertDialog.Builder getOkAlertDialog(Activity context, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		// The title is always the fixed color_line string, whatever the message.
		alertDialog.setTitle(R.string.color_line);
		alertDialog.setMessage(message);
		// A single neutral button is the only way to close this dialog from its buttons.
		alertDialog.setNeutralButton(R.string.ok, new OkAlertDialogOnClickListener(context));
		return alertDialog;
	}
	
	/**
	 * Display an exit alert.
	 * 
	 * @param context
	 * @return alert dialog
	 */
	public static AlertDialog.Builder getExitAlertDialog(Activity context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		// No title and only one button; its listener is built without any context.
		alertDialog.setMessage(R.string.exit_alert_dialog_message);
		alertDialog.setNeutralButton(R.string.ok, new ExitAlertDialogOnClickListener());
		return alertDialog;
	}
}
