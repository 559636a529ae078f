/*
 * Tests how the route direction is chosen and kept: by the drop-down's Kiel and Oslo buttons, by a
 * GPS fix read together with the local time, and by the fallback when GPS is off. Each case checks
 * the route text and the set of visible timeline buttons. The buttons are compared as HashSets, so
 * their order does not matter. The direction and timestamp written to the activity's preferences
 * are checked as well.
 */
package no.priteria.cl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class DirectionTest extends AppHarness {

	private static String route(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.destination_description)).getText().toString();
	}

	/**
	 * The timeline titles expected on the Kiel to Oslo route.
	 */
	private static HashSet<String> kielRoute() {
		return new HashSet<>(Arrays.asList("Departure from Kiel", "Sightseeing in the Kiel fjord", "Dinner buffet",
				"Evening show", "Breakfast", "Arrival in Oslo"));
	}

	/**
	 * One title more than the Kiel route, since this set also has the bar opening.
	 */
	private static HashSet<String> osloRoute() {
		return new HashSet<>(Arrays.asList("Departure from Oslo", "Sightseeing in the Oslofjord", "Dinner buffet",
				"Bar opens", "Evening show", "Breakfast", "Arrival in Kiel"));
	}

	@Test
	public void choosingKielRebuildsTheTimelineAndComesBackOnTheNextStart() {
		MainActivity activity = startLoaded();
		View slider = activity.findViewById(R.id.menu_slider);
		View dropDown = activity.findViewById(R.id.layout_drop_down);

		// The slider toggles the drop-down on each click, and a bare ACTION_UP touch at 0,0 opens
		// it as well.
		slider.performClick();
		assertEquals(View.VISIBLE, dropDown.getVisibility());
		slider.performClick();
		assertEquals(View.GONE, dropDown.getVisibility());
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(View.VISIBLE, dropDown.getVisibility());

		// Taken before the click, so the stored timestamp can be checked as no older than this.
		long before = System.currentTimeMillis();
		activity.findViewById(R.id.button_kiel).performClick();
		assertEquals("Kiel - Oslo", route(activity));
		assertEquals(kielRoute(), timelineButtons(activity).keySet());
		SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
		assertEquals("Kiel - Oslo", preferences.getString("direction", null));
		assertTrue(preferences.getLong("timestamp", 0) >= before);

		// A new activity on the same intent reads the stored direction back; choosing Oslo there
		// is then seen by a third start.
		MainActivity next = startController(activity.getIntent()).get();
		assertEquals("Kiel - Oslo", route(next));
		assertEquals(kielRoute(), timelineButtons(next).keySet());
		next.findViewById(R.id.button_oslo).performClick();
		assertEquals("Oslo - Kiel", route(startController(activity.getIntent()).get()));
	}

	private MainActivity startLoadedWithAFixAt(int hour, double latitude) {
		// The local time is set before the start so that the activity reads this hour when the fix
		// arrives.
		setLocalTime(hour, 0);
		MainActivity activity = startLoaded();
		assertEquals("Oslo - Kiel", route(activity));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(10.5);
		// One GPS fix at the given latitude and a fixed longitude; the idle lets the app's
		// location handling run on the main looper.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
		return activity;
	}

	@Test
	public void aFixSouthOfTheFaerderLineInTheAfternoonGivesTheKielRoute() {
		MainActivity activity = startLoadedWithAFixAt(14, 58.9);

		assertEquals("Kiel - Oslo", route(activity));
		assertEquals(kielRoute(), timelineButtons(activity).keySet());
		// The direction taken from the fix is stored with a timestamp, as a manual choice is.
		assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getLong("timestamp", 0) > 0);
	}

	@Test
	public void aFixNorthOfTheFaerderLineInTheMorningGivesTheKielRoute() {
		assertEquals("Kiel - Oslo", route(startLoadedWithAFixAt(8, 59.9)));
	}

	@Test
	public void withGpsOffTheGpsDialogFallsBackToOsloOrOpensTheSettings() {
		MainActivity loaded = startLoaded();
		// A stored Kiel direction is shown first; GPS is then switched off so that the next start
		// brings up the GPS dialog.
		loaded.getPreferences(Context.MODE_PRIVATE).edit().putString("direction", "Kiel - Oslo").commit();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

		MainActivity activity = startController(loaded.getIntent()).get();
		assertEquals("Kiel - Oslo", route(activity));
		assertEquals(app.getString(R.string.gps_alert_dialog_message), latestMessage());
		// No falls back to Oslo, updating the route text, the activity's direction and the
		// timeline together.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Oslo - Kiel", route(activity));
		assertEquals("Oslo - Kiel", activity.getDirection());
		assertEquals(osloRoute(), timelineButtons(activity).keySet());

		// A fresh start shows the GPS dialog again; this time Yes opens the location settings.
		activity = startController(loaded.getIntent()).get();
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
