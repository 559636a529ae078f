/*
 * Port screen: a fixed thumbnail image and two lists of "PortInfo" interest items, groups 0 and 1.
 * A segmented radio group (button_port1 and button_port2) chooses which list is visible. onCreate
 * applies the checked button's choice directly, then attaches PortOnCheckedChangedListener for
 * later changes. Rows in both lists open through a WebViewOnItemClickListener tied to menu_port,
 * which is also the id reported to the global menu.
 */
package no.priteria.cl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.makeramen.segmented.SegmentedRadioGroup;

import no.priteria.cl.R;
import no.priteria.cl.adapter.InterestItemAdapter;
import no.priteria.cl.listener.PortOnCheckedChangedListener;
import no.priteria.cl.listener.WebViewOnItemClickListener;
import no.priteria.cl.service.InterestItemsDataService;

@SuppressWarnings("javadoc")
public class PortActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_port);

		((ImageView)findViewById(R.id.port_thumb)).setImageResource(R.drawable.thumb_portinfo_oslo);

		// list1 is group 0, shown for button_port1. list2 is group 1, shown for button_port2.
		final ListView listView1 = (ListView) findViewById(R.id.list1);
		listView1.setAdapter(new InterestItemAdapter(this, R.layout.listitem_image_text, InterestItemsDataService.getInstance(this).getInterestItems("PortInfo", 0)));
		listView1.setOnItemClickListener(new WebViewOnItemClickListener(this, false, false, R.id.menu_port));

		final ListView listView2 = (ListView) findViewById(R.id.list2);
		listView2.setAdapter(new InterestItemAdapter(this, R.layout.listitem_image_text, InterestItemsDataService.getInstance(this).getInterestItems("PortInfo", 1)));
		listView2.setOnItemClickListener(new WebViewOnItemClickListener(this, false, false, R.id.menu_port));

		// Both lists are filled before any visibility change, because switching later only shows
		// or hides them.
		final SegmentedRadioGroup portgroup = (SegmentedRadioGroup) findViewById(R.id.segmented_port);

		// This mirrors the listener's effect for the button the layout starts with checked. If
		// neither id matches, both lists keep their layout visibility.
		if (portgroup.getCheckedRadioButtonId() == R.id.button_port1) {
			findViewById(R.id.list1).setVisibility(View.VISIBLE);
			findViewById(R.id.list2).setVisibility(View.GONE);
		} else if (portgroup.getCheckedRadioButtonId() == R.id.button_port2) {
			findViewById(R.id.list1).setVisibility(View.GONE);
			findViewById(R.id.list2).setVisibility(View.VISIBLE);
		}

		// Added after the initial setup, so only user changes from here on reach the listener.
		portgroup.setOnCheckedChangeListener(new PortOnCheckedChangedListener(this));
	}

	@Override
	protected int getUnneededMenuItemId() {
		return R.id.menu_port;
	}

}
