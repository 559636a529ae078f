/*
 * Checks the app's content screens one by one under Robolectric, after AppHarness has loaded all
 * data. Each screen is built through its whole start cycle and its lists are read back row by row.
 * Its rows are clicked, and the intent each click starts is inspected or used to build the next
 * screen. Pages are compared with the HTML the database holds for the named item, switches by
 * which list is visible, and pictures and dots by the drawable resource they were made from.
 */
package no.priteria.cl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.priteria.cl.activity.ActivitiesActivity;
import no.priteria.cl.activity.EntertainmentActivity;
import no.priteria.cl.activity.FoodActivity;
import no.priteria.cl.activity.FullscreenBannerActivity;
import no.priteria.cl.activity.PortActivity;
import no.priteria.cl.activity.QuotaActivity;
import no.priteria.cl.activity.SafetyActivity;
import no.priteria.cl.activity.ShipInfoActivity;
import no.priteria.cl.activity.ShoppingActivity;
import no.priteria.cl.activity.ShowActivity;
import no.priteria.cl.activity.WebViewActivity;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.service.DatabaseService;
import no.priteria.cl.util.IntentUtil;
import no.priteria.cl.util.InterestItemUtil;
import no.priteria.cl.util.SerializableUtil;
import no.priteria.cl.view.AnimatedViewFlipper;
import no.priteria.cl.view.FlipbarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowVideoView;

public class ScreensTest extends AppHarness {

	@Before
	public void load() {
		// Runs before each test so the database holds the items whose pages and lists the screens
		// show.
		startLoaded();
	}

	private <T extends Activity> T screen(Class<T> type) {
		T screen = Robolectric.buildActivity(type).setup().get();
		// setup() runs create to resume; idling then runs what the screen posted to the main
		// looper before the test looks at it.
		idle();
		return screen;
	}

	private static List<String> rows(Activity activity, int listId, int textId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Asks the adapter for a new view of each row, so every row counts whether or not it
			// is laid out; textId picks the TextView, such as listitem_text2 for a show's
			// description.
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return rows;
	}

	private static List<String> rows(Activity activity, int listId) {
		return rows(activity, listId, R.id.listitem_text);
	}

	private static Intent clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// The click passes no view and uses the position as the row id too; getNextStartedActivity
		// takes the intent off the shadow's queue, so each click's intent is read once.
		list.performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static String itemName(Intent intent) {
		// The opened screen gets its item as serialized bytes under the interestItem extra;
		// deserializing them gives the item whose name is compared.
		return ((InterestItem) SerializableUtil.deserializeObject(intent.getByteArrayExtra("interestItem"))).getName();
	}

	private String page(String name) {
		return InterestItemUtil.getInterestItemByName(DatabaseService.getInstance(app).getInterestItemsData(), name).getHtmlString();
	}

