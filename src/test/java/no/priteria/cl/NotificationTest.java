/*
 * Drives the reminder toggle of the main screen end to end under Robolectric. With the clock set
 * just before an opening, switching the toggle on must schedule six alarms, and the test fires two
 * of them itself through the alarm manager's shadow. The notification alarm must post a
 * notification whose tap opens the item's cached page. The dialog alarm must start an alert whose
 * neutral button finishes it, and switching off must cancel every alarm. The helpers turn
 * wall-clock times into epoch millis and find an alarm by receiver and second.
 */
package no.priteria.cl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Calendar;
import java.util.List;

import no.priteria.cl.activity.AlertActivity;
import no.priteria.cl.activity.WebViewNotificationActivity;
import no.priteria.cl.service.AlarmDialogService;
import no.priteria.cl.service.AlarmNotificationService;
import no.priteria.cl.service.DatabaseService;
import no.priteria.cl.util.InterestItemUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotificationTest extends AppHarness {

	/**
	 * Gives epoch millis for hour:minute on the day addDays from now, with seconds and millis
	 * zeroed; the day is added before the fields are set, so today(6, 45, 1) is 06:45 tomorrow
	 * whatever the current time of day.
	 */
	private static long today(int hour, int minute, int addDays) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.DAY_OF_MONTH, addDays);
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		return time.getTimeInMillis();
	}

	private ScheduledAlarm alarm(List<ScheduledAlarm> alarms, Class<?> receiver, long time) {
		for (ScheduledAlarm alarm : alarms) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// Times are compared in whole seconds, so 17:00:00.000 and 17:00:00.400 match; the
			// first alarm that fits is returned.
			if (intent.getComponent().getClassName().equals(receiver.getName()) && alarm.triggerAtTime / 1000 == time / 1000) {
				return alarm;
			}
		}
		throw new AssertionError("no alarm for " + receiver.getSimpleName() + " at " + time);
	}

	@Test
	public void theToggleSetsAlarmsBeforeTheNextOpeningsWhichNotifyAndAlert() {
		// At 16:50 the 17:00 opening is still ahead, so its notification and dialog fall today.
		setLocalTime(16, 50);
		MainActivity activity = startLoaded();
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.toggleButton);
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

		toggle.performClick();
		assertEquals("On", ((TextView) activity.findViewById(R.id.notification_text)).getText().toString());
		assertEquals(R.drawable.notification_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
		List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
		// Only four of the six alarms are looked up below; alarm() fails the test if one of them
		// is absent.
		assertEquals(6, alarms.size());
		alarm(alarms, AlarmDialogService.class, today(21, 15, 0));
		alarm(alarms, AlarmDialogService.class, today(6, 45, 1));
		ScheduledAlarm buffetNotification = alarm(alarms, AlarmNotificationService.class, today(17, 0, 0));
		ScheduledAlarm buffetDialog = alarm(alarms, AlarmDialogService.class, today(17, 0, 0));

		shadowOf(alarmManager).fireAlarm(buffetNotification);
		// Firing just sends the saved intent; idling lets what it started run before the
		// notifications are read.
		idle();
		List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, notifications.size());
		assertEquals("Dinner buffet opens now", shadowOf(notifications.get(0)).getContentText().toString());
		Intent open = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
		assertEquals(WebViewNotificationActivity.class.getName(), open.getComponent().getClassName());
		WebViewNotificationActivity page = Robolectric.buildActivity(WebViewNotificationActivity.class, open).setup().get();
		// The page must show the HTML the database holds for buffet_ok, loaded as data rather than
		// from a URL.
		String cached = InterestItemUtil.getInterestItemByName(DatabaseService.getInstance(app).getInterestItemsData(), "buffet_ok").getHtmlString();
		assertEquals(cached, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);

		shadowOf(alarmManager).fireAlarm(buffetDialog);
		idle();
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
		AlertActivity alertActivity = Robolectric.buildActivity(AlertActivity.class, alert).setup().get();
		assertEquals("Dinner buffet opens now", latestMessage().toString());
		click(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(alertActivity.isFinishing());

		toggle.performClick();
		assertEquals("Off", ((TextView) activity.findViewById(R.id.notification_text)).getText().toString());
		assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
	}
}
