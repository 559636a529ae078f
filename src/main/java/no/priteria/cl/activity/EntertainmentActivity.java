/*
 * Shows three show images in a FlipperView above a list of "Entertainment" interest items, group
 * 0. Unlike the other list screens, taps go to EntertainmentOnItemClickListener rather than a
 * web-view listener. The global menu gets menu_entertainment.
 */
package no.priteria.cl.activity;

import android.os.Bundle;
import android.widget.ListView;

import no.priteria.cl.R;
import no.priteria.cl.adapter.InterestItemAdapter;
import no.priteria.cl.listener.EntertainmentOnItemClickListener;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.view.FlipperView;

@SuppressWarnings("javadoc")
public class EntertainmentActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entertainment);

		// The view id is flipper_shopping, the id this screen's layout gives its flipper;
		// ShoppingActivity and ShowActivity look up the same id.
		final FlipperView flipperView = (FlipperView) findViewById(R.id.flipper_shopping);
		flipperView.addView(R.drawable.thumb_show_1);
		flipperView.addView(R.drawable.thumb_show_2);
		flipperView.addView(R.drawable.thumb_show_3);

		// Show list
		final ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new InterestItemAdapter(this, R.layout.listitem_image_text, InterestItemsDataService.getInstance(this).getInterestItems("Entertainment", 0)));
		// Only this activity is passed here. No flags or menu id are given, unlike the web-view
		// listeners on the other screens.
		listView.setOnItemClickListener(new EntertainmentOnItemClickListener(this));
	}

	@Override
	protected int getUnneededMenuItemId() {
		return R.id.menu_entertainment;
	}

}
