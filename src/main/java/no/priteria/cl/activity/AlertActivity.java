/*
 * Shows the text passed in the intent's alertMessage extra in an OK dialog as soon as the activity
 * is created; the activity draws no layout of its own.
 */
package no.priteria.cl.activity;

import android.app.Activity;
import android.os.Bundle;

import no.priteria.cl.util.DialogUtil;

/**
 * Transparent activity that shows an alarm's text in a dialog with an OK button.
 */
public class AlertActivity extends Activity {

	public static final String BUNDLE_ALERT_MESSAGE = "alertMessage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DialogUtil.getOkAlertDialog(this, getIntent().getStringExtra(BUNDLE_ALERT_MESSAGE)).show();
	}
}
