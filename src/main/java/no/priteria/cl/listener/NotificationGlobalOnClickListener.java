/*
 * Switches opening-time alarms on or off for interest items that have notifications enabled. When
 * the button is checked, it computes an alarm for each flagged item whose show direction matches
 * the view's tag. It registers that alarm with both the notification and the dialog alarm
 * services, then shows the on state. When the button is unchecked, it cancels alarms in both
 * services for every flagged item, whatever its direction, and shows the off state.
 */
package no.priteria.cl.listener;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Calendar;
import java.util.List;

import no.priteria.cl.R;
import no.priteria.cl.model.AlarmItem;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.model.OpeningHour;
import no.priteria.cl.service.AlarmDialogService;
import no.priteria.cl.service.AlarmNotificationService;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.util.OpeningHourUtil;

public class NotificationGlobalOnClickListener extends AbstractListener implements View.OnClickListener {
	/**
	 * Reloaded from getInterestItems(0) on every click, so each click works on current data.
	 */
	private List<InterestItem> items;

	public NotificationGlobalOnClickListener(Context context) {
		super(context);
	}
	
	@Override
	public void onClick(View view) {
		    ToggleButton tb = (ToggleButton)view;
		    // The tag must hold a String. It is compared case-insensitively with each item's show
		    // direction.
		    String direction = (String) view.getTag();
			Log.d("ALARMS","Klikket global notification" + direction);
			AlarmNotificationService as = new AlarmNotificationService();
			AlarmDialogService ad = new AlarmDialogService();
			items = InterestItemsDataService.getInstance(context).getInterestItems(0);
			if (tb.isChecked()){
				for(InterestItem item : items){
					if(item.getNotificationOn() == 1 && item.getShowDirection().equalsIgnoreCase(direction)){
						//Adding alert
						AlarmItem alarmItem = getAlarmItem(item);
						// A time of 0 means the item had no opening hour to use. No alarm is set,
						// but the on state below is still applied.
						if(alarmItem.getAlarmTime() != 0 ){
							as.setAlarm(context,alarmItem);
							Log.d("ALARMS","Adding alert for " + item.getNameLocalized() + " at " );
							ad.setAlarm(context,alarmItem);
						}

						// This runs inside the loop, so the button and label change only when at
						// least one item matches.
						tb.setBackgroundResource(R.drawable.notification_on);
						
						TextView textView = (TextView) ((RelativeLayout)view.getParent()).findViewById(R.id.notification_text);
						textView.setText(R.string.on);
						
					}
				}
			} else {
				for(InterestItem item : items){
					//Removing alarms
		            if (item.getNotificationOn() == 1){
		            	// Cancelling needs only the item, so the text is empty and the time is 0.
		            	AlarmItem alarmItem = new AlarmItem(item, "", 0L);
		            	as.cancelAlarm(context, alarmItem);
		            	ad.cancelAlarm(context, alarmItem);
		            }
				}
				tb.setBackgroundResource(R.drawable.notification_off);
				TextView textView = (TextView) ((RelativeLayout)view.getParent()).findViewById(R.id.notification_text);
				textView.setText(R.string.off);
			}
	}
	
	/**
	 * Returns an alarm for the next opening time. It scans the opening hours in list order and
	 * takes the first open time today that is later than now. If none is found, it takes the first
	 * entry set on tomorrow's date that is later than now. For example, at 09:30 with opening
	 * times 08:00 and 10:00, today's 10:00 is chosen.
	 */
	private AlarmItem getAlarmItem(InterestItem item) {
		List<OpeningHour> openingHours = item.getOpeningHourList();
		// The leading space separates this text from the item name it is appended to.
		String alarmType = " " + context.getString(R.string.opens_now);
		//Fixing time for alarm
		Calendar cal = Calendar.getInstance();
		Calendar finalTime = null;
		for(OpeningHour oh : openingHours){
			Calendar c2 = Calendar.getInstance();
	         int hour = OpeningHourUtil.getHour(oh.getOpen());
	         int minute = OpeningHourUtil.getMinuts(oh.getOpen());
	         c2.set(Calendar.HOUR_OF_DAY, hour);
	         c2.set(Calendar.MINUTE, minute);
	         c2.set(Calendar.SECOND,0);
	         if(c2.after(cal)){
	        	 finalTime = c2;
	        	 break;
	         }
		}
		if(finalTime == null){
			//Missing alarm time for today, using first time tomorrow
			for(OpeningHour oh : openingHours){
				Calendar c2 = Calendar.getInstance();
				c2.add(Calendar.DAY_OF_MONTH, 1);
		         int hour = OpeningHourUtil.getHour(oh.getOpen());
		         int minute = OpeningHourUtil.getMinuts(oh.getOpen());
		         c2.set(Calendar.HOUR_OF_DAY, hour);
		         c2.set(Calendar.MINUTE, minute);
		         c2.set(Calendar.SECOND,0);
		         if(c2.after(cal)){
		        	 finalTime = c2;
		        	 break;
		         }
			}
			
		}
		// An alarm more than 15 minutes away is moved 15 minutes earlier and gets the "opens in 15
		// minutes" text. At 09:30 with a 10:00 opening, the alarm is 09:45. At 09:50, or exactly
		// 15 minutes before, it stays at 10:00 with "opens now".
		if (finalTime != null && (finalTime.getTimeInMillis() - cal.getTimeInMillis()) > 15*60*1000){
			//Alarm is more then 15 minutes from now
			finalTime.setTimeInMillis(finalTime.getTimeInMillis()-15*60*1000);
			alarmType = " " + context.getString(R.string.opens_in_15_minutes);
		}
		// With an empty opening-hour list, no time is found and the alarm time is 0.
		return new AlarmItem(item, item.getNameLocalized() + alarmType, finalTime == null ? 0L : finalTime.getTimeInMillis());
	}

}
