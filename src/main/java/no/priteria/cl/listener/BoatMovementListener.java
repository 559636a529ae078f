package no.priteria.cl.listener;

import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

import no.priteria.cl.R;

public class BoatMovementListener implements
		SeekBar.OnSeekBarChangeListener
{
	private int lastProgress = 0;
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	// updated continuously as the user slides the thumb
		Log.d("DEBUG", "Progress is: " + progress);

			// The difference from the previous progress is scaled by ten pixels. For example,
			// progress 5 to 8 gives -3, which becomes scrollBy(-30, 0).
			int changeProgress = lastProgress - progress;
			// scroll the timeline
			View v = (View) seekBar.getParent().getParent();
			HorizontalScrollView hsv = (HorizontalScrollView) v
					.findViewById(R.id.timelinehorizontalscrollview);

			hsv.scrollBy(changeProgress * 10, 0);
			
			lastProgress = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	// called when the user first touches the SeekBar
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	// called after the user finishes moving the SeekBar
	}

}
