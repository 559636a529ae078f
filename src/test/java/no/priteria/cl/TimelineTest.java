/*
 * Checks the main screen's horizontal timeline of route items under Robolectric. It covers where
 * each item's button is placed and how it looks, the popup a tap opens and the scroll back to the
 * current time after a touch. It also covers the clock and boat that follow a scroll and the
 * rebuild when the device is turned. Some tests first edit a copy of the served data and point
 * StubServer at it, so the app loads the changed items. Helpers read a button's column and row
 * from its margins and turn a scroll into the clock's minutes of the day.
 */
package no.priteria.cl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import no.priteria.cl.listener.OnOrientationChangedListener;
import no.priteria.cl.service.DatabaseService;
import no.priteria.cl.util.InterestItemUtil;
import no.priteria.cl.util.TimelineUtil;
import no.priteria.cl.view.TimeLineHorizontalScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

public class TimelineTest extends AppHarness {

	private static int left(Button button) {
		// Buttons are placed by margins in a RelativeLayout: the left margin gives the column, the
		// top margin the row.
		return ((RelativeLayout.LayoutParams) button.getLayoutParams()).leftMargin;
	}

	private static int top(Button button) {
		return ((RelativeLayout.LayoutParams) button.getLayoutParams()).topMargin;
	}