	private static String shownPage(Activity activity) {
		// The data of the last loadDataWithBaseURL call is the HTML the WebView shows.
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	private static int dot(FlipbarView dots, int index) {
		// Dots are compared by the resource their drawable came from: ic_flip_selected for the
		// current picture, ic_flip for the others.
		return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void foodFlipsItsPicturesAndSwitchesListsAndAnItemOpensItsPage() {
		FoodActivity food = screen(FoodActivity.class);
		AnimatedViewFlipper pictures = (AnimatedViewFlipper) food.findViewById(R.id.component_flipper);
		FlipbarView dots = (FlipbarView) food.findViewById(R.id.component_flipbar);
		assertEquals(3, pictures.getChildCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.ic_flip_selected, dot(dots, 0));

		// Robolectric leaves the window's visibility GONE; a device reports the shown window.
		food.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		// 3.1 s of looper time lets the automatic flip move from the first picture to the second,
		// as the asserts below show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, pictures.getDisplayedChild());
		assertEquals(R.drawable.ic_flip_selected, dot(dots, 1));
		assertEquals(R.drawable.ic_flip, dot(dots, 0));
		// A swipe from x 200 to x 100, 100 px to the left, shows the next picture, so child 1
		// becomes child 2.
		pictures.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0));
		pictures.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
		assertEquals(2, pictures.getDisplayedChild());
		assertEquals(R.drawable.ic_flip_selected, dot(dots, 2));

		assertEquals(View.VISIBLE, food.findViewById(R.id.list1).getVisibility());
		assertEquals(View.GONE, food.findViewById(R.id.list2).getVisibility());
		assertEquals(Arrays.asList("Buffet restaurant", "Gourmet restaurant"), rows(food, R.id.list1));
		food.findViewById(R.id.button_food2).performClick();
		assertEquals(View.GONE, food.findViewById(R.id.list1).getVisibility());
		assertEquals(View.VISIBLE, food.findViewById(R.id.list2).getVisibility());
		assertEquals(Arrays.asList("Pub", "Cocktail bar"), rows(food, R.id.list2));

		Intent open = clickRow(food, R.id.list2, 0);
		assertEquals(WebViewActivity.class.getName(), className(open));
		ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, open).setup();
		assertEquals(page("pub"), shownPage(page.get()));
		// Pausing the page is enough to finish it.
		page.pause();
		assertTrue(page.get().isFinishing());
	}

	@Test
	public void shoppingShowsTheOpeningHoursAndQuotasOpenTheirTwoPages() {
		ShoppingActivity shopping = screen(ShoppingActivity.class);

		assertEquals(Arrays.asList("Tax free shop", "Souvenir shop", "Tax free quotas"), rows(shopping, R.id.list));
		assertEquals("Tax free shop:\t09:00 - 21:00 and 07:00 - 09:30",
				((TextView) shopping.findViewById(R.id.opening_hours_taxfree)).getText().toString());
		assertEquals("Souvenir shop:\t10:00 - 20:00", ((TextView) shopping.findViewById(R.id.opening_hours_other)).getText().toString());

		// Row 2 is the quotas row; the quota screen starts on the Norway page, and its second
		// button reloads the same WebView with the Germany one.
		Intent quotas = clickRow(shopping, R.id.list, 2);
		assertEquals(QuotaActivity.class.getName(), className(quotas));
		QuotaActivity quota = Robolectric.buildActivity(QuotaActivity.class, quotas).setup().get();
		assertEquals(page("quota_norway"), shownPage(quota));
		quota.findViewById(R.id.button_quota2).performClick();
		assertEquals(page("quota_germany"), shownPage(quota));
	}

	@Test
	public void activitiesListItsItemsAndOneOpensItsPage() {
		ActivitiesActivity activities = screen(ActivitiesActivity.class);

		assertEquals(4, ((AnimatedViewFlipper) activities.findViewById(R.id.component_flipper)).getChildCount());
		assertEquals(Arrays.asList("Spa and wellness", "Casino"), rows(activities, R.id.list));
		// The clicked row's item travels in the intent; row 1 carries casino.
		assertEquals("casino", itemName(clickRow(activities, R.id.list, 1)));
	}

	@Test
	public void entertainmentOpensTheShowsWhoseListsTheSegmentsSwitch() {
		EntertainmentActivity entertainment = screen(EntertainmentActivity.class);
		assertEquals(Arrays.asList("Shows on board", "Cinema"), rows(entertainment, R.id.list));
		assertEquals("cinema", itemName(clickRow(entertainment, R.id.list, 1)));

		// Row 0 opens ShowActivity, which starts on the first segment's info text and list; each
		// show row has three texts: name, description and times.
		Intent shows = clickRow(entertainment, R.id.list, 0);
		assertEquals(ShowActivity.class.getName(), className(shows));
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class, shows).setup().get();
		TextView info = (TextView) show.findViewById(R.id.info);
		assertEquals(app.getString(R.string.color_fantasy_info), info.getText().toString());
		assertEquals(Arrays.asList("Musical", "Magician"), rows(show, R.id.list1));
		assertEquals("A musical in the show lounge", rows(show, R.id.list1, R.id.listitem_text2).get(0));
		assertEquals("20:00 - 21:00 and 22:00 - 23:00", rows(show, R.id.list1, R.id.listitem_text3).get(0));

		// The second segment swaps the info text and the visible list together.
		show.findViewById(R.id.button_show2).performClick();
		assertEquals(app.getString(R.string.color_magic_info), info.getText().toString());
		assertEquals(View.GONE, show.findViewById(R.id.list1).getVisibility());
		assertEquals(View.VISIBLE, show.findViewById(R.id.list2).getVisibility());
		assertEquals(Arrays.asList("Dance show"), rows(show, R.id.list2));
	}

	@Test
	public void shipInfoOpensTheSafetyVideoOrAnItemsPage() {
		ShipInfoActivity shipInfo = screen(ShipInfoActivity.class);
		assertEquals(Arrays.asList("Safety on board", "Facts about the ship"), rows(shipInfo, R.id.list));
		assertEquals("ship_facts", itemName(clickRow(shipInfo, R.id.list, 1)));

		Intent safety = clickRow(shipInfo, R.id.list, 0);
		assertEquals(SafetyActivity.class.getName(), className(safety));
		SafetyActivity video = Robolectric.buildActivity(SafetyActivity.class, safety).setup().get();
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoview));
		// The video is the raw resource sv, addressed by an android.resource URI with the package
		// name; the state START means start() was the last call on the player.
		assertEquals("android.resource://no.priteria.cl/" + R.raw.sv, player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
	}

	@Test
	public void portSwitchesPictureAndListBetweenOsloAndKiel() {
		PortActivity port = screen(PortActivity.class);
		ImageView picture = (ImageView) port.findViewById(R.id.port_thumb);
		assertEquals(R.drawable.thumb_portinfo_oslo, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, port.findViewById(R.id.list1).getVisibility());
		assertEquals(Arrays.asList("Terminal in Oslo"), rows(port, R.id.list1));

		port.findViewById(R.id.button_port2).performClick();
		// The same ImageView now holds the Kiel picture.
		assertEquals(R.drawable.thumb_portinfo_kiel, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, port.findViewById(R.id.list1).getVisibility());
		assertEquals(View.VISIBLE, port.findViewById(R.id.list2).getVisibility());
		assertEquals(Arrays.asList("Terminal in Kiel"), rows(port, R.id.list2));
	}

	@Test
	public void theFullscreenBannerShowsTheNamedPictureAndLeavesOutTheNamedMenuItem() {
		// The intent carries the picture to show and the menu item to leave out, here the
		// entertainment entry.
		Intent intent = IntentUtil.getFullscreenBannerActivity(app, R.drawable.thumb_show_1, R.id.menu_entertainment);
		FullscreenBannerActivity banner = Robolectric.buildActivity(FullscreenBannerActivity.class, intent).setup().get();

		BitmapDrawable picture = (BitmapDrawable) ((ImageView) banner.findViewById(R.id.banner)).getDrawable();
		// The cast and width check that a bitmap was decoded and set on the view.
		assertEquals(320, picture.getBitmap().getWidth());
		RoboMenu menu = new RoboMenu(banner);
		// The menu is filled by calling onCreateOptionsMenu on a RoboMenu directly; the banner
		// drops the named item and keeps the other six.
		banner.onCreateOptionsMenu(menu);
		assertNull(menu.findItem(R.id.menu_entertainment));
		assertEquals(6, menu.size());
	}
}
