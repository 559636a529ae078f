/*
 * Shows its children one at a time, starting automatic flipping in the constructor, and lets the
 * user swipe between them or tap the shown child to launch its Intent. The down and up x positions
 * of a touch decide between tap, swipe left and swipe right. Tap Intents sit in a list looked up
 * by the displayed child index. A FlipbarView given to setFlipbar is told the new index after each
 * showNext or showPrevious, so it must be set before those are called.
 */
package no.priteria.cl.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class AnimatedViewFlipper extends ViewFlipper {

	/**
	 * Entry i is meant for child i; a null entry or a child with no entry makes a tap do nothing.
	 */
	private List<Intent> onClickIntents = new ArrayList<>();
	/**
	 * Starts one full width to the right of its place and slides to rest; all four slides run 500
	 * ms along x only.
	 */
	private Animation inFromRightAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f);
	private Animation outToLeftAnimation;
	private Animation inFromLeftAnimation;
	private Animation outToRightAnimation;
	private FlipbarView flipbar;
	private float downXValue;

	public AnimatedViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);

		inFromRightAnimation.setDuration(500);
		outToLeftAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		outToLeftAnimation.setDuration(500);
		inFromLeftAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		inFromLeftAnimation.setDuration(500);
		outToRightAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				+1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		outToRightAnimation.setDuration(500);
		setInAnimation(inFromRightAnimation);
		setOutAnimation(outToLeftAnimation);

		startFlipping();
	}

	/**
	 * Appends the view and its Intent together so both lists grow in step.
	 */
	public void addView(View view, Intent onClickIntent){
		super.addView(view);
		onClickIntents.add(onClickIntent);
	}

	/**
	 * Sizes the bar from the children present now; later pages need the bar's addFlip to get an
	 * indicator.
	 */
	public void setFlipbar(FlipbarView flipbar) {
		this.flipbar = flipbar;
		this.flipbar.setFlips(getChildCount());
	}

	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		int action = touchevent.getAction();
		// Down records the start x and stops automatic flipping, which this class never restarts;
		// up compares against it. Move events are ignored.
		if (action == MotionEvent.ACTION_DOWN) {
			stopFlipping();
			this.downXValue = touchevent.getX();
		} else if (action == MotionEvent.ACTION_UP) {
			float currentX = touchevent.getX();
			// Tested first, so a move under 5 px counts as a tap even though a direction test
			// would also hold.
			if (isClick(currentX)) {
				Intent onClickIntent = getIntentForClickedItem();

				if (onClickIntent != null) {
					getContext().startActivity(onClickIntent);
				}
			} else if (isMoveLeft(currentX)) {
				this.setInAnimation(inFromRightAnimation);
				this.setOutAnimation(outToLeftAnimation);
				this.showNext();
			} else if (isMoveRight(currentX)) {
				this.setInAnimation(inFromLeftAnimation);
				this.setOutAnimation(outToRightAnimation);
				this.showPrevious();
			}
		}

		// Returning true for every event, down included, keeps this view receiving the gesture so
		// the up event arrives.
		return true;
	}

	private Intent getIntentForClickedItem() {
		Intent onClickIntent = null;

		// With 3 Intents and child index 3 shown, this returns null rather than reading past the
		// list.
		if (onClickIntents != null && onClickIntents.size() > getDisplayedChild()) {
			onClickIntent = onClickIntents.get(getDisplayedChild());
		}

		return onClickIntent;
	}

	@Override
	public void showNext() {
		super.showNext();
		flipbar.onScreenSwitched(getDisplayedChild());
	}

	@Override
	public void showPrevious() {
		super.showPrevious();
		flipbar.onScreenSwitched(getDisplayedChild());
	}

	/**
	 * Checks if the x value after a touch represents a click event, uses a kind
	 * of gestural sensitivity threshold value.
	 *
	 * @param currentX
	 *            The x value for the touch
	 * @return true if the touch moved less than the threshold
	 */
	private boolean isClick(float currentX) {
		float gestureThreshold = 5.0f;
		// Tap when the distance is under 5 px: down at 100 and up at 103 gives -3, a tap; up at
		// 110 gives -10, so isMoveRight holds and the previous child is shown.
		return downXValue - currentX < gestureThreshold && downXValue - currentX > -gestureThreshold;
	}

	private boolean isMoveRight(float currentX) {
		return downXValue < currentX;
	}

	private boolean isMoveLeft(float currentX) {
		return downXValue > currentX;
	}
}
