package no.priteria.cl.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import java.io.InputStream;

public class AssetsUtilTimeline {
	private static final String TAG = AssetsUtil.class.getName();

	/**
	 * Get an icon from the assets/timeline_icons folder.
	 * 
	 * @param context to get resources from.
	 * @param name of the icon/asset.
	 * @return Drawable icon.
	 */
	public static Drawable getIcon(Context context, String name) {
		// Stays null on any failure to open or decode; the exception is logged and not rethrown.
		Drawable d = null;
		Resources res = context.getResources();
		
		try {
			// Names resolve under timeline_icons, so the same name can give a different image than
			// AssetsUtil.
			InputStream is = res.getAssets().open("timeline_icons/"+name);
			d = Drawable.createFromResourceStream(res, new TypedValue(), is, null);
			is.close();
			
		} catch(Exception e) {
			Log.e(TAG, "Missing picture: assets/icons/"+name, e);
		}
		
		return d;
	}

}
