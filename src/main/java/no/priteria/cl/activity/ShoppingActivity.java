/*
 * Shopping screen: three images in a FlipperView, a list of "Shopping" interest items in group 0,
 * and two opening-hours lines. The same item list feeds both the adapter and the opening-hours
 * lookups, so it is fetched once. Rows open through a WebViewOnItemClickListener tied to
 * menu_shopping.
 */
package no.priteria.cl.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import no.priteria.cl.R;
import no.priteria.cl.adapter.InterestItemAdapter;
import no.priteria.cl.listener.WebViewOnItemClickListener;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.util.InterestItemUtil;
import no.priteria.cl.util.OpeningHourUtil;
import no.priteria.cl.view.FlipperView;

@SuppressWarnings("javadoc")
public class ShoppingActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);

		final FlipperView flipperView = (FlipperView) findViewById(R.id.flipper_shopping);
		flipperView.addView(R.drawable.thumb_shopping_1);
		flipperView.addView(R.drawable.thumb_shopping_2);
		flipperView.addView(R.drawable.thumb_shopping_3);

		// Held in a local variable because it is reused below to find the items whose hours are
		// shown.
		final List<InterestItem> interestItems = InterestItemsDataService.getInstance(this).getInterestItems("Shopping", 0);
		final ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new InterestItemAdapter(this, R.layout.listitem_image_text, interestItems));
		// The first flag is true here, while every other list screen passes false to this
		// listener.
		listView.setOnItemClickListener(new WebViewOnItemClickListener(this, true, false, R.id.menu_shopping));

		final TextView openingHoursTaxfree = (TextView) findViewById(R.id.opening_hours_taxfree);
		// Text is built as the label resource, a tab, then the formatted hours. For example, a
		// label plus the formatted hours of "Tax Free Market" become one line.
		openingHoursTaxfree.setText(getText(R.string.opening_hours_taxfree) + "\t" + getOpeningHoursAsString(interestItems, "Tax Free Market"));

		final TextView openingHoursOther = (TextView) findViewById(R.id.opening_hours_other);
		openingHoursOther.setText(getText(R.string.opening_hours_other) + "\t" + getOpeningHoursAsString(interestItems, "Color item"));
	}

	/**
	 * Finds the item with the given name in the list, then formats its opening-hour list with this
	 * activity as context. The result depends on the named item being present in the list, since
	 * getOpeningHourList is called on the lookup result directly.
	 */
	private String getOpeningHoursAsString(final List<InterestItem> interestItems, String itemName) {
		InterestItem interestItem = InterestItemUtil.getInterestItemByName(interestItems, itemName);
		return OpeningHourUtil.getOpeningHoursAsString(this, interestItem.getOpeningHourList());
	}

	@Override
	protected int getUnneededMenuItemId() {
		return R.id.menu_shopping;
	}
}
