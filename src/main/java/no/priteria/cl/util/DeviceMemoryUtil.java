package no.priteria.cl.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Utility for checking device memory class.
 */
public class DeviceMemoryUtil {

	private static final int LOWMEM = 32;
	
	/**
	 * True if application is running on a low memory device.
	 *  
	 * @param context application context.
	 * @return true if device has low memory.
	 */
	public static boolean isLowMemoryDevice(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The memory class is the per-app heap limit in megabytes; exactly 32 still counts as low.
		return am.getMemoryClass() <= LOWMEM;
	}
}
