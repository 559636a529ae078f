/*
 * Maps the horizontal scroll offset of a timeline, laid out as equal-width columns each tied to a
 * start time in HHMM form, to a clock time and back. onScrollChanged interpolates between the two
 * column times around the offset and shows the result in the clock views; calculateScrollPosition
 * inverts that for a Calendar time. onLayout derives the column width, largest scroll offset and
 * boat travel range that the other methods divide by, so setTimeLineInfo should supply views and
 * times before layout. A boat image and a green line under it track scroll progress, with optional
 * UD copies moving the opposite way.
 */
package no.priteria.cl.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;
import no.priteria.cl.util.OpeningHourUtil;
import no.priteria.cl.util.TimelineUtil;

public class TimeLineHorizontalScrollView extends HorizontalScrollView {


    Calendar calendar = Calendar.getInstance(Locale.getDefault());

    private ImageView smallBoat = null, smallBoatUD = null;
    private ImageView greenLineView, greenLineViewUD;
    private TextView clockView = null;
    private TextViewUD clockViewUD = null;
    /**
     * Column start times in column order as HHMM integers; times before 11:00 are treated as after
     * midnight.
     */
    private LinkedHashSet<Integer> startTimesList;
    /**
     * Set true by stopAutomaticScroll and false by startAutomaticScroll; setClockTime reads it at
     * scroll position 0,0.
     */
    private boolean automaticScroller = false;
    private int pixelsPerColumn = 1;

    private CountDownTimer automagicScrollTimer = null;

    private int maxScrollPosition;
    private int smallBoatStartPos, smallBoatEndPos, smallBoatDistance;

    private Calendar targetTime=null;

    public TimeLineHorizontalScrollView(Context context) {
        super(context);
    }

