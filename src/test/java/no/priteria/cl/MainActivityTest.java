/*
 * Checks the first screen of a fresh start with no data loaded: the Oslo route text, the labels on
 * both direction buttons, the drop-down hidden, and the pager's Food button shown.
 */
package no.priteria.cl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends AppHarness {

	private String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsRouteDirectionButtonsAndMenuPager() {
		MainActivity activity = start();

		assertEquals("Oslo - Kiel", text(activity, R.id.destination_description));
		assertEquals("Oslo - Kiel", text(activity, R.id.button_oslo));
		assertEquals("Kiel - Oslo", text(activity, R.id.button_kiel));
		assertEquals(View.GONE, activity.findViewById(R.id.layout_drop_down).getVisibility());
		// isShown needs the button and all its ancestors to be visible, so the pager must already
		// have added the page that holds it.
		assertTrue(activity.findViewById(R.id.button_menu_food).isShown());
		assertEquals("Food", text(activity, R.id.button_menu_food));
	}
}
