/*
 * Shows the route in the destination text view and, when the layout also has an upside-down view,
 * shows the opposite direction there.
 */
package no.priteria.cl.util;

import android.widget.TextView;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;

public class TextViewUtil {
	public static void updateTextViews(MainActivity mainActivity, String route) {
		TextView tv = (TextView) mainActivity.findViewById(R.id.destination_description);
		TextView tvUpsideDown = (TextView) mainActivity.findViewById(R.id.destination_description_upsidedown);
		tv.setText(route);
		// That view is null in layouts that lack it; any route other than from_kiel gives
		// from_kiel.
		if (tvUpsideDown != null) {
			if (route.equals(mainActivity.getResources().getString(R.string.from_kiel))) {
				tvUpsideDown.setText(mainActivity.getResources().getString(R.string.from_oslo));
			} else {
				tvUpsideDown.setText(mainActivity.getResources().getString(R.string.from_kiel));
			}
		}
	}
}
