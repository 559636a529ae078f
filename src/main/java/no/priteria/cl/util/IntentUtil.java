/*
 * Builds every Intent the app uses to open screens, services, settings and email. Most go through
 * the private getIntent, which makes an explicit Intent for the given class and adds
 * FLAG_ACTIVITY_REORDER_TO_FRONT, so an instance already in the task is brought forward instead of
 * stacked again. Model objects travel as byte arrays made by SerializableUtil under the keys
 * "interestItem" and "alarmItem", so receivers must read those keys and deserialize them. The
 * settings and email intents are implicit actions and skip getIntent.
 */
package no.priteria.cl.util;

import android.content.Context;
import android.content.Intent;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;
import no.priteria.cl.activity.ActivitiesActivity;
import no.priteria.cl.activity.AlertActivity;
import no.priteria.cl.activity.EntertainmentActivity;
import no.priteria.cl.activity.FoodActivity;
import no.priteria.cl.activity.FullscreenBannerActivity;
import no.priteria.cl.activity.InfoHomeActivity;
import no.priteria.cl.activity.PortActivity;
import no.priteria.cl.activity.QuotaActivity;
import no.priteria.cl.activity.SafetyActivity;
import no.priteria.cl.activity.ShipInfoActivity;
import no.priteria.cl.activity.ShoppingActivity;
import no.priteria.cl.activity.ShowActivity;
import no.priteria.cl.activity.WebViewActivity;
import no.priteria.cl.activity.WebViewNotificationActivity;
import no.priteria.cl.model.AlarmItem;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.service.AlarmDialogService;
import no.priteria.cl.service.AlarmNotificationService;

/**
 * This class is the central place for all intent creating.
 */
public class IntentUtil {

	/**
	 * Returns an intent for the activities activity.
	 * @param context
	 * @return
	 */
	public static Intent getActivitiesActivity(Context context) {
		return getIntent(context, ActivitiesActivity.class );
	}

	/**
	 * setFlags replaces the whole flag set, so the REORDER_TO_FRONT flag added by getIntent is
	 * dropped and only CLEAR_TOP remains; activities above MainActivity are removed instead of
	 * MainActivity being reordered.
	 */
	public static Intent getMainActivity(Context context) {
		Intent intent = getIntent(context, MainActivity.class );
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Each of these plain screen intents carries no extras and relies only on the reorder flag
	 * from getIntent.
	 */
	public static Intent getEntertainmentActivity(Context context) {
		return getIntent(context, EntertainmentActivity.class );
	}
	public static Intent getFoodActivity(Context context) {
		return getIntent(context, FoodActivity.class );
	}
	public static Intent getInfoHomeActivity(Context context) {
		return getIntent(context, InfoHomeActivity.class );
	}
	public static Intent getPortActivity(Context context) {
		return getIntent(context, PortActivity.class );
	}
	public static Intent getSafetyActivity(Context context) {
		return getIntent(context, SafetyActivity.class );
	}
	public static Intent getShipInfoActivity(Context context) {
		return getIntent(context, ShipInfoActivity.class );
	}
	public static Intent getShoppingActivity(Context context) {
		return getIntent(context, ShoppingActivity.class );
	}
	public static Intent getShowActivity(Context context) {
		return getIntent(context, ShowActivity.class );
	}
	public static Intent getTaxfreeQuotaActivity(Context context) {
		return getIntent(context, QuotaActivity.class );
	}

	/**
	 *
	 * @param context
	 * @param item
	 * @param isNotification
	 * 		true to open the notification variant of the web view.
	 * @param hasDeckplan
	 * @param unneededMenuItemId
	 * 		Plans are dynamic, so they can be optional.
	 * 		We want to hide those menuItems that does not apply fo the current plan.
	 * 		Put the menuItemId that you want to hide in this param.
	 * @return
	 */
	public static Intent getWebViewActivity(Context context, InterestItem item, boolean isNotification,
                                            boolean hasDeckplan, int unneededMenuItemId) {
		Intent intent = null;
		// The notification variant is a separate activity class, so both paths share the same
		// extras below.
		if(isNotification) {
			intent = getIntent(context, WebViewNotificationActivity.class);
		} else {
			intent = getIntent(context, WebViewActivity.class);
		}

		// Sent as a byte array, not as a Serializable extra; if serialization throws IOException,
		// serializeObject returns null and the receiver gets a null array.
		intent.putExtra("interestItem", SerializableUtil.serializeObject(item));
		// An int resource id, such as R.id.menu_shipinfo from NotificationUtil, which the opened
		// screen reads back under this same key.
		intent.putExtra("unneededMenuItemId", unneededMenuItemId);

		return intent;
	}

	/**
	 * Same serialized-extra pattern as the web view intent, keyed "alarmItem" for the notification
	 * service.
	 */
	public static Intent getAlarmNotificationService(Context context, AlarmItem alarmItem) {
		Intent intent = getIntent(context, AlarmNotificationService.class);
		intent.putExtra("alarmItem", SerializableUtil.serializeObject(alarmItem));
		return intent;
	}

	/**
	 * Identical to the notification variant except for the target class, so both services read the
	 * same "alarmItem" key.
	 */
	public static Intent getAlarmDialogService(Context context, AlarmItem alarmItem) {
		Intent intent = getIntent(context, AlarmDialogService.class);
		intent.putExtra("alarmItem", SerializableUtil.serializeObject(alarmItem));
		return intent;
	}

	public static Intent getEmailIntent(Context context) {
		// Implicit ACTION_SEND intent; the recipient must be a String array, so the single address
		// from resources is wrapped in one.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String[] emailList = new String[]{ context.getString(R.string.email_send_to) };
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailList);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject));
		emailIntent.setType("plain/text");
		return emailIntent;
	}

	/**
	 * Opens the system data roaming settings screen.
	 */
	public static Intent getDataSettingsIntent(Context context) {
		Intent dataIntent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
		return dataIntent;
	}

	public static Intent getAlertActivity(Context context, String alertMessage) {
		Intent intent = getIntent(context, AlertActivity.class);
		// NEW_TASK lets this intent be started from a context that is not an Activity, such as a
		// service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("alertMessage", alertMessage);
		return intent;
	}

	public static Intent getFullscreenBannerActivity(Context context, int imageId, int unneededMenuItemId) {
		// Both values are int extras; imageId names the image the banner activity shows.
		Intent intent = getIntent(context, FullscreenBannerActivity.class);
		intent.putExtra("imageId", imageId);
		intent.putExtra("unneededMenuItemId", unneededMenuItemId);
		return intent;
	}

	/**
	 * CLEAR_TOP removes the activities above MainActivity and NEW_TASK allows starting from any
	 * context, so MainActivity is reached with the "ExitApp" extra set to true for it to read.
	 */
	public static Intent exitApplication(Context context) {
		Intent intent = getIntent(context, MainActivity.class);
		intent.putExtra("ExitApp", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Opens the system location source settings screen.
	 */
	public static Intent getLocationServiceSettingsIntent(Context context) {
		Intent gpsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

		return gpsIntent;
	}

	/**
	 * Shared builder for explicit intents; any flags callers add are combined with
	 * REORDER_TO_FRONT unless they call setFlags.
	 */
	private static Intent getIntent(Context context, Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		return intent;
	}

}
