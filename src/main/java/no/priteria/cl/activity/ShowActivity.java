/*
 * Show screen: three images in a FlipperView, a fixed info text, and two lists of "Show" items,
 * groups 0 and 1. A segmented radio group switches between the lists. Unlike the other screens,
 * the rows use ShowItemAdapter. onCreate sets the first visibility from the checked button, then
 * hands later changes to ShowOnCheckedChangedListener. Row taps and the global menu both use
 * menu_entertainment.
 */
package no.priteria.cl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.segmented.SegmentedRadioGroup;

import no.priteria.cl.R;
import no.priteria.cl.adapter.ShowItemAdapter;
import no.priteria.cl.listener.ShowOnCheckedChangedListener;
import no.priteria.cl.listener.WebViewOnItemClickListener;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.view.FlipperView;

@SuppressWarnings("javadoc")
public class ShowActivity extends AbstractActivity {

	private static final String LIST1_TAB_TAG = "List1";
	private static final String LIST2_TAB_TAG = "List2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);

		final FlipperView flipperView = (FlipperView) findViewById(R.id.flipper_shopping);
		flipperView.addView(R.drawable.thumb_show_1);
		flipperView.addView(R.drawable.thumb_show_2);
		flipperView.addView(R.drawable.thumb_show_3);

		TextView info = (TextView) findViewById(R.id.info);
		// The info text is a fixed string resource; it does not come from the data service.
		info.setText(R.string.color_fantasy_info);

		final ListView listView1 = (ListView) findViewById(R.id.list1);
		// ShowItemAdapter uses the same row layout as the InterestItemAdapter screens.
		listView1.setAdapter(new ShowItemAdapter(this, R.layout.listitem_image_text, InterestItemsDataService.getInstance(this).getInterestItems("Show", 0)));
		// menu_entertainment is passed, not a show-specific id, so this screen and the one it
		// opens report the entertainment menu item.
		listView1.setOnItemClickListener(new WebViewOnItemClickListener(this, false, false, R.id.menu_entertainment));

		final ListView listView2 = (ListView) findViewById(R.id.list2);
		listView2.setAdapter(new ShowItemAdapter(this, R.layout.listitem_image_text, InterestItemsDataService.getInstance(this).getInterestItems("Show", 1)));
		listView2.setOnItemClickListener(new WebViewOnItemClickListener(this, false, false, R.id.menu_entertainment));

		final SegmentedRadioGroup showGroup = (SegmentedRadioGroup) findViewById(R.id.segmented_show);

		// The layout's starting checked button is applied here because the listener is not
		// attached yet. If neither button matches, both lists keep their layout visibility.
		if (showGroup.getCheckedRadioButtonId() == R.id.button_show1) {
			findViewById(R.id.list1).setVisibility(View.VISIBLE);
			findViewById(R.id.list2).setVisibility(View.GONE);
		} else if (showGroup.getCheckedRadioButtonId() == R.id.button_show2) {
			findViewById(R.id.list1).setVisibility(View.GONE);
			findViewById(R.id.list2).setVisibility(View.VISIBLE);
		}

		// Attached last, so only later user changes reach it.
		showGroup.setOnCheckedChangeListener(new ShowOnCheckedChangedListener(this));

	}

	@Override
	protected int getUnneededMenuItemId() {
		return R.id.menu_entertainment;
	}
}
