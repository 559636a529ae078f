/*
 * Keeps the last update time and the language of the loaded data in the private preferences file
 * PREF_FILE. The getters fall back to 0 and "no" when nothing has been stored yet.
 */
package no.priteria.cl.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class PersistentDataUtil {
	//The file that the preferences are stored in.
	public final static String PREF_FILE = "default";

	public final static String LAST_UPDATE = "LastUpdate";
	
	//The current language of the data.
	public final static String CURRENT_LANGUAGE = "CurrentLanguage";
	
	public static long getLastUpdateTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PersistentDataUtil.PREF_FILE, Context.MODE_PRIVATE);
		// Returns 0 when no update has ever been recorded.
		long lastUpdate = pref.getLong(PersistentDataUtil.LAST_UPDATE, 0);
		
		return lastUpdate;
	}
	
	/**
	 * Stores the current wall-clock time; commit writes synchronously before returning.
	 */
	public static void setLastUpdateTime(Context context) {
		long now = System.currentTimeMillis();

		SharedPreferences pref = context.getSharedPreferences(PersistentDataUtil.PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong(PersistentDataUtil.LAST_UPDATE, now);
		edit.commit();

	}
	
	/**
	 * The language of the preloaded data.
	 * @param context
	 * @return
	 */
	public static String getCurrentDataLanguage(Context context) {
		return context.getSharedPreferences(PersistentDataUtil.PREF_FILE, Context.MODE_PRIVATE).getString(PersistentDataUtil.CURRENT_LANGUAGE, "no");
	}
	
	/**
	 * Uses the default locale's language code; an empty code falls back to "no", matching the
	 * getter's default.
	 */
	public static void setCurrentDataLanguage(Context context) {
		String currentLanguage = Locale.getDefault().getLanguage();
		if ("".equals(currentLanguage)) {
			currentLanguage = "no"; 
		}
		SharedPreferences pref = context.getSharedPreferences(PersistentDataUtil.PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(PersistentDataUtil.CURRENT_LANGUAGE, currentLanguage);
		edit.commit();
	}
}
