/*
 * Supplies the main screen's two menu pages to a ViewPager. Position 0 inflates the left page and
 * any other position the right. Each page is added to the container before MainActivity wires its
 * buttons, and the page view itself is the key object, so isViewFromObject compares by identity
 * and destroyItem removes that same view.
 */
package no.priteria.cl.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;

/**
 * The two pages of the main screen's menu; the buttons of a page get their listeners once the
 * page is in the pager.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private MainActivity mainActivity;

	public ViewPagerAdapter(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int layout = position == 0 ? R.layout.view_page_left : R.layout.view_page_right;
		// Inflating with attachToRoot false returns the page itself rather than the container, so
		// it can be added by hand and returned as the key.
		View page = mainActivity.getLayoutInflater().inflate(layout, container, false);
		container.addView(page);
		if (position == 0) {
			mainActivity.setUpOnClickListenersLeftViewPage();
		} else {
			mainActivity.setUpOnClickListenersRightViewPage();
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
