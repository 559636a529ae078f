/*
 * Shows one drawable full screen, chosen by a resource id sent in the launching intent. The intent
 * also carries the menu item id this screen reports to the global menu. The decoded bitmap is kept
 * in a field so onDestroy can recycle it.
 */
package no.priteria.cl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.widget.ImageView;

import no.priteria.cl.R;

@SuppressWarnings("javadoc")
public class FullscreenBannerActivity extends AbstractActivity {

	public static final String BUNDLE_DRAWABLE_ID = "imageId";
	public static final String BUNDLE_UNNEEDED_MENU_ITEM_ID = "unneededMenuItemId";

	private Bitmap bitmap;
	/**
	 * Stays 0 when there is no intent or the extra is missing.
	 */
	private int unneededMenuItemId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_banner);

		final Options options = new Options();
		// A sample size of 1 decodes the image at full resolution. inPurgeable lets the system
		// reclaim the pixel memory.
		options.inSampleSize = 1;
		options.inPurgeable = true;

		final Intent intent = getIntent();
		if (intent != null) {

			final int drawableId = intent.getIntExtra(BUNDLE_DRAWABLE_ID, 0);
			// The getIntExtra default of 0 also means "no image". Any id that is not positive
			// leaves the ImageView empty and bitmap null.
			if (drawableId > 0) {
				final ImageView image = (ImageView) findViewById(R.id.banner);

				bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), drawableId, options);
				image.setImageBitmap(bitmap);
			}
			unneededMenuItemId = intent.getIntExtra(BUNDLE_UNNEEDED_MENU_ITEM_ID, 0);
		}
	}

	@Override
	protected void onDestroy() {
		// The bitmap is only recycled when one was decoded. It must not be used by the ImageView
		// after this point.
		super.onDestroy();

		// Finally free the bitmap
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	protected int getUnneededMenuItemId() {
		return unneededMenuItemId;
	}

}
