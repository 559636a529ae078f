/*
 * Shows food images in a FlipperView and two lists of "Food" interest items, groups 0 and 1, one
 * above the other in the layout. A segmented radio group chooses which list is shown. onCreate
 * sets the first visibility from the button already checked and then hands later changes to
 * FoodOnCheckedChangedListener. Taps on either list open through a WebViewOnItemClickListener tied
 * to menu_food.
 */
package no.priteria.cl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.makeramen.segmented.SegmentedRadioGroup;

import no.priteria.cl.R;
import no.priteria.cl.adapter.InterestItemAdapter;
import no.priteria.cl.listener.FoodOnCheckedChangedListener;
import no.priteria.cl.listener.WebViewOnItemClickListener;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.view.FlipperView;

@SuppressWarnings("javadoc")
public class FoodActivity extends AbstractActivity {

	private static final String LIST1_TAB_TAG = "List1";
	private static final String LIST2_TAB_TAG = "List2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food);

		final FlipperView flipperView = (FlipperView) findViewById(R.id.flipper);
		flipperView.addView(R.drawable.ic_cosmopolitan_bar);
		flipperView.addView(R.drawable.ic_cosmopolitan_gourmet_restaurant);
		flipperView.addView(R.drawable.ic_donkey_pub);

		// list1 holds group 0 and list2 group 1. The radio buttons button_food1 and button_food2
		// map to them in that order.
		final ListView listView1 = (ListView) findViewById(R.id.list1);
		listView1.setAdapter(new InterestItemAdapter(this, R.layout.listitem_image_text, InterestItemsDataService.getInstance(this).getInterestItems("Food", 0)));
		listView1.setOnItemClickListener(new WebViewOnItemClickListener(this, false, false, R.id.menu_food));

		final ListView listView2 = (ListView) findViewById(R.id.list2);
		listView2.setAdapter(new InterestItemAdapter(this, R.layout.listitem_image_text, InterestItemsDataService.getInstance(this).getInterestItems("Food", 1)));
		listView2.setOnItemClickListener(new WebViewOnItemClickListener(this, false, false, R.id.menu_food));

		// The lists must be filled before visibility is set, because the listener only toggles
		// visibility and does not load data.
		final SegmentedRadioGroup foodGroup = (SegmentedRadioGroup) findViewById(R.id.segmented_food);

		// The listener is only added afterwards, so the button checked by the layout would not
		// show its list without this step. If neither button is checked, both lists keep whatever
		// visibility the layout gives them.
		if (foodGroup.getCheckedRadioButtonId() == R.id.button_food1) {
			findViewById(R.id.list1).setVisibility(View.VISIBLE);
			findViewById(R.id.list2).setVisibility(View.GONE);
		} else if (foodGroup.getCheckedRadioButtonId() == R.id.button_food2) {
			findViewById(R.id.list1).setVisibility(View.GONE);
			findViewById(R.id.list2).setVisibility(View.VISIBLE);
		}

		// This is set last so that the direct visibility setup above is not mixed with listener
		// calls.
		foodGroup.setOnCheckedChangeListener(new FoodOnCheckedChangedListener(this));

	}

	@Override
	protected int getUnneededMenuItemId() {
		return R.id.menu_food;
	}

}
