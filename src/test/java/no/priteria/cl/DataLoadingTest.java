/*
 * Tests how MainActivity fetches, stores and refreshes interest item data from the stub server. It
 * covers the first-start prompts with and without a connection, a full load into the database with
 * the pages cached inline, failures that leave a page uncached or offer a retry, refreshes after
 * the update interval, a change of language, and the exit after loading on a low-memory device.
 * Items are read back through DatabaseService. Server content is changed for a single test on a
 * copy that is served in place of the shared files.
 */
package no.priteria.cl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import no.priteria.cl.model.InterestItem;
import no.priteria.cl.service.DatabaseService;
import no.priteria.cl.util.InterestItemUtil;
import no.priteria.cl.util.PersistentDataUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import stub.StubServer;

public class DataLoadingTest extends AppHarness {

	/**
	 * Captured at construction so restoreLocale can undo the language test's change to the JVM
	 * default.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private List<InterestItem> storedItems() {
		return DatabaseService.getInstance(app).getInterestItemsData();
	}

	private InterestItem stored(String name) {
		return InterestItemUtil.getInterestItemByName(storedItems(), name);
	}

	@Test
	public void firstStartWhenConnectedAsksToLoadAndNoEndsTheProcess() {
		start();

		// With no data stored and a network present, the first dialog asks to load; answering No
		// kills the process, which ShadowProcess records without ending the JVM.
		assertEquals(app.getString(R.string.pre_app_alert_dialog_message), latestMessage());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void firstStartWithoutConnectionOffersTheDataSettings() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// a device without a mobile radio, its wifi off
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With no mobile network info at all, the start shows the data-connection dialog.
		start();
		assertEquals(app.getString(R.string.data_connection_alert_dialog_message), latestMessage());

		// A mobile network that exists but is disconnected must give the same dialog; Yes then
		// opens the data roaming settings and No ends the process.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		MainActivity activity = start();

		assertEquals(app.getString(R.string.data_connection_alert_dialog_message), latestMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void loadingAllDataFillsTheDatabaseCachesPagesAndBuildsTheTimeline() {
		MainActivity activity = start();
		clickYesAndWaitForLoading();

		// A full load must store 33 items; the refresh test below expects 32 once the casino is
		// removed.
		assertEquals(33, storedItems().size());
		InterestItem market = stored("Tax Free Market");
		assertEquals("Tax free shop", market.getNameLocalized());
		// The opening hours come back in stored order, each printed as HH:MM - HH:MM.
		assertEquals("[09:00 - 21:00, 07:00 - 09:30]", market.getOpeningHourList().toString());
		String page = stored("departure_ok").getHtmlString();
		assertTrue(page, page.contains("<h1>The ship</h1>"));
		// The cached page must carry its stylesheet and images inline as base64 data URIs, with no
		// relative img/ source left.
		assertTrue(page.contains("href=\"data:text/css;base64,"));
		assertTrue(page.contains("src=\"data:image/png;base64,"));
		assertFalse(page, page.contains("src=\"img/"));
		assertEquals("en", PersistentDataUtil.getCurrentDataLanguage(app));
		// The load records the data language and a last update time that later starts compare
		// against.
		assertTrue(PersistentDataUtil.getLastUpdateTime(app) > 0);
		assertTrue(((ViewGroup) activity.findViewById(R.id.button_scroll_view)).getChildCount() > 0);
	}

	@Test
	public void aPageNamingAMissingFileStaysUncachedAndLoadingGoesOn() throws Exception {
		Path server = serverCopy();
		// Deleting one image the show page refers to makes only that page fail to cache, while the
		// departure page still caches.
		Files.delete(server.resolve("app/img/show.png"));
		StubServer.serve(server);
		startLoaded();

		assertNull(stored("show_ok").getHtmlString());
		assertNotNull(stored("departure_ok").getHtmlString());
	}

	@Test
	public void loadingWithoutTheServersDataFileOffersRetry() throws Exception {
		// An empty folder has no data file, so nothing is stored and the dialog offers Retry,
		// which succeeds once the real files are served again.
		StubServer.serve(Files.createTempDirectory("empty"));
		startLoaded();

		assertEquals(0, storedItems().size());
		assertEquals(app.getString(R.string.update_failed), latestMessage());
		assertEquals(app.getString(R.string.retry), latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
		StubServer.serve(StubServer.WWW);
		clickYesAndWaitForLoading();
		assertEquals(33, storedItems().size());
	}

	/** Loads all data, then serves a copy whose buffet entry and page have changed and whose casino is gone. */
	private ActivityController<MainActivity> loadAndServeChangedData() throws Exception {
		ActivityController<MainActivity> controller = startController(launchIntent());
		clickYesAndWaitForLoading();

		Path server = serverCopy();
		replace(server.resolve("app/buffet.html"), "Restaurants", "Restaurants and bars");
		Path dataFile = server.resolve("app/data_en.xml");
		String buffet = itemXml(dataFile, "buffet_ok");
		// The buffet entry's name, hours and one more field are rewritten inside its own XML block
		// only, so no other item's text is touched.
		replace(dataFile, buffet, buffet.replace("Dinner buffet", "Seafood buffet")
				.replace("17:00 - 22:00", "18:00 - 22:00").replace("2012-06-01", "2012-07-01"));
		// Removing the casino block entirely lets the refresh test check that an item gone from
		// the server is deleted.
		replace(dataFile, itemXml(dataFile, "casino"), "");
		StubServer.serve(server);
		return controller;
	}

