/*
 * Lists "ShipInfo" interest items, group 0. Taps go to ShipInfoOnItemClickListener. The global
 * menu gets menu_shipinfo.
 */
package no.priteria.cl.activity;

import android.os.Bundle;
import android.widget.ListView;

import no.priteria.cl.R;
import no.priteria.cl.adapter.InterestItemAdapter;
import no.priteria.cl.listener.ShipInfoOnItemClickListener;
import no.priteria.cl.service.InterestItemsDataService;

@SuppressWarnings("javadoc")
public class ShipInfoActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipinfo);

		final ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new InterestItemAdapter(this, R.layout.listitem_image_text, InterestItemsDataService.getInstance(this).getInterestItems("ShipInfo", 0)));
		// This uses its own listener type rather than the shared WebViewOnItemClickListener used
		// by most list screens.
		listView.setOnItemClickListener(new ShipInfoOnItemClickListener(this));
	}

	@Override
	protected int getUnneededMenuItemId() {
		return R.id.menu_shipinfo;
	}
}
