/*
 * Sets the port thumbnail to match the selected tab. Index 0 and index 1 map to the two port
 * images, and any other index changes nothing.
 */
package no.priteria.cl.listener;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TabHost;

import no.priteria.cl.R;

public class PortOnTabChangedListener implements TabHost.OnTabChangeListener {   
    private Activity activity;
    private TabHost tabHost;
    
    public PortOnTabChangedListener(Activity activity, TabHost tabHost) {
        this.activity = activity;
        this.tabHost = tabHost;
    }
    
    @Override
    public void onTabChanged(String tabId) {
        // The tab is chosen by the TabHost's current index, and the tabId string is ignored.
        int i = tabHost.getCurrentTab();  
        ImageView image = (ImageView) activity.findViewById(R.id.port_thumb);
        
        if (i == 0) {      
            image.setImageResource(R.drawable.thumb_portinfo_oslo);
        } else if(i == 1) {
            image.setImageResource(R.drawable.thumb_portinfo_kiel);
        }
    }
}
