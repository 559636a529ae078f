/*
 * Broadcast receiver that schedules alarms for an AlarmItem and, when one fires, posts a
 * status-bar notification for it. setAlarm and cancelAlarm pass the intent from
 * IntentUtil.getAlarmNotificationService to AlarmUtil. onReceive turns the serialized AlarmItem
 * carried in the fired intent back into an object and has NotificationUtil build the notification.
 * It follows the same pattern as AlarmDialogService, differing only in posting a notification
 * instead of opening an activity.
 */
package no.priteria.cl.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import no.priteria.cl.model.AlarmItem;
import no.priteria.cl.util.AlarmUtil;
import no.priteria.cl.util.IntentUtil;
import no.priteria.cl.util.NotificationUtil;
import no.priteria.cl.util.OpeningHourUtil;
import no.priteria.cl.util.SerializableUtil;

public class AlarmNotificationService extends BroadcastReceiver {

    private static final String TAG = AlarmNotificationService.class.getName();

    public static final String BUNDLE_ALARM_ITEM = "alarmItem";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            byte[] bytesAlarmItem = intent.getByteArrayExtra(BUNDLE_ALARM_ITEM);
            // Reads the byte array stored under BUNDLE_ALARM_ITEM; the cast throws if it
            // deserializes to something other than an AlarmItem.
            AlarmItem alarmItem = (AlarmItem) SerializableUtil.deserializeObject(bytesAlarmItem);
            
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            
            Notification not = NotificationUtil.getNotification(context, alarmItem);     
            
            // Uses the interest item's id as the notification id, so a second alarm for the same
            // item replaces the earlier notification rather than adding another.
            notificationManager.notify(alarmItem.getInterestItem().getId(), not);
        }
    }
    
    public void setAlarm(Context context, AlarmItem alarmItem) {
        Intent startServiceIntent = IntentUtil.getAlarmNotificationService(context, alarmItem);  
        
        AlarmUtil.setAlarm(context, alarmItem, startServiceIntent);
        
        Log.d(TAG, "Alarm notification set to trigger: "
                + OpeningHourUtil.convertMillisecToString(alarmItem
                        .getAlarmTime())
                + " ,for id:"
                + alarmItem.getInterestItem().getId());
    }

    public void cancelAlarm(Context context, AlarmItem alarmItem) {
        // Rebuilt just as in setAlarm, so the cancel request carries the same intent for this
        // item.
        Intent startServiceIntent = IntentUtil.getAlarmNotificationService(context, alarmItem);  
        
        AlarmUtil.cancelAlarm(context, alarmItem, startServiceIntent);
    }
}
