/*
 * Pauses the timeline position task while a finger is on the view and resumes it when the finger
 * lifts. On touch down it also clears the scroll view's target time.
 */
package no.priteria.cl.listener;

import android.view.MotionEvent;
import android.view.View;

import no.priteria.cl.R;
import no.priteria.cl.task.TimeLinePositionTask;
import no.priteria.cl.view.TimeLineHorizontalScrollView;

public class TimeLineTouchListener implements View.OnTouchListener {

	private TimeLinePositionTask timeLinePostitionTask;
	
	public TimeLineTouchListener(TimeLinePositionTask smallBoatPostitionTask) {
		this.timeLinePostitionTask = smallBoatPostitionTask;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		timeLinePostitionTask.onPause();
			// The scroll view is searched for within the touched view, so that view must be, or
			// contain, the timeline scroll view.
			TimeLineHorizontalScrollView scrollView = (TimeLineHorizontalScrollView) v.findViewById(R.id.timelinehorizontalscrollview);
			scrollView.setTargetTime(null);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			timeLinePostitionTask.onResume();
		}
		// Returning false lets the view handle the touch as well, so scrolling still works.
		return false;
	}


}
