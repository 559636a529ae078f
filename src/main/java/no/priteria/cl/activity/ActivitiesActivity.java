/*
 * Shows four images in a FlipperView above a list of "Activity" interest items, group 0. Each list
 * row is rendered by InterestItemAdapter with the image-and-text row layout. Taps go to a
 * WebViewOnItemClickListener that gets this activity, two false flags and menu_activities.
 * menu_activities is also the id this screen reports to the global menu.
 */
package no.priteria.cl.activity;

import android.os.Bundle;
import android.widget.ListView;

import no.priteria.cl.R;
import no.priteria.cl.adapter.InterestItemAdapter;
import no.priteria.cl.listener.WebViewOnItemClickListener;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.view.FlipperView;

@SuppressWarnings("javadoc")
public class ActivitiesActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activities);

		final FlipperView flipperView = (FlipperView) findViewById(R.id.flipper);
		flipperView.addView(R.drawable.ic_aqualand);
		flipperView.addView(R.drawable.ic_casino);
		flipperView.addView(R.drawable.ic_dansekurs);
		flipperView.addView(R.drawable.ic_spa);

		final ListView listView = (ListView) findViewById(R.id.list);
		// The second argument picks the item group within the category. Screens with two tabbed
		// lists ask for group 0 and group 1.
		listView.setAdapter(new InterestItemAdapter(this, R.layout.listitem_image_text, InterestItemsDataService.getInstance(this).getInterestItems("Activity", 0)));
		// Passing menu_activities lets the screen this tap opens report the same menu item id as
		// this one.
		listView.setOnItemClickListener(new WebViewOnItemClickListener(this, false, false, R.id.menu_activities));
	}

	@Override
	protected int getUnneededMenuItemId() {
		return R.id.menu_activities;
	}

}
