/*
 * Draws a centred row of dot images, one per screen, with the selected screen's dot using a
 * different drawable; the flipper reports each switch through onScreenSwitched.
 */
package no.priteria.cl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import no.priteria.cl.R;

public class FlipbarView extends LinearLayout {

    /**
     * onScreenSwitched reads this many children as ImageViews, so it must match the dots added.
     */
    private int numberOfScreens = 0;

    public FlipbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.CENTER);
    }

    public void setFlips(int numberOfScreens) {
        this.numberOfScreens = numberOfScreens;

        for (int i = 0; i < numberOfScreens; i++) {
            addView(getImageView(i));
        }
    }

    public void onScreenSwitched(int selectedScreen) {
        // An index past the last dot wraps to the first: with 3 screens, index 3 selects dot 0.
        if (selectedScreen > numberOfScreens - 1) {
            selectedScreen = 0;
        }

        for (int i = 0; i < numberOfScreens; i++) {
            ImageView imageView = (ImageView) getChildAt(i);

            if (i == selectedScreen) {
                imageView.setImageResource(R.drawable.ic_flip_selected);
            } else {
                imageView.setImageResource(R.drawable.ic_flip);
            }
        }
    }

    /**
     * Appends at the current count, so only a dot added at count 0 starts out selected.
     */
    public void addFlip() {
        addView(getImageView(numberOfScreens));
        numberOfScreens++;
    }

    private ImageView getImageView(int index) {
        ImageView imageView = new ImageView(getContext());
        imageView.setPadding(5, 5, 5, 5);

        if (isFirst(index)) {
            imageView.setImageResource(R.drawable.ic_flip_selected);
        } else {
            imageView.setImageResource(R.drawable.ic_flip);
        }

        return imageView;
    }

    private boolean isFirst(int index) {
        return index == 0;
    }
}
