/*
 * Switches the port screen between two ports when a radio button is checked. The first button
 * shows the first thumbnail and list1 and hides list2. The second button shows the other thumbnail
 * and list2 and hides list1. Any other id leaves the screen unchanged.
 */
package no.priteria.cl.listener;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import no.priteria.cl.R;

public class PortOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener {
    private Activity activity;

    public PortOnCheckedChangedListener(Activity activity) {
        this.activity = activity;
    }   
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {      
        // Views are looked up on the activity at each change, so its layout must contain
        // port_thumb, list1 and list2.
        ImageView image = (ImageView) activity.findViewById(R.id.port_thumb);
        if (checkedId == R.id.button_port1) {      
            image.setImageResource(R.drawable.thumb_portinfo_oslo);
            activity.findViewById(R.id.list1).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.list2).setVisibility(View.GONE);
        } else if(checkedId == R.id.button_port2) {
            image.setImageResource(R.drawable.thumb_portinfo_kiel);
            activity.findViewById(R.id.list1).setVisibility(View.GONE);
            activity.findViewById(R.id.list2).setVisibility(View.VISIBLE);
        }
    }
}
