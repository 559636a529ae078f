package no.priteria.cl.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import java.io.InputStream;

public class AssetsUtil {
	
	private static final String TAG = AssetsUtil.class.getName();

	/**
	 * Get an icon from the assets/icons folder.
	 * 
	 * @param context to get resources from.
	 * @param name of the icon/asset.
	 * @return Drawable icon.
	 */
	public static Drawable getIcon(Context context, String name) {
		// Stays null when the asset cannot be opened or decoded; the error is only logged, so
		// callers must handle null.
		Drawable d = null;
		Resources res = context.getResources();
		
		try {
			// The name is relative to the icons folder, so "a.png" opens "icons/a.png".
			InputStream is = res.getAssets().open("icons/"+name);
			d = Drawable.createFromResourceStream(res, new TypedValue(), is, null);
			is.close();
			
		} catch(Exception e) {
			Log.e(TAG, "Missing picture: assets/icons/"+name, e);
		}
		
		return d;
	}
}