	/** Makes the stored data older than the update interval. */
	private void ageTheData() {
		// Sets the last update to eight days ago, written straight into the app's preferences file
		// with commit so the value is stored before the restart reads it.
		app.getSharedPreferences(PersistentDataUtil.PREF_FILE, Context.MODE_PRIVATE).edit()
				.putLong(PersistentDataUtil.LAST_UPDATE, System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).commit();
	}

	/** Restarts with data older than the update interval and waits for the refresh's dialog. */
	private void restartWithOldData(ActivityController<MainActivity> controller) {
		ageTheData();
		// A full pause-to-resume cycle makes the same activity run its start-up checks again.
		controller.pause().stop().restart().start().resume();
		idleUntil(() -> latestDialog().isShowing());
	}

	@Test
	public void restartRefreshesChangedItemsAndRefetchesOnlyTheirPages() throws Exception {
		ActivityController<MainActivity> controller = loadAndServeChangedData();
		String gourmetPage = stored("gourmet").getHtmlString();

		// within the update interval a restart leaves the data as it is
		controller.pause().stop().restart().start().resume();
		// The sleep gives any background refresh time to run before the idle; the unchanged buffet
		// name then shows that no refresh took place.
		Thread.sleep(500);
		idle();
		assertEquals("Dinner buffet", stored("buffet_ok").getNameLocalized());

		restartWithOldData(controller);
		// The items are already updated before any dialog is answered: the casino's row is gone
		// and the buffet carries its new name and hours.
		assertEquals(32, storedItems().size());
		assertNull(stored("casino"));
		InterestItem changed = stored("buffet_ok");
		assertEquals("Seafood buffet", changed.getNameLocalized());
		assertEquals("[18:00 - 22:00]", changed.getOpeningHourList().toString());

		assertEquals(app.getString(R.string.pre_app_alert_dialog_message), latestMessage());
		// Answering Yes fetches the pages. The changed buffet page is fetched again, while the
		// gourmet page keeps exactly the cached string it had before.
		clickYesAndWaitForLoading();
		assertTrue(stored("buffet_ok").getHtmlString().contains("Restaurants and bars"));
		assertEquals(gourmetPage, stored("gourmet").getHtmlString());
	}

	@Test
	public void aPageThatCannotBeFetchedOnRefreshKeepsItsCachedCopy() throws Exception {
		ActivityController<MainActivity> controller = loadAndServeChangedData();
		String buffetPage = stored("buffet_ok").getHtmlString();

		restartWithOldData(controller);
		// With the server stopped the page fetch fails, and the buffet's earlier cached copy must
		// stay in place rather than be cleared.
		StubServer.stop();
		clickYesAndWaitForLoading();
		assertEquals(buffetPage, stored("buffet_ok").getHtmlString());
	}

	@Test
	public void aRefreshEndingAfterItsScreenClosedAsksNothing() throws Exception {
		ActivityController<MainActivity> controller = loadAndServeChangedData();
		ageTheData();
		controller.pause().stop().restart().start().resume();
		// The screen is finished and destroyed while the refresh is still running.
		controller.get().finish();
		controller.pause().stop().destroy();

		// Waits until the refresh has written the new data, then checks that no dialog was left
		// showing for the closed screen.
		idleUntil(() -> "Seafood buffet".equals(stored("buffet_ok").getNameLocalized()));
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void dataInAnotherLanguageIsClearedAndLoadedInTheDevicesLanguage() {
		startLoaded();

		// With the default locale switched to Norwegian, the next start drops the English items
		// before asking to load.
		Locale.setDefault(new Locale("nb", "NO"));
		start();
		assertEquals(0, storedItems().size());
		clickYesAndWaitForLoading();

		// The Norwegian load stores 9 items with localized names and records nb as the data
		// language.
		assertEquals(9, storedItems().size());
		assertEquals("Avgang fra Oslo", stored("departure_ok").getNameLocalized());
		assertEquals("nb", PersistentDataUtil.getCurrentDataLanguage(app));
	}

	@Test
	public void aFinishedLoadOnALowMemoryDeviceEndsTheApp() {
		// A memory class of 32, lower than the harness's 64, makes the app start MainActivity
		// again with EXIT_APP set once loading ends.
		setMemoryClass(32);
		MainActivity activity = startLoaded();

		Intent exit = shadowOf(activity).getNextStartedActivity();
		assertTrue(exit.getBooleanExtra(MainActivity.EXIT_APP, false));
		// Running that intent shows the exit dialog, whose neutral button kills the process.
		startController(exit);
		assertEquals(app.getString(R.string.exit_alert_dialog_message), latestMessage());
		click(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
