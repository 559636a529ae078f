/*
 * Switches the food screen between two lists as the radio selection changes. button_food1 shows
 * list1 and hides list2, and button_food2 does the reverse. Any other checked id leaves both lists
 * as they are.
 */
package no.priteria.cl.listener;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import no.priteria.cl.R;

public class FoodOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener
{
	private Activity activity;
	
	public FoodOnCheckedChangedListener(Activity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (checkedId == R.id.button_food1)
		{
			// The lists are looked up in the whole activity, not inside the radio group.
			activity.findViewById(R.id.list1).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.list2).setVisibility(View.GONE);
		}
		else if (checkedId == R.id.button_food2)
		{
			activity.findViewById(R.id.list1).setVisibility(View.GONE);
			activity.findViewById(R.id.list2).setVisibility(View.VISIBLE);
		}
	}

}
