/*
 * Builds a horizontally scrolling timeline of buttons, one per "Timeline" interest item, inside
 * the button_scroll_view RelativeLayout. setUpTimeline fetches the items and orders them by start
 * time, with 11:00 as the start of the day. It then places the indicator and line background,
 * works out the travel direction and calls addButton for each item shown in that direction.
 * addButton moves the shared static pixels offset one column right whenever the start time
 * changes, and records each new time in startTimesSet. That set goes to the scroll view, and a
 * TimeLinePositionTask is wired to its touch listener and the activity. updateTimeline rebuilds
 * with the activity and reverse flag kept from the last setUpTimeline, after removeTimeline has
 * cleared the old views.
 */
package no.priteria.cl.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;
import no.priteria.cl.listener.TimeLineTouchListener;
import no.priteria.cl.listener.WebViewTimelineClickListener;
import no.priteria.cl.model.InterestItem;
import no.priteria.cl.model.OpeningHour;
import no.priteria.cl.service.InterestItemsDataService;
import no.priteria.cl.task.TimeLinePositionTask;
import no.priteria.cl.view.TextViewUD;
import no.priteria.cl.view.TimeLineHorizontalScrollView;

/**
 * Static utility class that creates the Timeline
 * This class must be used from the UI-thread
 */
public class TimelineUtil {
	/**
	 * Activity from the last setUpTimeline call; updateTimeline does nothing while this is still
	 * null.
	 */
	private static MainActivity mainActivity = null;
	/**
	 * Kept even when there are no items, so updateTimeline repeats the same orientation.
	 */
	private static boolean reverseTimeline = false;
	public static TimeLinePositionTask timeLinePositionTask;
	/**
	 * Unlike reverseTimeline, this is assigned only when at least one timeline item exists.
	 */
	public static boolean isReverseTimeLine;
	/**
	 * Timeline levels pick a vertical row in addButton; an item with any other level keeps a top
	 * margin of 0 and gets no background set.
	 */
	private static final int TIMELINE_LEVEL_BUTTON_LAYER1 = 0;
	private static final int TIMELINE_LEVEL_BUTTON_LAYER2 = 1;
	private static final int TIMELINE_LEVEL_BUTTON_LAYER3 = 2;
	private static final int TIMELINE_LEVEL_BUTTON_LAYER4 = 3;

	/**
	 * Size unit taken from the activity: buttons are 3 units high and 10 wide, and columns are
	 * spaced 2 units apart.
	 */
	private static int mGestureThreshold;

	/**
	 * Opening time of the last placed button; items with the same time share its column.
	 */
	private static int lastTime;
	public static int buttonWidth;
	private static int buttonHeight;

	/**
	 * Running horizontal offset of the current column; setUpTimeline resets it on every build.
	 */
	private static int pixels = 0;
	/**
	 * Vertical grid unit, 1/128 of the button layout height; the row margins are multiples of it.
	 */
	private static int dividedHeight;

    /* Remove the timeline from UI hierarchy */
	public static void removeTimeline(final MainActivity mainActivity) {
        final RelativeLayout rl = (RelativeLayout) mainActivity.findViewById(R.id.button_scroll_view);
        rl.removeAllViews();
        final HorizontalScrollView hsv = (HorizontalScrollView) mainActivity.findViewById(R.id.timelinehorizontalscrollview);
        hsv.setOnTouchListener(null);
        mainActivity.setTimeLinePositionTask(null);
    }
	