    public TimeLineHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TimeLineHorizontalScrollView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);

        if (startTimesList != null && startTimesList.size() > 1) {

            // Where am I and where is the next dot; past the last column it stays the last
            int previousColumnIndex = Math.min(l / pixelsPerColumn, startTimesList.size() - 1);
            // With 200 px columns, l = 500 gives column 2 and an offset of 100 px into it.
            int offset = l % pixelsPerColumn;

            // Iterate the list of startimes and record the two that are relevant for
            // our current position
            int counter = 0;
            Iterator<Integer> it = startTimesList.iterator();
            while (it.hasNext() && counter < previousColumnIndex) {
                counter++;
                it.next();
            }
            // An element always remains because the index was capped at size - 1 and the loop
            // consumed exactly that many.
            int previousColumnTime = it.next();
            int nextColumnTime = previousColumnTime;
            if (it.hasNext()) {
                // Unless the previous column is the last one
                nextColumnTime = it.next();
            }


            // for this to work opening hours must have +24 hours added to 00:20
            // Ie. 00:20 = 24:20
            if (previousColumnTime < 1100) {
                previousColumnTime = previousColumnTime + 2400;
            }
            if (nextColumnTime < 1100) {
                nextColumnTime = nextColumnTime + 2400;
            }


            // Interpolate between
            long deltaMillis = OpeningHourUtil.convertToMilliseconds(nextColumnTime) - OpeningHourUtil.convertToMilliseconds(previousColumnTime);
            // Continuing the example, 100 / 200 = 0.5 puts the time halfway between the two column
            // times.
            float scrollAmount = ((float) offset / pixelsPerColumn);

            long scrolledMillis = (int) (deltaMillis * scrollAmount);

            long totalMillis = OpeningHourUtil.convertToMilliseconds(previousColumnTime) + scrolledMillis;

            int time = OpeningHourUtil.convertToTime(totalMillis);

            // Undo the after-midnight shift: 2420 becomes 20, shown as 00:20.
            if (time > 2359) time = time - 2400;

            setClockTime(time, l, t);
        }

        updateSmallBoat();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        calendar.setTimeInMillis(System.currentTimeMillis());
        if ((calendar.get(Calendar.HOUR_OF_DAY) == 10) && calendar.get(Calendar.MINUTE) >= 30 && calendar.get(Calendar.MINUTE) <= 59) {
            onScrollChanged(l, t, r, b); // to move smallboat
        }

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.button_scroll_view);
        // Largest scroll offset, content width minus visible width; updateSmallBoat divides by it
        // for scroll progress.
        maxScrollPosition = rl.getMeasuredWidth() - getWidth();

        if (startTimesList != null) {


            // The view's own context is the MainActivity that inflated it; the root view's is not.
            MainActivity ma = (MainActivity) getContext();

            LinearLayout ll = (LinearLayout) ma.findViewById(R.id.layout_topbar);
            pixelsPerColumn = (rl.getWidth() - ll.getWidth() / startTimesList.size());

            // Magic to get scrolling working fine ....
            if(ma.isLandscapeOrientation()) {
                // Width starts from the content width less half the top bar and half a button,
                // then adds or subtracts a multiple of the gesture threshold chosen by orientation
                // and by whether the threshold exceeds 24, all divided by the column count.
                if (ma.getGestureThreshold() > 24) {
                    pixelsPerColumn = (rl.getWidth() - ll.getWidth() / 2 - TimelineUtil.buttonWidth / 2 - ma.getGestureThreshold()) / startTimesList.size();
                } else {
                    pixelsPerColumn = (rl.getWidth() - (ll.getWidth() / 2 + TimelineUtil.buttonWidth / 2 - ma.getGestureThreshold()*1)) / startTimesList.size();
                }
            }
            else{
                if (ma.getGestureThreshold() > 24) {
                    pixelsPerColumn = (rl.getWidth() - ll.getWidth() / 2 - TimelineUtil.buttonWidth / 2 + ma.getGestureThreshold()*6) / startTimesList.size();
                } else {
                    pixelsPerColumn = (rl.getWidth() - ll.getWidth() / 2 - TimelineUtil.buttonWidth / 2 + ma.getGestureThreshold()*7) / startTimesList.size();
                }
            }
            // Kept at least 1 because onScrollChanged divides and takes the remainder by it.
            if (pixelsPerColumn == 0) pixelsPerColumn = 1;
        }

        if (smallBoat != null) {
            // With a 400 px view and a 40 px drawable, start is 180, end -180 and distance 360.
            smallBoatStartPos = getWidth() / 2 - smallBoat.getDrawable().getMinimumWidth() / 2;
            smallBoatEndPos = -getWidth() / 2 + smallBoat.getDrawable().getMinimumWidth() / 2;
            smallBoatDistance = smallBoatStartPos - smallBoatEndPos;
            updateSmallBoat();
        }

        if(targetTime!=null){
            // Runs after pixelsPerColumn is updated, which calculateScrollPosition needs;
            // targetTime is not cleared, so each layout pass scrolls back to it.
            scrollTo(targetTime);
        }

    }

    public void setTimeLineInfo(ImageView smallBoat, ImageView smallBoatUD, TextView clockView, TextViewUD clockViewUD, LinkedHashSet<Integer> startTimesList) {
        this.smallBoat = smallBoat;
        this.smallBoatUD = smallBoatUD;
        this.clockView = clockView;
        this.clockViewUD = clockViewUD;
        this.startTimesList = startTimesList;

        // smallBoat must already sit in a RelativeLayout; the green lines join that parent, and
        // old ones are removed first so calls do not stack them.
        RelativeLayout parent = (RelativeLayout) smallBoat.getParent();

        if (greenLineView != null){
            parent.removeView(greenLineView);
        }

        greenLineView = new ImageView(getContext());

        // Starts 2 px high and 0 wide; updateSmallBoat sets the width. The top margin lays it
        // along the boat's bottom 2 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 2);
        params.topMargin = ((RelativeLayout.LayoutParams) smallBoat.getLayoutParams()).topMargin + smallBoat.getHeight() - 2;
        greenLineView.setLayoutParams(params);
        greenLineView.setBackgroundColor(0xff96b170);
        parent.addView(greenLineView, 1);

        if (greenLineViewUD != null){
            parent.removeView(greenLineViewUD);
        }

        if (smallBoatUD != null) {

            greenLineViewUD = new ImageView(getContext());
            RelativeLayout.LayoutParams paramsUD = new RelativeLayout.LayoutParams(0, 2);
            paramsUD.topMargin = ((RelativeLayout.LayoutParams) smallBoatUD.getLayoutParams()).topMargin + (int) (smallBoatUD.getHeight() * 1.2) + getHeight() - 2;
            // Anchored right so the line grows leftward, matching the UD boat's opposite motion.
            paramsUD.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            greenLineViewUD.setLayoutParams(paramsUD);
            greenLineViewUD.setBackgroundColor(0xff96b170);
            parent.addView(greenLineViewUD, 1);

        }

    }

    public void scrollTo(Calendar targetTime) {
        if (startTimesList != null) {
            if (automagicScrollTimer != null) {
                // Cancels a running animation so its ticks cannot override this jump.
                stopAutomaticScroll();
            }

            int newPos = calculateScrollPosition(targetTime);
            scrollTo(newPos, 0);
        }
    }

    public void startAutomaticScroll(Calendar targetTime) {

        // Ignored while an animation runs; a new one starts only after onFinish or
        // stopAutomaticScroll clears the timer.
        if (automagicScrollTimer == null && startTimesList != null) {
            final int startPos = getScrollX();
            final int newPos = calculateScrollPosition(targetTime);
            final int totalScrollAmount = newPos - startPos;
            // One millisecond per pixel, ticking every 10 ms: scrolling from 0 to 300 lasts 300
            // ms. At zero distance CountDownTimer finishes at once, so onTick never divides by
            // zero.
            final long totalScrollTime = Math.abs(totalScrollAmount);

            automagicScrollTimer = new CountDownTimer(totalScrollTime, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Linear approach: with 150 of 300 ms left, the position is 300 - 300 * 150 /
                    // 300 = 150.
                    int newPosition = (int) (newPos - (float)totalScrollAmount * millisUntilFinished / totalScrollTime);
                    scrollTo(newPosition, 0);
                }

                @Override
                public void onFinish() {
                    // Ends exactly on newPos, since the last tick may fall short.
                    scrollTo(newPos, 0);
                    automagicScrollTimer = null;
                }
            };

            automagicScrollTimer.start();
            automaticScroller=false;


        }

    }

    public void stopAutomaticScroll() {
        if (automagicScrollTimer != null) {
            automagicScrollTimer.cancel();
            automagicScrollTimer = null;
        }
        automaticScroller = true;
    }

    public void setTargetTime(Calendar targetTime){
        this.targetTime=targetTime;
    }

    private void updateSmallBoat() {
        if (smallBoat != null && smallBoat.getDrawable() != null && greenLineView != null) {

            // Scroll progress from 0 to 1 times the travel distance; in the example the boat's
            // content shifts from scrollTo(180) at scroll 0 to scrollTo(-180) at the end.
            float smallBoatPos = (((float) smallBoatDistance) * getScrollX() / maxScrollPosition);
            smallBoat.scrollTo(smallBoatStartPos - (int) smallBoatPos, 0);
            // Line width is the travelled distance plus half the drawable, so it reaches the
            // boat's centre.
            greenLineView.getLayoutParams().width = ((int) smallBoatPos) + smallBoat.getDrawable().getMinimumWidth() / 2;

            if (smallBoatUD != null) {

                float smallBoatPosUD = (((float) smallBoatDistance) * getScrollX() / maxScrollPosition);
                // Argument reversed, so the UD boat moves the opposite way.
                smallBoatUD.scrollTo((int) smallBoatPosUD - smallBoatStartPos, 0);

                if (greenLineViewUD != null) {
                    greenLineViewUD.getLayoutParams().width = ((int) smallBoatPosUD + smallBoatUD.getDrawable().getMinimumWidth() / 2);
                }
            }

        }

    }

    private void setClockTime(int time, int l, int t) {
        String output;

        int hours = time / 100;
        int minutes = time % 100;

        calendar.setTimeInMillis(System.currentTimeMillis());
        // At scroll position 0,0, unless stopAutomaticScroll ran after the last
        // startAutomaticScroll, the current wall-clock time replaces the interpolated one.
        if ((!automaticScroller) && l == 0 && t == 0) {
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minutes = calendar.get(Calendar.MINUTE);
        }
        // Zero-padded: 9 and 5 give 09:05.
        output = String.format("%02d:%02d", hours, minutes);

        clockView.setText(output);

        if (clockViewUD != null) {
            clockViewUD.setText(output);
        }
    }

    private int calculateScrollPosition(Calendar time) {
        // where are we scrolling?
        int intTime = time.get(Calendar.HOUR_OF_DAY) * 100 + time.get(Calendar.MINUTE);

        // We don't have timeslots in the morning, so just scroll to start
        if (intTime > 1000 && intTime <= 1030) intTime = 1000;
        // 10:01 to 10:30 snaps to 10:00, and 10:31 to 10:59 to 11:00.
        if (intTime > 1030 && intTime < 1100) intTime = 1100;


        // 1100 serves as the time before the first column, so a target ahead of it interpolates
        // from 11:00.
        int firstColumnTime = 1100;
        int secondColumnTime = 1100;

        // Ends as the index of the first column not before the target, or the column count if all
        // are before it.
        int nextColumnIndex = -1;

        // Scroll pr. col
        for (int startTime : startTimesList) {
            // Columns 1100, 1200, 1300 and target 1230: the loop stops at index 2 with first 1200
            // and second 1300.
            nextColumnIndex++;
            firstColumnTime = secondColumnTime;
            secondColumnTime = startTime;

            // Stop at the first column that is not before the target time
            if (!OpeningHourUtil.isBefore(startTime, intTime)) break;
        }
        // A target past every column counts past the last one
        if (OpeningHourUtil.isBefore(secondColumnTime, intTime)) nextColumnIndex++;

        // Column index before where we at
        int previousColumnIndex = nextColumnIndex - 1;

        // As in onScrollChanged, times before 11:00 count on from 24:00, e.g. 00:20 = 24:20
        if (intTime < 1100) intTime = intTime + 2400;
        if (firstColumnTime < 1100) firstColumnTime = firstColumnTime + 2400;
        if (secondColumnTime < 1100) secondColumnTime = secondColumnTime + 2400;

        // Time since the last column
        long millisSinceLastColumn = OpeningHourUtil.convertToMilliseconds(intTime) - OpeningHourUtil.convertToMilliseconds(firstColumnTime);

        int pixelOffset = 0;
        // If not past the last column
        if (nextColumnIndex < startTimesList.size()) {

            // scroll the current amount from the previous column
            float timePassed = (float) millisSinceLastColumn / (OpeningHourUtil.convertToMilliseconds(secondColumnTime) - OpeningHourUtil.convertToMilliseconds(firstColumnTime));
            // Continuing: 30 of 60 minutes gives 0.5, so with 200 px columns the offset is 100.
            pixelOffset = (int) (pixelsPerColumn * timePassed);
        }


        // 200 * 1 + 100 = 300, which onScrollChanged maps back to halfway between 12:00 and 13:00;
        // a target past the last column gets no offset and lands on the last column.
        return pixelsPerColumn * previousColumnIndex + pixelOffset;
    }
}
