/*
 * Draws the normal TextView content turned half a circle about the view's centre, so the text
 * shows upside down in the same place.
 */
package no.priteria.cl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text upside down, for the person across the table.
 */
public class TextViewUD extends TextView {

	public TextViewUD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore bracket the rotation so it does not carry over to any drawing done
		// later on the same canvas.
		canvas.save();
		canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
