/*
 * Performs the same menu toggle as the click listener, but on touch. It acts only on ACTION_UP, so
 * a single tap toggles once. The menu and slider are looked up among the touched view's siblings,
 * and the slider's top margin moves by mGestureThreshold × 4.6 pixels in each direction.
 */
package no.priteria.cl.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import no.priteria.cl.R;

public class ChooseDirectionMenuOnTouchListener implements View.OnTouchListener
{
	int mGestureThreshold;
	
	public ChooseDirectionMenuOnTouchListener(int mGestureThreshold)
	{
		super();
		this.mGestureThreshold = mGestureThreshold;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		View viewParent = (View) v.getParent();
		RelativeLayout layoutDropDownMenu = (RelativeLayout) viewParent
				.findViewById(R.id.layout_drop_down);
		ImageView im = ((ImageView) viewParent
				.findViewById(R.id.menu_slider));
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) im
				.getLayoutParams();
		switch (event.getAction())
		{
			// Down and move events fall through the switch without changing anything.
			case MotionEvent.ACTION_UP:
				if (layoutDropDownMenu.getVisibility() == View.GONE)
				{
					layoutDropDownMenu.setVisibility(View.VISIBLE);
					mlp.setMargins(mlp.leftMargin, mlp.topMargin
							+ (int) (mGestureThreshold * 4.6),
							mlp.rightMargin,
							mlp.bottomMargin);
					im.setLayoutParams(mlp);
				}
				else
				{
					layoutDropDownMenu.setVisibility(View.GONE);
					mlp.setMargins(
							mlp.leftMargin,
							mlp.topMargin
									- (int) (mGestureThreshold * 4.6),
							mlp.rightMargin,
							mlp.bottomMargin);
					im.setLayoutParams(mlp);
				}
				break;
		}
		// Every event is reported as consumed, including those the switch ignores.
		return true;
	}

}
