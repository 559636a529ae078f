/*
 * Handles a click on the direction selector. It reads which of the two direction buttons is
 * checked and switches only when that differs from the activity's current direction, or when none
 * is set yet. A switch sets the direction on the activity, updates the text views, stores it in
 * preferences when the reverse timeline is off, and rebuilds the timeline. Whenever the reverse
 * timeline is off, every click also records the current time under "timestamp".
 */
package no.priteria.cl.listener;

import android.content.SharedPreferences;
import android.view.View;

import com.makeramen.segmented.SegmentedRadioGroup;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;
import no.priteria.cl.util.TextViewUtil;
import no.priteria.cl.util.TimelineUtil;

public class ChooseDirectionFromOnClickListener implements View.OnClickListener
{
	private MainActivity mainActivity;
	
	public ChooseDirectionFromOnClickListener(MainActivity mainActivity)
	{
		super();
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onClick(View view)
	{
		SegmentedRadioGroup directionGroup = (SegmentedRadioGroup) mainActivity
				.findViewById(R.id.segmented_direction_buttons);
		
		// The null check comes before equals so that no direction set yet counts as a change.
		// Clicking the direction already shown does nothing.
		if (directionGroup.getCheckedRadioButtonId() == R.id.button_oslo)
		{
			if (mainActivity.getDirection() == null)
			{
				setUpTimeline(mainActivity.getResources().getString(R.string.from_oslo));
			}
			else if (!mainActivity.getDirection().equals(mainActivity.getResources().getString(R.string.from_oslo)))
			{
				setUpTimeline(mainActivity.getResources().getString(R.string.from_oslo));
			}
		}
		else if (directionGroup.getCheckedRadioButtonId() == R.id.button_kiel)
		{
			if (mainActivity.getDirection() == null)
			{
				setUpTimeline(mainActivity.getResources().getString(R.string.from_kiel));
			}
			else if (!mainActivity.getDirection().equals(mainActivity.getResources().getString(R.string.from_kiel)))
			{
				setUpTimeline(mainActivity.getResources().getString(R.string.from_kiel));
			}
		}
		// This runs even when the direction did not change, so every click refreshes the stored
		// time.
		if (!TimelineUtil.isReverseTimeLine) {
			// Save timestamp
			SharedPreferences.Editor e = mainActivity.getPreferences(
					mainActivity.MODE_PRIVATE).edit();
			e.putLong("timestamp", System.currentTimeMillis());
			e.commit();
		}		
	}

	private void setUpTimeline(String direction)
	{

		mainActivity.setDirection(direction);
		TextViewUtil.updateTextViews(mainActivity, direction);
		if (!TimelineUtil.isReverseTimeLine) {
			SharedPreferences.Editor e = mainActivity.getPreferences(
					mainActivity.MODE_PRIVATE).edit();
			// The stored value is the resource text itself; any direction other than from_oslo is
			// saved as from_kiel.
			if (direction.equals(mainActivity.getResources().getString(R.string.from_oslo)))
			{
				e.putString("direction", mainActivity.getResources().getString(R.string.from_oslo));
			}
			else
			{
				e.putString("direction", mainActivity.getResources().getString(R.string.from_kiel));
			}
			e.commit();
		}
		// The old timeline is removed before a new one is built for the direction just set.
		TimelineUtil.removeTimeline(mainActivity);
		TimelineUtil.setUpTimeline(mainActivity, false);
	}

}
