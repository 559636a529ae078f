/*
 * Toggles the drop-down menu found among the clicked view's siblings and moves the slider image
 * with it. Showing the menu adds mGestureThreshold × 4.6 pixels to the slider's top margin, and
 * hiding it subtracts the same amount.
 */
package no.priteria.cl.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import no.priteria.cl.R;

public class ChooseDirectionMenuOnClickListener implements View.OnClickListener
{
	int mGestureThreshold;
	
	public ChooseDirectionMenuOnClickListener(int mGestureThreshold)
	{
		super();
		this.mGestureThreshold = mGestureThreshold;
	}
	
	@Override
	public void onClick(View v)
	{
		View viewParent = (View) v.getParent();
		RelativeLayout layoutDropDownMenu = (RelativeLayout) viewParent.findViewById(R.id.layout_drop_down);
		ImageView im = ((ImageView) viewParent.findViewById(R.id.menu_slider));
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) im.getLayoutParams();
		if (layoutDropDownMenu.getVisibility() == View.GONE)
		{
			layoutDropDownMenu.setVisibility(View.VISIBLE);
			// With a threshold of 10 the offset is (int) 46.0 = 46. Both branches truncate in the
			// same way, so a show followed by a hide restores the margin.
			mlp.setMargins(mlp.leftMargin, mlp.topMargin + (int) (mGestureThreshold * 4.6),mlp.rightMargin, mlp.bottomMargin);
			im.setLayoutParams(mlp);
		}
		else
		{
			layoutDropDownMenu.setVisibility(View.GONE);
			mlp.setMargins(mlp.leftMargin, mlp.topMargin - (int) (mGestureThreshold * 4.6),mlp.rightMargin, mlp.bottomMargin);
			im.setLayoutParams(mlp);
		}		
	}

}
