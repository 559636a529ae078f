/*
 * Home screen for ship information. Its email button starts the intent built by
 * IntentUtil.getEmailIntent. The global menu gets menu_shipinfo.
 */
package no.priteria.cl.activity;

import android.os.Bundle;
import android.widget.Button;

import no.priteria.cl.R;
import no.priteria.cl.listener.StartActivityOnClickListener;
import no.priteria.cl.util.IntentUtil;

@SuppressWarnings("javadoc")
public class InfoHomeActivity extends AbstractActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_home);

		final Button btnEmail = (Button) findViewById(R.id.email);
		// The email intent is built once, here in onCreate, and handed to the listener, which
		// starts it on each click.
		btnEmail.setOnClickListener(new StartActivityOnClickListener(this, IntentUtil.getEmailIntent(this)));
	}

	@Override
	protected int getUnneededMenuItemId() {
		return R.id.menu_shipinfo;
	}
}
