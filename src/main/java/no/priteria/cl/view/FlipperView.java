/*
 * Inflates a layout holding an AnimatedViewFlipper and a FlipbarView into itself and links them.
 * Every addView overload both adds a page to the flipper and appends a dot to the bar, keeping
 * page and dot counts equal; the drawable-id overloads first wrap the resource in a new ImageView.
 */
package no.priteria.cl.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import no.priteria.cl.R;

public class FlipperView extends LinearLayout {

	private AnimatedViewFlipper animatedViewFlipper;
	private FlipbarView flipbarView;

	public FlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.component_flipper, this);

		flipbarView = (FlipbarView) findViewById(R.id.component_flipbar);
		animatedViewFlipper = (AnimatedViewFlipper) findViewById(R.id.component_flipper);
		// Linked at once so the flipper can report screen switches from its first flip.
		animatedViewFlipper.setFlipbar(flipbarView);
	}

	public void addView(int imageDrawableId) {
		addView(getImage(imageDrawableId));
	}

	@Override
	public void addView(View view) {
		// Uses the flipper's plain addView, which records no tap Intent for this page.
		animatedViewFlipper.addView(view);
		flipbarView.addFlip();
	}

	public void addView(View view, Intent onClickIntent){
		animatedViewFlipper.addView(view, onClickIntent);
		flipbarView.addFlip();
	}

	public void addView(int imageDrawableId, Intent onClickIntent) {
		addView(getImage(imageDrawableId), onClickIntent);
	}

	private ImageView getImage(int drawable) {
		ImageView image = new ImageView(getContext());
		image.setImageResource(drawable);
		return image;
	}
}
