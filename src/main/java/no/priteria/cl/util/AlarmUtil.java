package no.priteria.cl.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import no.priteria.cl.model.AlarmItem;

/**
 * Alarm utility class.
 * 
 */
public class AlarmUtil {
	
	/**
	 * Registers an alarm and the intent that will
	 * be invoked when the alarm time has occurred.
	 * 
	 * @param context
	 * @param alarmItem
	 * @param intent
	 */
	public static void setAlarm(Context context, AlarmItem alarmItem, Intent intent) {
		// Get a pending intent
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmItem.getInterestItem().getId(), intent, 0);
        
		// Get the alarm manager
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
        // Set alarm
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmItem.getAlarmTime(), pendingIntent);
	}
	
	/**
	 * Cancels an already registered alarm.
	 * 
	 * @param context
	 * @param alarmItem
	 * @param intent
	 */
	public static void cancelAlarm(Context context, AlarmItem alarmItem, Intent intent) {
		// Get a pending intent
		PendingIntent senderCancel = PendingIntent.getBroadcast(context, alarmItem.getInterestItem().getId(), intent, 0);
        
		// Get the alarm manager
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
        // Cancel the alarm
        alarmManager.cancel(senderCancel);
	}
}
