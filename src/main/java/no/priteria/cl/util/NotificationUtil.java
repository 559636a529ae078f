package no.priteria.cl.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import no.priteria.cl.R;
import no.priteria.cl.model.AlarmItem;
import no.priteria.cl.model.InterestItem;

/**
 * Notification utility class.
 * 
 *
 */
public class NotificationUtil {
	
	public static Notification getNotification(Context context, AlarmItem alarmItem) {
		InterestItem interestItem = alarmItem.getInterestItem();
		
		// The icon to display in the status bar
		int icon = R.drawable.ic_app_icon;
		
		// The text that will display in the status bar
		CharSequence tickerText = context.getText(R.string.app_name);
		
		// The time for the notification
		long when = System.currentTimeMillis();
		
		// The text title in the notification bar
		CharSequence contentTitle = context.getText(R.string.color_line);
		
		// The text description in the notification bar
		CharSequence contentText = alarmItem.getAlarmText();
		
		Notification notification = new Notification(icon, tickerText, when);
		 
		// When the user click the notification: an intent is needed        
		Intent notificationIntent = IntentUtil.getWebViewActivity(context, interestItem, true, false, R.id.menu_shipinfo);
		// The request code is the interest item id, so alarms for the same item share one
		// PendingIntent. With flags 0, an existing one keeps its old extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, interestItem.getId(), notificationIntent, 0);
 
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		
		notification.defaults |= Notification.DEFAULT_ALL;
		
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; //Set led blink
		
		notification.ledARGB = Color.GREEN;
		// The LED pattern repeats 300 ms on and 1000 ms off.
		notification.ledOnMS = 300; //Set led blink
		notification.ledOffMS = 1000; //Set led blink
		// AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		return notification;
	}
}