	private static int background(Button button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	private static String route(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.destination_description)).getText().toString();
	}

	@Test
	public void itemsOfTheRouteStandInColumnsByStartTimeAndRowsByLevel() {
		setLocalTime(17, 5);
		MainActivity activity = startLoaded();
		Map<String, Button> buttons = timelineButtons(activity);

		// The key order is compared too, so the order of the buttons counts, not only their names.
		assertEquals(Arrays.asList("Departure from Oslo", "Sightseeing in the Oslofjord", "Dinner buffet", "Bar opens",
				"Evening show", "Breakfast", "Arrival in Kiel"), Arrays.asList(buttons.keySet().toArray()));
		Button departure = buttons.get("Departure from Oslo");
		Button sightseeing = buttons.get("Sightseeing in the Oslofjord");
		Button buffet = buttons.get("Dinner buffet");
		Button bar = buttons.get("Bar opens");
		Button show = buttons.get("Evening show");
		Button breakfast = buttons.get("Breakfast");
		// Buffet and bar share a column, while their top margins put them in different rows.
		assertEquals(left(buffet), left(bar));
		assertTrue(left(departure) < left(sightseeing) && left(sightseeing) < left(buffet));
		assertTrue(left(buffet) < left(show) && left(show) < left(breakfast));
		assertTrue(top(departure) < top(sightseeing) && top(sightseeing) < top(buffet) && top(buffet) < top(bar));

		assertEquals(R.drawable.timeline_box_background_1, background(departure));
		assertEquals(R.drawable.timeline_box_background_2, background(sightseeing));
		// At 17:05 only the buffet and the bar among these carry the highlight variant.
		assertEquals(R.drawable.timeline_box_background_2_highlight, background(buffet));
		assertEquals(R.drawable.timeline_box_background_2_highlight, background(bar));
		assertEquals(R.drawable.timeline_box_background_2, background(show));

		// icon on the right and bell on the left, icon on the left without bell, no icon hides the bell
		assertNotNull(buffet.getCompoundDrawables()[0]);
		assertNotNull(buffet.getCompoundDrawables()[2]);
		assertNotNull(departure.getCompoundDrawables()[0]);
		assertNull(departure.getCompoundDrawables()[2]);
		assertNull(breakfast.getCompoundDrawables()[0]);
		assertNull(breakfast.getCompoundDrawables()[2]);
	}

	@Test
	public void tappingAnItemOpensItsCachedPageInAPopupUntilClosed() {
		MainActivity activity = startLoaded();

		timelineButtons(activity).get("Evening show").performClick();
		// The popup is read from the application's shadow as the latest one shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		WebView page = (WebView) popup.getContentView().findViewById(R.id.webview);
		String cached = InterestItemUtil.getInterestItemByName(DatabaseService.getInstance(app).getInterestItemsData(), "show_ok").getHtmlString();
		assertEquals(cached, shadowOf(page).getLastLoadDataWithBaseURL().data);
		assertEquals(R.drawable.timeline_popup_background, shadowOf(page.getBackground()).getCreatedFromResId());

		popup.getContentView().findViewById(R.id.close).performClick();
		assertFalse(popup.isShowing());
	}

	/** Idles the main looper, with its clock running, for the given real time. */
	private void runFor(long millis) throws InterruptedException {
		// Each pass moves the looper clock 100 ms and sleeps 50 ms of real time, so both clocks
		// move on until the real deadline; 10500 ms is half a second past the ten-second delay.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	@Test
	public void aTouchPausesTheScrollToNowThatFollowsTenSecondsAfterIt() throws Exception {
		setLocalTime(22, 0);
		MainActivity activity = startLoaded();
		TimeLineHorizontalScrollView timeline = (TimeLineHorizontalScrollView) activity.findViewById(R.id.timelinehorizontalscrollview);
		// At 22:00 the timeline starts scrolled to the current time, away from the left edge.
		int now = timeline.getScrollX();
		assertTrue(now > 0);

		// Only ACTION_DOWN is sent, so the finger stays down; the scroll to 0 must then hold for
		// the whole 10.5 s.
		timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		timeline.scrollTo(0, 0);
		runFor(10500);
		assertEquals(0, timeline.getScrollX());

		// Once the finger is lifted, the same wait brings the view back to the scroll position of
		// 22:00.
		timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		timeline.scrollTo(0, 0);
		runFor(10500);
		assertEquals(now, timeline.getScrollX());
	}

	@Test
	public void scrollingMovesTheClockAndTheBoat() {
		MainActivity activity = startLoaded();
		TimeLineHorizontalScrollView timeline = (TimeLineHorizontalScrollView) activity.findViewById(R.id.timelinehorizontalscrollview);
		int boat = activity.findViewById(R.id.boat_slider).getScrollX();

		Calendar five = Calendar.getInstance();
		five.set(Calendar.HOUR_OF_DAY, 17);
		five.set(Calendar.MINUTE, 0);
		// scrollTo(Calendar) sets both clock texts and moves the boat slider.
		timeline.scrollTo(five);

		assertEquals("17:00", ((TextView) activity.findViewById(R.id.time)).getText().toString());
		assertEquals("17:00", ((TextView) activity.findViewById(R.id.time_upsidedown)).getText().toString());
		assertNotEquals(boat, activity.findViewById(R.id.boat_slider).getScrollX());
	}

	/** Scrolls the timeline to the given time and gives the clock's reading in minutes of the day. */
	private static int clockAfterScrollTo(MainActivity activity, int hour, int minute) {
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		((TimeLineHorizontalScrollView) activity.findViewById(R.id.timelinehorizontalscrollview)).scrollTo(time);
		String[] clock = ((TextView) activity.findViewById(R.id.time)).getText().toString().split(":");
		// Splits the clock text at the colon: "23:30" gives 23 * 60 + 30 = 1410.
		return Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]);
	}

	@Test
	public void theClockFollowsAScrollAcrossMidnightBetweenTheColumnsOf2130And0700() {
		MainActivity activity = startLoaded();

		// A pixel of the 9.5 hour column is 3 minutes; the scroll and the clock both round down.
		assertEquals(23 * 60 + 30, clockAfterScrollTo(activity, 23, 30), 4);
		// 01:00 gives 60 minutes, with 4 minutes of slack for the rounding.
		assertEquals(60, clockAfterScrollTo(activity, 1, 0), 4);
	}

	/** Loads all data and restarts, which starts the orientation listener. */
	private MainActivity startLoadedAndRestarted() {
		ActivityController<MainActivity> controller = startController(launchIntent());
		clickYesAndWaitForLoading();
		// A full pause-to-resume cycle after loading; the final idle runs what the restart posted.
		controller.pause().stop().restart().start().resume();
		idle();
		return controller.get();
	}

	/** Turns the device to the given degrees, in landscape at 90 and 270. */
	private void turn(MainActivity activity, int degrees) throws Exception {
		// The listener is private, so it is read by reflection and called directly in place of a
		// sensor event.
		Field field = MainActivity.class.getDeclaredField("orientationEventListener");
		field.setAccessible(true);
		// Configuration and display rotation are set before the listener runs, so code that reads
		// them sees the new state: 270 gives "+land" and rotation 3, 0 gives "+port" and rotation
		// 0.
		RuntimeEnvironment.setQualifiers(degrees % 180 == 0 ? "+port" : "+land");
		shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(degrees / 90);
		((OnOrientationChangedListener) field.get(activity)).onOrientationChanged(degrees);
		idle();
	}

	@Test
	public void pastItsLastColumnTheTimelineStopsThere() throws Exception {
		Path server = serverCopy();
		Path dataFile = server.resolve("app/data_en.xml");
		// Dropping the arrival item from the copy leaves the breakfast at 07:00 as the last
		// column; serve() repoints the running server at the copy.
		replace(dataFile, itemXml(dataFile, "arrival_ok"), "");
		StubServer.serve(server);
		MainActivity activity = startLoadedAndRestarted();
		// in landscape the scroll range goes on past the last column
		turn(activity, 90);
		View timeline = activity.findViewById(R.id.timelinehorizontalscrollview);

		// the last column is the breakfast's, 07:00
		clockAfterScrollTo(activity, 7, 0);
		int lastColumn = timeline.getScrollX();
		clockAfterScrollTo(activity, 9, 45);
		// Scrolling to 09:45, past the last column, leaves the view where 07:00 put it.
		assertEquals(lastColumn, timeline.getScrollX());
	}

	@Test
	public void anItemFrom2400OnStandsLastOnTheTimeline() throws Exception {
		Path server = serverCopy();
		Path dataFile = server.resolve("app/data_en.xml");
		String show = itemXml(dataFile, "show_ok");
		// Moving the show from 21:30 - 22:30 to 24:15 - 24:45 must put its button after the
		// arrival.
		replace(dataFile, show, show.replace("21:30 - 22:30", "24:15 - 24:45"));
		StubServer.serve(server);
		MainActivity activity = startLoaded();

		assertEquals(Arrays.asList("Departure from Oslo", "Sightseeing in the Oslofjord", "Dinner buffet", "Bar opens",
				"Breakfast", "Arrival in Kiel", "Evening show"), Arrays.asList(timelineButtons(activity).keySet().toArray()));
	}

	@Test
	public void turningTo270DegreesRebuildsTheTimelineReversed() throws Exception {
		MainActivity activity = startLoadedAndRestarted();

		turn(activity, 90);
		assertEquals("Oslo - Kiel", route(activity));
		turn(activity, 270);
		assertEquals("Kiel - Oslo", route(activity));
		assertTrue(timelineButtons(activity).containsKey("Departure from Kiel"));
		// a refresh keeps it reversed
		TimelineUtil.updateTimeline();
		assertEquals("Kiel - Oslo", route(activity));
		assertTrue(timelineButtons(activity).containsKey("Departure from Kiel"));

		turn(activity, 0);
		assertEquals("Oslo - Kiel", route(activity));
		assertTrue(timelineButtons(activity).containsKey("Departure from Oslo"));
		// from portrait straight to 270 degrees
		turn(activity, 270);
		assertEquals("Kiel - Oslo", route(activity));
	}
}
