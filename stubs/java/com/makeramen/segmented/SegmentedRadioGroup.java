/*
 * Stand-in for the segmented control library (com.makeramen.segmented), which no registry serves.
 * The app only uses it as a RadioGroup: its buttons, the checked id and the change listener.
 */
package com.makeramen.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Styles no segment buttons, unlike the library's class.
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
