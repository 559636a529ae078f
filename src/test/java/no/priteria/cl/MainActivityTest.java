package no.priteria.cl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsRouteDirectionButtonsAndMenuPager() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("no.priteria.cl");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals("Oslo - Kiel", ((TextView) activity.findViewById(R.id.destination_description)).getText().toString());
		assertNotNull(activity.findViewById(R.id.button_oslo));
		assertNotNull(activity.findViewById(R.id.button_menu_food));
	}
}
