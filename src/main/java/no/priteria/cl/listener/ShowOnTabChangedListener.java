/*
 * Sets the show's info text to match the selected tab. Index 0 and index 1 map to the two texts,
 * and any other index changes nothing.
 */
package no.priteria.cl.listener;

import android.app.Activity;
import android.widget.TabHost;
import android.widget.TextView;

import no.priteria.cl.R;

public class ShowOnTabChangedListener implements TabHost.OnTabChangeListener {
    private Activity activity;
    private TabHost tabHost;
    
    public ShowOnTabChangedListener(Activity activity, TabHost tabHost) {
        this.activity = activity;
        this.tabHost = tabHost;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The TabHost's current index is used, and the tabId argument is ignored.
        int i = tabHost.getCurrentTab();
        TextView textView = (TextView) activity.findViewById(R.id.info);

        if (i == 0) {      
            textView.setText(R.string.color_fantasy_info);  
        } else if(i == 1) {
            textView.setText(R.string.color_magic_info);
        }
    }

}
