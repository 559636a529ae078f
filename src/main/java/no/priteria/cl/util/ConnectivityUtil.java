package no.priteria.cl.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity utility class.
 * 
 */
public class ConnectivityUtil {
	
	/**
	 * Check if wifi is connected.
	 * 
	 * @param context
	 * @return true if connection is found.
	 */
	public static boolean isConnectedWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A link that is still being set up already counts as connected.
		return info.isConnectedOrConnecting();
	}
	
	/**
	 * Check if GPS is enabled.
	 * 
	 * @param context
	 * @return true if GPS provider is enabled.
	 */
	public static boolean isConnectedGPS(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Reports only whether the GPS provider is switched on in settings, not whether a position
		// fix exists.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * Check if data connection is enabled.
	 * 
	 * @param context
	 * @return true if connection is found.
	 */
	public static boolean isConnectedData(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connected = false;
		
		// Wifi is checked first; mobile is checked only when wifi is neither connected nor
		// connecting, and either one makes the result true.
		if(!connected) {
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			connected = info.isConnectedOrConnecting();
		}
		
		if(!connected) {
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// null on a device without a mobile radio
			connected = info != null && info.isConnectedOrConnecting();
		}
		
		return connected;
	}
}
