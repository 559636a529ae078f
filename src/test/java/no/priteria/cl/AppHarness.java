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
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import no.priteria.cl.service.DatabaseService;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.task.TimeLinePositionTask;
import no.priteria.cl.util.TimelineUtil;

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

	@Before
	public void setUpApp() throws Exception {
		Timer timer = (Timer) staticField(TimeLinePositionTask.class, "timer").get(null);
		if (timer != null) {
			timer.cancel();
		}
		resetStatics(TimeLinePositionTask.class, "timer");
		resetStatics(MainActivity.class, "progressDialog", "skipUpdate", "downloadingDataInProgress");
		resetStatics(DatabaseService.class, "databaseService");
		resetStatics(InterestItemsDataService.class, "interestItemsService");
		resetStatics(TimelineUtil.class, "mainActivity", "reverseTimeline", "isReverseTimeLine");
		StubServer.serve(StubServer.WWW);
		app = RuntimeEnvironment.getApplication();
		setMemoryClass(64);
	}

	protected void setMemoryClass(int memoryClass) {
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(memoryClass);
	}

	protected Intent launchIntent() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	protected ActivityController<MainActivity> startController(Intent intent) {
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
		Dialog progress = ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> dialog instanceof ProgressDialog).reduce((first, last) -> last).get();
		idleUntil(() -> !progress.isShowing());
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while the app's tasks run in the background. */
	protected void idleUntil(BooleanSupplier condition) {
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
		idle();
	}

	protected AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected CharSequence latestMessage() {
		return shadowOf(latestDialog()).getMessage();
	}

	protected void click(int button) {
		latestDialog().getButton(button).performClick();
		idle();
	}

	private static void resetStatics(Class<?> type, String... names) throws Exception {
		for (String name : names) {
			Field field = staticField(type, name);
			field.set(null, field.getType() == boolean.class ? (Object) false : null);
		}
	}

	private static Field staticField(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