	public static void setUpTimeline(final MainActivity mainActivity, final boolean reverseTimeline) {
		TimelineUtil.mainActivity = mainActivity;
		TimelineUtil.reverseTimeline = reverseTimeline;
		// This list is emptied by sortTimelineList, which removes each entry it moves.
		List<InterestItem> timelineItems = InterestItemsDataService.getInstance(mainActivity).getInterestItems("Timeline", 0);
		
		// With no items nothing is built or removed, so any buttons already in the layout stay.
		if (timelineItems.size() != 0) {
			final List<InterestItem> timelineSorted = sortTimelineList(timelineItems);

			isReverseTimeLine = reverseTimeline;
			final RelativeLayout rl = (RelativeLayout) mainActivity.findViewById(R.id.button_scroll_view);
			final ToggleButton tb = (ToggleButton) mainActivity.findViewById(R.id.toggleButton);
			RelativeLayout.LayoutParams lp = null;
			if (tb != null) {
				lp = (RelativeLayout.LayoutParams) tb.getLayoutParams();
			}

			// Integer division, so a layout under 128 px high gives 0 and all rows share one top
			// margin; before layout getHeight also returns 0.
			dividedHeight = rl.getHeight() / 128;
			// Seeded with the first sorted item's time, whether or not that item matches the
			// direction; the first placed button advances a column only if its time differs.
			lastTime = timelineSorted.get(0).getOpeningHourList().get(0)
					.getOpen();

			mGestureThreshold = mainActivity.getGestureThreshold();
			pixels = 0;
			buttonHeight = mGestureThreshold * 3;
			buttonWidth = mGestureThreshold * 10;
			final LinearLayout ll = (LinearLayout) mainActivity.findViewById(R.id.layout_topbar);
			final int llWidth = ll.getWidth();
			// Centres the first column in the top bar. Example: bar 1080, unit 24 gives width 240
			// and pixels 540 - 120 - 24 = 396, so the first button's left margin is 24 + 396 = 420
			// and it spans 420 to 660, centred at 540.
			pixels = llWidth / 2 - buttonWidth / 2 - mGestureThreshold;

			// SET PARAMS FOR SIGHTSEEING INDICATOR
			final ImageView imageViewSightseeingIndicator = (ImageView) mainActivity.findViewById(R.id.sightseeing_indicator);
			RelativeLayout.LayoutParams paramsSightseeingIndicator = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The indicator lines up with the toggle button's left margin when that button exists;
			// vertically it sits 6 grid units plus half a button below one unit.
			if (lp != null) {
				paramsSightseeingIndicator.setMargins(lp.leftMargin
						+ (mGestureThreshold / 4),
						mGestureThreshold + (dividedHeight * 6)
								+ (buttonHeight / 2), 0, 0);
			} else {
				paramsSightseeingIndicator.setMargins(mGestureThreshold / 2,
						mGestureThreshold + (dividedHeight * 6)
								+ (buttonHeight / 2), 0, 0);
			}
			imageViewSightseeingIndicator.setLayoutParams(paramsSightseeingIndicator);

			// SET PARAMS FOR LINE BACKGROUND
			final ImageView imageViewLineBackground = (ImageView) mainActivity.findViewById(R.id.line_background);
			RelativeLayout.LayoutParams paramsLineBackground = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramsLineBackground.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Puts the line background flush with the bottom of the button layout.
			paramsLineBackground.topMargin = rl.getHeight()
					- imageViewLineBackground.getHeight();
			imageViewLineBackground.setLayoutParams(paramsLineBackground);

			// Insertion order is kept, so the set lists distinct start times in timeline order;
			// the first time is added here because addButton only adds a time when it changes.
			final LinkedHashSet<Integer> startTimesSet = new LinkedHashSet<>();
			startTimesSet.add(timelineSorted.get(0).getOpeningHourList().get(0)
					.getOpen());
			String direction;
			// Reverse flips the stored direction, which a reversed timeline does not store, so a
			// rebuild stays reversed. Otherwise the stored preference is used, defaulting to
			// from_oslo.
			if (reverseTimeline) {
				direction = mainActivity.getPreferences(Context.MODE_PRIVATE).getString("direction", mainActivity.getResources().getString(R.string.from_oslo));
				final TextView tv = (TextView) mainActivity.findViewById(R.id.destination_description);
					
				if(direction.equals(mainActivity.getResources().getString(R.string.from_oslo))){
					mainActivity.setDirection(mainActivity.getResources().getString(R.string.from_kiel));
					tv.setText(mainActivity.getResources().getString(R.string.from_kiel));
				}
				else{
					mainActivity.setDirection(mainActivity.getResources().getString(R.string.from_oslo));
					tv.setText(mainActivity.getResources().getString(R.string.from_oslo));
				}
			} else {
				direction = mainActivity.getPreferences(Context.MODE_PRIVATE).getString("direction", mainActivity.getResources().getString(R.string.from_oslo));
				final TextView tv = (TextView) mainActivity.findViewById(R.id.destination_description);
				
				if(direction.equals(mainActivity.getResources().getString(R.string.from_oslo))){
					mainActivity.setDirection(mainActivity.getResources().getString(R.string.from_oslo));
					tv.setText(mainActivity.getResources().getString(R.string.from_oslo));
				}
				else{
					mainActivity.setDirection(mainActivity.getResources().getString(R.string.from_kiel));
					tv.setText(mainActivity.getResources().getString(R.string.from_kiel));
					
				}
			}

			final Calendar now = Calendar.getInstance();
			
			// Only items whose show direction equals the direction just set get buttons, and only
			// they update lastTime.
			for (int i = 0; i < timelineSorted.size(); i++) {
				
				
				if(mainActivity.getDirection().equals(timelineSorted.get(i).getShowDirection())){
					addButton(timelineSorted.get(i), startTimesSet, rl, now);
					lastTime = timelineSorted.get(i).getOpeningHourList().get(0)
							.getOpen();
				}
			}
			
			// Trailing invisible spacer of zero width: its margin is one more column plus the same
			// half-bar offset the first column started with (396 in the example), so the content
			// reaches that far past the last button.
			pixels += buttonWidth + (mGestureThreshold * 2);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					0, mGestureThreshold * 3);
			params.leftMargin = pixels + (llWidth / 2) - (buttonWidth / 2)
					- mGestureThreshold;
			final Button but = new Button(mainActivity.getApplicationContext());
			but.setVisibility(View.INVISIBLE);
			but.setLayoutParams(params);
			rl.addView(but);
			
			final TextView clockView = (TextView) mainActivity.findViewById(R.id.time);
			final TextViewUD clockViewUD = (TextViewUD) mainActivity.findViewById(R.id.time_upsidedown);
			final TimeLineHorizontalScrollView smallView = (TimeLineHorizontalScrollView) mainActivity.findViewById(R.id.timelinehorizontalscrollview);
			final ImageView smallBoat = (ImageView) mainActivity.findViewById(R.id.boat_slider);
			final ImageView smallBoatUD = (ImageView) mainActivity.findViewById(R.id.boat_slider_upsidedown);
			// The scroll view gets the boat sliders, both clocks and the ordered start times.
			smallView.setTimeLineInfo(smallBoat, smallBoatUD, clockView, clockViewUD, startTimesSet);

			// A new task on each build; the touch listener and the activity share this one
			// instance.
			final TimeLinePositionTask timeLinePositionTask = new TimeLinePositionTask(smallView);
			smallView.setOnTouchListener(new TimeLineTouchListener(timeLinePositionTask));
			mainActivity.setTimeLinePositionTask(timeLinePositionTask);
		}
	}

	/**
	 * Rebuilds in place, for example after item data changes; before the first setUpTimeline it
	 * does nothing.
	 */
	public static void updateTimeline() {
		if (mainActivity != null) {
			removeTimeline(mainActivity);
			setUpTimeline(mainActivity, reverseTimeline);
		}
	}

	/**
	 * Sort each event in a day after time starting from 11 am.
	 *
	 * @param timelineItems
	 *            : unsorted list containing events
	 * @return : sorted list
	 */
	private static List<InterestItem> sortTimelineList(final List<InterestItem> timelineItems) {
		// Selection sort: each pass moves the earliest remaining item. Example: opens 900, 1300,
		// 1100, 2500 give 1100, 1300, 900, then 2500. Equal times keep their input order because
		// the comparison is strict.
		final List<InterestItem> timelineItemsSortedOsloKiel = new ArrayList<>();
		while (!timelineItems.isEmpty()) {
			final int smallestPosition = getSmallestPosition(timelineItems);
			// MAX_VALUE means no remaining item opens in 0 to 2399, so those are appended
			// unsorted.
			if (smallestPosition < Integer.MAX_VALUE) {
				timelineItemsSortedOsloKiel.add(timelineItems.get(smallestPosition));
				timelineItems.remove(smallestPosition);
			} else {
				// The rest, from 24:00 on or negative, keep their order at the end
				timelineItemsSortedOsloKiel.addAll(timelineItems);
				break;
			}
		}
		return timelineItemsSortedOsloKiel; 
	}

	/**
	 * Two passes over HHmm opening times: first the smallest in 1100 to 2399, and only if none
	 * exists the smallest in 0 to 1099. Returns MAX_VALUE when neither range has an item.
	 */
	private static int getSmallestPosition(final List<InterestItem> timelineItems) {
		int smallest = Integer.MAX_VALUE; // largest value for Integer (the maximum value for int), that means that it is treated as infinity
		int smallestPosition = Integer.MAX_VALUE;
		int i;

		for (i = 0; i < timelineItems.size(); i++) {
			if (timelineItems.get(i).getOpeningHourList().get(0).getOpen() >= 1100
					&& timelineItems.get(i).getOpeningHourList().get(0).getOpen() < 2400) {
				if (timelineItems.get(i).getOpeningHourList().get(0).getOpen() < smallest) {
					smallest = timelineItems.get(i).getOpeningHourList().get(0).getOpen();
					smallestPosition = i;
				}
			}
		}

		if (smallestPosition == Integer.MAX_VALUE) {
			for (i = 0; i < timelineItems.size(); i++) {
				if (timelineItems.get(i).getOpeningHourList().get(0).getOpen() < 1100 && timelineItems.get(i).getOpeningHourList().get(0).getOpen() >= 0) {
					if (timelineItems.get(i).getOpeningHourList().get(0).getOpen() < smallest) {
						smallest = timelineItems.get(i).getOpeningHourList().get(0).getOpen();
						smallestPosition = i;
					}
				}
			}
		}
		return smallestPosition;
	}
	
	private static void addButton(
            final InterestItem interestItem, final LinkedHashSet<Integer> startTimesSet,
            final RelativeLayout rl,
            final Calendar now) {

		// A new time moves one column right, buttonWidth plus two units (240 + 48 = 288 with unit
		// 24); equal times stack in the same column on other rows.
		if (lastTime != interestItem.getOpeningHourList().get(0).getOpen()) {
			pixels += buttonWidth + (mGestureThreshold * 2);
			startTimesSet.add(interestItem.getOpeningHourList().get(0).getOpen());
		}

        boolean highLight = false;
		// The shared Calendar is moved -10, +20 and -10 minutes, a net change of zero, so the next
		// button sees the same now. Values are HHmm, e.g. 14:05 gives 1355 and 1415.
		now.add(Calendar.MINUTE, -10);
        int nowTimeMinusTen = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
		now.add(Calendar.MINUTE, 20);
        int nowTimePlusTen = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        int openingTime = interestItem.getOpeningHourList().get(0).getOpen();
        // Highlighted when isBefore places the opening time between the two bounds.
        if (OpeningHourUtil.isBefore(nowTimeMinusTen, openingTime) && OpeningHourUtil.isBefore(openingTime, nowTimePlusTen)) {
            highLight = true;
        }
        now.add(Calendar.MINUTE, -10);

        Drawable icon = null;
		// An empty icon name means no icon, and therefore no compound drawables at all.
		if (!interestItem.getIconName().equals("")) {
			icon = AssetsUtilTimeline.getIcon(mainActivity.getApplicationContext(), interestItem.getIconName());
		}

		final Button but = new Button(mainActivity.getApplicationContext());
		but.setId(interestItem.getId());
		
		
		// Without HTML, or with a 404 page title in it, the button gets no click listener.
		if(interestItem.getHtmlString() != null && !interestItem.getHtmlString().contains("<title>404 Not Found</title>"))
			but.setOnClickListener(new WebViewTimelineClickListener(mainActivity, mainActivity, interestItem, interestItem.getId()));

        Drawable bell = null;
		if (interestItem.getNotificationOn() == 1) {
			bell = AssetsUtilTimeline.getIcon(mainActivity, "bell.png");
		}

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);

		// Left edge follows the running column offset; columns already include the two-unit gap.
		params.leftMargin = mGestureThreshold + pixels;
		params.rightMargin = mGestureThreshold;

		// Level 0 is always drawn with background 1 and never highlighted. Levels 1 to 3 use the
		// highlight background when highLight is set. A fresh button is not laid out yet, so
		// but.getHeight() adds 0.
		if (interestItem.getTimelineLevel() == TIMELINE_LEVEL_BUTTON_LAYER1) {
			params.topMargin = mGestureThreshold + (dividedHeight * 8);
			but.setBackgroundResource(R.drawable.timeline_box_background_1);
		} else if (interestItem.getTimelineLevel() == TIMELINE_LEVEL_BUTTON_LAYER2) {
			// Landscape with a unit of 24 or less packs the rows closer: 33, 58 and 83 grid units
			// instead of 40, 72 and 104.
			if (mainActivity.isLandscapeOrientation() && mGestureThreshold <= 24) {
				params.topMargin = mGestureThreshold + (dividedHeight * 33) + but.getHeight();
				if (highLight) {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2_highlight);
                } else {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2);
                }
            } else {
				params.topMargin = mGestureThreshold + (dividedHeight * 40) + but.getHeight();
				if (highLight) {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2_highlight);
                } else {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2);
                }
            }
		} else if (interestItem.getTimelineLevel() == TIMELINE_LEVEL_BUTTON_LAYER3) {
			if (mainActivity.isLandscapeOrientation() && mGestureThreshold <= 24) {
				params.topMargin = mGestureThreshold + (dividedHeight * 58) + but.getHeight();
				if (highLight) {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2_highlight);
                } else {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2);
                }
            } else {
				params.topMargin = mGestureThreshold + (dividedHeight * 72) + but.getHeight();
				if (highLight) {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2_highlight);
                } else {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2);
                }
            }
		} else if (interestItem.getTimelineLevel() == TIMELINE_LEVEL_BUTTON_LAYER4) {
			if (mainActivity.isLandscapeOrientation() && mGestureThreshold <= 24) {
				params.topMargin = mGestureThreshold + (dividedHeight * 83) + but.getHeight();
				if (highLight) {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2_highlight);
                } else {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2);
                }
            } else {
				params.topMargin = mGestureThreshold + (dividedHeight * 104) + but.getHeight();
				if (highLight) {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2_highlight);
                } else {
                    but.setBackgroundResource(R.drawable.timeline_box_background_2);
                }
            }
		}

		// Text area is one unit shorter than the layout height.
		but.setHeight(buttonHeight - mGestureThreshold);
		but.setLayoutParams(params);
		but.setText(interestItem.getNameLocalized());
		but.setTextColor(Color.parseColor("#FFFFFF"));
		but.setTextSize(10);
		but.setGravity(Gravity.LEFT);
		but.setGravity(Gravity.CENTER_VERTICAL);
		but.setGravity(Gravity.FILL_VERTICAL);
		but.setPadding(but.getPaddingLeft() - mGestureThreshold / 6,
				mGestureThreshold / 2,
				mGestureThreshold / 3,
				mGestureThreshold / 5);

		// Icon on the right puts the bell on the left, and the other way round; the bell only
		// shows when an icon is present.
		if (icon != null) {
			if (interestItem.getIconPosition().equals("right")) {
				if (bell != null) {
					but.setCompoundDrawablesWithIntrinsicBounds(bell, null,
							icon, null);
				} else {
					but.setCompoundDrawablesWithIntrinsicBounds(null, null,
							icon, null);
				}
			} else {
				if (bell != null) {
					but.setCompoundDrawablesWithIntrinsicBounds(icon, null,
							bell, null);
				} else {
					but.setCompoundDrawablesWithIntrinsicBounds(icon, null,
							null, null);
				}
			}
		}
		
		rl.addView(but);
		
		// Unbind the bitmaps
		but.getBackground().setCallback(null);
		// Icon and bell may not have been loaded, hence the null checks.
		if (icon != null) {
			icon.setCallback(null);
		}

		if (bell != null) {
			bell.setCallback(null);
		}
	}
}
