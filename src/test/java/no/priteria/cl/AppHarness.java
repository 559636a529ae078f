/*
 * Base class for the app's Robolectric tests. Before each test it cancels and clears the statics
 * that would otherwise carry over between tests in one JVM. It then serves the shared stub files,
 * fetches the application and sets a memory class of 64. Subclasses start MainActivity through
 * startController, answer dialogs with click and clickYesAndWaitForLoading, and wait for
 * background work with idleUntil, which keeps running the main looper. Time zone changes made by
 * setLocalTime are undone after every test.
 */
package no.priteria.cl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import no.priteria.cl.service.DatabaseService;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.task.TimeLinePositionTask;
import no.priteria.cl.util.TimelineUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server of stubs/, with the statics that
 * outlive a test reset, on a device that is not low on memory.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected Application app;

	/**
	 * Captured when the test instance is built, before any setLocalTime, so restoreTimeZone can
	 * put the JVM default back.
	 */
	private final TimeZone timeZone = TimeZone.getDefault();

	@After
	public void restoreTimeZone() {
		TimeZone.setDefault(timeZone);
	}

	/** Makes the device's local time the given hour and minute, through its time zone. */
	protected void setLocalTime(int hour, int minute) {
		int day = 24 * 60;
		// Minutes since the epoch taken modulo a day give the current UTC minute of the day. The
		// offset is the target minute minus that, wrapped into 0 to 1439. For example, a target of
		// 14:00 (840) at 10:00 UTC (600) gives 240, so the zone is UTC+4.
		long offset = Math.floorMod(hour * 60 + minute - System.currentTimeMillis() / 60000, day);
		// Offsets of half a day or more are shifted down by a day to keep the zone between -12 and
		// +12 hours. For example, midnight at 11:00 UTC gives 780, which becomes -660, so the zone
		// is UTC-11. The local time is only right at this moment, since the clock keeps running.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset >= day / 2 ? offset - day : offset) * 60000, "Test"));
	}

	/** The timeline's buttons by their text. */
	protected Map<String, Button> timelineButtons(MainActivity activity) {
		// A linked map keeps the timeline's on-screen order; a repeated text keeps its first
		// position but maps to the later button.
		Map<String, Button> buttons = new LinkedHashMap<>();
		ViewGroup timeline = (ViewGroup) activity.findViewById(R.id.button_scroll_view);
		for (int i = 0; i < timeline.getChildCount(); i++) {
			Button button = (Button) timeline.getChildAt(i);
			// Hidden children are skipped, so the map holds only the events the route actually
			// shows.
			if (button.getVisibility() == View.VISIBLE) {
				buttons.put(button.getText().toString(), button);
			}
		}
		return buttons;
	}

	@Before
	public void setUpApp() throws Exception {
		// The task's static timer would keep firing into the next test, so it is cancelled before
		// its field is cleared.
		Timer timer = (Timer) field(TimeLinePositionTask.class, "timer").get(null);
		if (timer != null) {
			timer.cancel();
		}
		resetStatics(TimeLinePositionTask.class, "timer");
		resetStatics(MainActivity.class, "progressDialog", "skipUpdate", "downloadingDataInProgress");
		DatabaseService database = (DatabaseService) field(DatabaseService.class, "databaseService").get(null);
		// The previous singleton's helper is closed before the singleton is dropped, so the next
		// test opens its database afresh.
		if (database != null) {
			((SQLiteOpenHelper) field(DatabaseService.class, "databaseHelper").get(database)).close();
		}
		resetStatics(DatabaseService.class, "databaseService");
		resetStatics(InterestItemsDataService.class, "interestItemsService");
		resetStatics(TimelineUtil.class, "mainActivity", "reverseTimeline", "isReverseTimeLine");
		// Every test starts against the unchanged stub files; tests that need other content serve
		// a copy after this.
		StubServer.serve(StubServer.WWW);
		app = RuntimeEnvironment.getApplication();
		// 64 is the value every test starts with; DataLoadingTest lowers it to 32 to reach the
		// app's exit-after-loading path.
		setMemoryClass(64);
	}

	protected void setMemoryClass(int memoryClass) {
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(memoryClass);
	}

	protected Intent launchIntent() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	protected ActivityController<MainActivity> startController(Intent intent) {
		// setup runs create, start, postCreate, resume and visible; the idle then runs whatever
		// the activity posted to the main looper.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return controller;
	}

	protected MainActivity start() {
		return startController(launchIntent()).get();
	}

	/** Starts the app and loads all data through the first start's dialog. */
	protected MainActivity startLoaded() {
		MainActivity activity = start();
		clickYesAndWaitForLoading();
		return activity;
	}

	/** Answers yes to a loading dialog and waits until its progress dialog is gone. */
	protected void clickYesAndWaitForLoading() {
		click(AlertDialog.BUTTON_POSITIVE);
		// Keeps the last ProgressDialog shown so far, which is the one this click opened; get
		// throws when no progress dialog has been shown at all.
		Dialog progress = ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> dialog instanceof ProgressDialog).reduce((first, last) -> last).get();
		idleUntil(() -> !progress.isShowing());
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while the app's tasks run in the background. */
	protected void idleUntil(BooleanSupplier condition) {
		// Waits at most 30 seconds of wall time. Each round runs the work posted to the main
		// thread and then sleeps 20 ms so that background threads can make progress.
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle delivers main-thread work that was posted around the moment the condition
		// turned true.
		idle();
	}

	/** A copy of the server's files, to change for one test. */
	protected Path serverCopy() throws Exception {
		// Files.walk visits the root first and each folder before its contents, so folders exist
		// before their files are copied. The root's relative path is empty, so it lands on the
		// temp folder itself, which REPLACE_EXISTING allows while that folder is still empty.
		Path copy = Files.createTempDirectory("www");
		try (var files = Files.walk(StubServer.WWW)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, copy.resolve(StubServer.WWW.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return copy;
	}

	protected static String itemXml(Path dataFile, String name) throws Exception {
		String data = Files.readString(dataFile);
		// Finds the item by its exact two-space indent and shortname attribute; the 8 added to the
		// index covers "</item>" plus its newline. A name that is not found gives -1, and
		// substring then throws.
		int start = data.indexOf("  <item shortname=\"" + name + "\">");
		return data.substring(start, data.indexOf("</item>\n", start) + 8);
	}

	protected static void replace(Path file, String from, String to) throws Exception {
		String text = Files.readString(file);
		// Fails the test when the text to change is absent, so an edit to the stub files cannot go
		// unnoticed; every occurrence of the text is replaced.
		assertTrue(text.contains(from));
		Files.writeString(file, text.replace(from, to));
	}

	protected AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected CharSequence latestMessage() {
		return shadowOf(latestDialog()).getMessage();
	}

	protected void click(int button) {
		// Presses the button on the most recent AlertDialog, then runs the main looper so the
		// listener's follow-up work is done when this returns.
		latestDialog().getButton(button).performClick();
		idle();
	}

	private static void resetStatics(Class<?> type, String... names) throws Exception {
		for (String name : names) {
			Field field = field(type, name);
			// A boolean field cannot take null, so it gets false; every other field gets null.
			field.set(null, field.getType() == boolean.class ? (Object) false : null);
		}
	}

	private static Field field(Class<?> type, String name) throws Exception {
		// getDeclaredField finds only fields declared on that class itself; setAccessible lets the
		// private statics be read and written.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
