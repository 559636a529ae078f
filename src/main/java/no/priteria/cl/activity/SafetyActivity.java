/*
 * Plays the raw safety video full-screen in a layout with a video view, and names the ship-info
 * menu item for the AbstractActivity base.
 */
package no.priteria.cl.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import no.priteria.cl.R;

/**
 * Plays the safety video.
 */
public class SafetyActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety);

		final VideoView videoView = (VideoView) findViewById(R.id.videoview);
		// The android.resource URI is built from the package name and the raw resource id, so the
		// video is read from the app itself and needs no network or file.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sv));
		videoView.start();
	}

	@Override
	protected int getUnneededMenuItemId() {
		return R.id.menu_shipinfo;
	}
}
