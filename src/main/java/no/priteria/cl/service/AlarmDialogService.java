/*
 * Broadcast receiver that schedules dialog-style alarms for an AlarmItem and reacts when they
 * fire. setAlarm and cancelAlarm pass the intent from IntentUtil.getAlarmDialogService to
 * AlarmUtil. When the alarm arrives, onReceive rebuilds the AlarmItem from the serialized bytes in
 * the intent and opens the alert activity with its text.
 */
package no.priteria.cl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import no.priteria.cl.model.AlarmItem;
import no.priteria.cl.util.AlarmUtil;
import no.priteria.cl.util.IntentUtil;
import no.priteria.cl.util.OpeningHourUtil;
import no.priteria.cl.util.SerializableUtil;

public class AlarmDialogService extends BroadcastReceiver {

    private static final String TAG = AlarmDialogService.class.getName();

    public static final String BUNDLE_ALARM_ITEM = "alarmItem";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The extra must hold a serialized AlarmItem under BUNDLE_ALARM_ITEM; the cast throws
            // if the bytes deserialize to another type.
            byte[] bytesAlarmItem = intent.getByteArrayExtra(BUNDLE_ALARM_ITEM);
            AlarmItem alarmItem = (AlarmItem) SerializableUtil
                    .deserializeObject(bytesAlarmItem);
            
            Intent activityIntent = IntentUtil.getAlertActivity(context, alarmItem
                    .getAlarmText());
            
            context.startActivity(activityIntent);
        }
    }

    public void setAlarm(Context context, AlarmItem alarmItem) {
        Intent startServiceIntent = IntentUtil.getAlarmDialogService(context, alarmItem);  
        
        AlarmUtil.setAlarm(context, alarmItem, startServiceIntent);
        
        // Requires the item's interest item and alarm time to be set, since the log message reads
        // both.
        Log.d(TAG, "Alarm dialog set to trigger: "
                + OpeningHourUtil.convertMillisecToString(alarmItem
                        .getAlarmTime())
                + " ,for id:"
                + alarmItem.getInterestItem().getId());
    }

    public void cancelAlarm(Context context, AlarmItem alarmItem) {
        // Builds the intent the same way as setAlarm so AlarmUtil receives a matching intent for
        // the same item.
        Intent startServiceIntent = IntentUtil.getAlarmDialogService(context, alarmItem);  
        
        AlarmUtil.cancelAlarm(context, alarmItem, startServiceIntent);
    }

}
