/*
 * Tests the app's navigation. Each pager and info button on the loaded main screen starts its
 * screen, and the two pager pages switch to each other. The info screen's button sends an email
 * intent. Every menu screen's options menu lists all the others but not itself. Started screens
 * are read from the shadow's queue of next started activities, one per click.
 */
package no.priteria.cl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

import no.priteria.cl.activity.ActivitiesActivity;
import no.priteria.cl.activity.EntertainmentActivity;
import no.priteria.cl.activity.FoodActivity;
import no.priteria.cl.activity.InfoHomeActivity;
import no.priteria.cl.activity.PortActivity;
import no.priteria.cl.activity.SafetyActivity;
import no.priteria.cl.activity.ShipInfoActivity;
import no.priteria.cl.activity.ShoppingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class NavigationTest extends AppHarness {

	private static String started(Activity activity) {
		// Pops the next started intent, so each click is checked against the intent that this
		// click caused.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void thePagerAndInfoButtonsStartTheirScreens() {
		MainActivity activity = startLoaded();
		// A linked map fixes the click order, and every button is clicked on the same loaded
		// activity.
		Map<Integer, Class<?>> buttons = new LinkedHashMap<>();
		buttons.put(R.id.button_menu_food, FoodActivity.class);
		buttons.put(R.id.button_bottom_safety, SafetyActivity.class);
		buttons.put(R.id.button_menu_shopping, ShoppingActivity.class);
		buttons.put(R.id.button_menu_shipinfo, ShipInfoActivity.class);
		buttons.put(R.id.button_menu_activities, ActivitiesActivity.class);
		buttons.put(R.id.button_menu_entertainment, EntertainmentActivity.class);
		buttons.put(R.id.button_menu_port, PortActivity.class);
		buttons.put(R.id.button_info_home, InfoHomeActivity.class);
		for (Map.Entry<Integer, Class<?>> button : buttons.entrySet()) {
			activity.findViewById(button.getKey()).performClick();
			assertEquals(button.getValue().getName(), started(activity));
		}

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		((ViewGroup) activity.findViewById(R.id.view_page_left_layout)).getChildAt(0).performClick();
		assertEquals(1, pager.getCurrentItem());
		((ViewGroup) activity.findViewById(R.id.view_page_right_layout)).getChildAt(0).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void theInfoScreensButtonSendsAnEmail() {
		// Built directly with the default intent; the email button must send ACTION_SEND with the
		// address and subject from the string resources.
		InfoHomeActivity info = Robolectric.buildActivity(InfoHomeActivity.class).setup().get();
		info.findViewById(R.id.email).performClick();

		Intent mail = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { app.getString(R.string.email_send_to) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(app.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void eachScreensMenuLeavesItselfOutAndStartsTheOthers() {
		startLoaded();
		Map<Integer, Class<? extends Activity>> screens = new LinkedHashMap<>();
		screens.put(R.id.menu_timeline, MainActivity.class);
		screens.put(R.id.menu_shopping, ShoppingActivity.class);
		screens.put(R.id.menu_food, FoodActivity.class);
		screens.put(R.id.menu_port, PortActivity.class);
		screens.put(R.id.menu_entertainment, EntertainmentActivity.class);
		screens.put(R.id.menu_activities, ActivitiesActivity.class);
		screens.put(R.id.menu_shipinfo, ShipInfoActivity.class);
		for (Map.Entry<Integer, Class<? extends Activity>> screen : screens.entrySet()) {
			// Each screen's menu is built on a RoboMenu. The screen's own item must be absent and
			// every other item present, so the menu's size is one less than the map's.
			Activity activity = Robolectric.buildActivity(screen.getValue()).setup().get();
			Menu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			assertNull(menu.findItem(screen.getKey()));
			assertEquals(screens.size() - 1, menu.size());
			for (Map.Entry<Integer, Class<? extends Activity>> other : screens.entrySet()) {
				// Comparing entries by identity works because iterating the same LinkedHashMap
				// hands out the same entry objects each time.
				if (other != screen) {
					assertNotNull(menu.findItem(other.getKey()));
					// Selecting each other item must start that screen's activity, including
					// MainActivity for the timeline item.
					activity.onOptionsItemSelected(menu.findItem(other.getKey()));
					assertEquals(other.getValue().getName(), started(activity));
				}
			}
		}
	}
}
