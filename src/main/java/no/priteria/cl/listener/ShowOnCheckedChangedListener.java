/*
 * Switches the show screen between two shows. The checked button sets the info text and decides
 * which of list1 and list2 is visible. Afterwards, a copy of the spacer's layout parameters is set
 * back on the spacer.
 */
package no.priteria.cl.listener;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import no.priteria.cl.R;

public class ShowOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener {
    private Activity activity;

    public ShowOnCheckedChangedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        TextView textView = (TextView) activity.findViewById(R.id.info);
        View view = activity.findViewById(R.id.list_spacer_below);
        // The copy is made from the base layout-parameters type, so only width and height carry
        // over. It is taken before the lists change and applied after them.
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(view.getLayoutParams());

        if (checkedId == R.id.button_show1) {
            textView.setText(R.string.color_fantasy_info);
            activity.findViewById(R.id.list1).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.list2).setVisibility(View.GONE);
        } else if(checkedId == R.id.button_show2) {
            textView.setText(R.string.color_magic_info);
            activity.findViewById(R.id.list1).setVisibility(View.GONE);
            activity.findViewById(R.id.list2).setVisibility(View.VISIBLE);
        }
        // The same spacer view is looked up again. Setting layout parameters makes the view
        // request a new layout.
        activity.findViewById(R.id.list_spacer_below).setLayoutParams(lp);
    }
}
