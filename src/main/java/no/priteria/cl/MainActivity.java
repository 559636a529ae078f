/*
 * Runs the launch screen. On creation it sets up the pager in portrait, wires the menu, direction
 * and notification controls, decides whether local interest data must be loaded or refreshed, and
 * starts direction tracking. setDirection is the single place where a direction is applied: it
 * stores it and syncs the two radio buttons. The lifecycle callbacks come in pairs: onResume
 * starts position tracking and the timeline task, and onPause stops them. Download progress lives
 * in static fields shared by all instances, so a new instance can re-show the loading dialog in
 * onResume.
 */
package no.priteria.cl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.makeramen.segmented.SegmentedRadioGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import no.priteria.cl.activity.AbstractActivity;
import no.priteria.cl.adapter.ViewPagerAdapter;
import no.priteria.cl.listener.ChooseDirectionFromOnClickListener;
import no.priteria.cl.listener.ChooseDirectionMenuOnClickListener;
import no.priteria.cl.listener.ChooseDirectionMenuOnTouchListener;
import no.priteria.cl.listener.DirectionUpdateListener;
import no.priteria.cl.listener.GlobalLayoutDirectionListener;
import no.priteria.cl.listener.NotificationGlobalOnClickListener;
import no.priteria.cl.listener.OnOrientationChangedListener;
import no.priteria.cl.listener.StartActivityOnClickListener;
import no.priteria.cl.service.DatabaseService;
import no.priteria.cl.task.LoadXMLDataTask;
import no.priteria.cl.task.TimeLinePositionTask;
import no.priteria.cl.util.ConnectivityUtil;
import no.priteria.cl.util.DialogUtil;
import no.priteria.cl.util.IntentUtil;
import no.priteria.cl.util.PersistentDataUtil;
import no.priteria.cl.util.TimelineUtil;
import no.priteria.cl.view.TimeLineHorizontalScrollView;

/**
 * Main Activity class. GUI and functionally for the first launch page.
 */
public class MainActivity extends AbstractActivity {

	/**
	 * Intent extra key: when this boolean extra is true, onCreate opens the exit dialog instead of
	 * just showing the screen.
	 */
	public static final String EXIT_APP = "ExitApp";

	/**
	 * Threshold for oldData: data is refreshed once the last update is more than this many days
	 * old.
	 */
	private static final int UPDATE_INTERVAL = 7; // days

	/**
	 * Static so the dialog created by one instance can still be dismissed after the instance that
	 * showed it is gone.
	 */
	private static ProgressDialog progressDialog = null;

	/**
	 * Only set to true, by skipUpdates; nothing in this class resets it, so once set, onRestart
	 * stops calling updateAppData for the rest of the process.
	 */
	private static boolean skipUpdate = false;
	/**
	 * Shared across instances so a recreated activity still knows a download is running and
	 * re-shows the progress dialog in onResume.
	 */
	private static boolean downloadingDataInProgress = false;

	private DirectionUpdateListener directionUpdateListener;
	private String direction;
	private long timeStampDirection;
	private boolean landscapeOrientation;

	private ToggleButton buttonNotification;
	private ViewPager myPager;

	/*
	 * Gesture detection
	 */
	private OnOrientationChangedListener orientationEventListener;
	/**
	 * Threshold in density-independent pixels, turned into physical pixels in onCreate.
	 */
	private final float GESTURE_THRESHOLD_DP = 16.0f;
	private int mGestureThreshold;
	private float scale; // used for gesture detection

	private int height;

	TimeLinePositionTask timeLinePositionTask;

	/**
	 * height 0 marks the scroll view as not yet measured; onWindowFocusChanged relies on this.
	 */
	public MainActivity() {
		super();

		height = 0;
		timeLinePositionTask = null;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Intent intent = getIntent();
		// The exit dialog is shown only when the launching intent asks for it; clearing the intent
		// keeps later getIntent calls in this instance from seeing the flag again.
		if (intent != null && intent.getBooleanExtra(EXIT_APP, false)) {
			setIntent(null);
			DialogUtil.getExitAlertDialog(this).show();
		}

		scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, a density of
		// 1.5 gives 16 * 1.5 + 0.5 = 24.5, which becomes 24, and a density of 2 gives 32.
		mGestureThreshold = (int) (GESTURE_THRESHOLD_DP * scale + 0.5f);

		if (!isLandscapeOrientation()) {

			// The pager exists only outside landscape, and the null check covers a layout without
			// it.
			ViewPagerAdapter adapter = new ViewPagerAdapter(this);
			myPager = (ViewPager) findViewById(R.id.viewpager);
			if (myPager != null) {
				myPager.setAdapter(adapter);
				myPager.setCurrentItem(0);
			}
		}
		setUpOnClickListeners();
		// Data checks run before the rest of the views are wired, so the load or connection dialog
		// can appear right at startup.
		updateAppData();
		
		RelativeLayout layoutDropDown = (RelativeLayout) findViewById(R.id.layout_drop_down);
		layoutDropDown.setVisibility(View.GONE);

		ImageView imageViewSlider1 = (ImageView) findViewById(R.id.menu_slider);
		// Both listeners get the same pixel threshold, so taps and drags on the slider are judged
		// by one distance.
		imageViewSlider1.setOnClickListener(new ChooseDirectionMenuOnClickListener(mGestureThreshold));
		OnTouchListener onTouchListener = new ChooseDirectionMenuOnTouchListener(mGestureThreshold);
		imageViewSlider1.setOnTouchListener(onTouchListener);

		buttonNotification = (ToggleButton) findViewById(R.id.toggleButton);

		if (buttonNotification != null) {
			buttonNotification.setChecked(false);
			buttonNotification.setOnClickListener(new NotificationGlobalOnClickListener(getApplicationContext()));
		}

		directionUpdateListener = new DirectionUpdateListener();
		directionUpdateListener.initialize(this);
		// A true result means the stored direction is stale; the GPS prompt then appears only if
		// GPS is also off.
		boolean override = updateDirection();
		if(override && !ConnectivityUtil.isConnectedGPS(getApplicationContext())){
			DialogUtil.getGPSAlertDialog(this,this).show();
			
		}
		TimeLineHorizontalScrollView timeLinePanel = (TimeLineHorizontalScrollView) findViewById(R.id.timelinehorizontalscrollview);
		timeLinePanel.setTargetTime(Calendar.getInstance());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts position tracking each time the screen becomes visible; onPause unsubscribes
		// again, so updates only arrive while the activity is in front.
		directionUpdateListener.determinePosition();

		if (timeLinePositionTask != null) {
			timeLinePositionTask.onResume();
		}
		TimeLineHorizontalScrollView timeLinePanel = (TimeLineHorizontalScrollView) findViewById(R.id.timelinehorizontalscrollview);
		timeLinePanel.scrollTo(Calendar.getInstance());

		// Re-shows the loading dialog when a download started earlier is still running, for
		// example after the activity was recreated.
		if (downloadingDataInProgress) {
			progressDialog = DialogUtil.getLoadingProgressDialog(this);
			progressDialog.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (timeLinePositionTask != null) {
			timeLinePositionTask.onPause();
		}

		// Counterpart of determinePosition in onResume.
		directionUpdateListener.unsubscribeToUpdates();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The listener is created only in onRestart, so it may still be null here.
		if (orientationEventListener != null) {
			disableOrientationEventListener();
		}
		// Detaching drawables from every view lets their bitmaps be collected; System.gc then asks
		// the runtime to collect them.
		this.nullViewDrawablesRecursive(this.getWindow().getDecorView().getRootView());

		System.gc();

		// Dismisses the shared dialog so it is not left attached to the destroyed window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Called when the user touches the far left button on the left tab. */
	public void farLeftButtonClick(View v) {
		// Switches between the two pager pages: page 1 goes back to 0, and any other page goes to
		// 1.
		if (myPager.getCurrentItem() == 1) {
			myPager.setCurrentItem(0);
		} else {
			myPager.setCurrentItem(1);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// The orientation listener is created on the first restart only and then re-enabled on
		// every restart.
		if (orientationEventListener == null) {
			orientationEventListener = new OnOrientationChangedListener(
					this.getApplicationContext(), this);
		}
		enableOrientationEventListener();

		if (!skipUpdate) {
			updateAppData();
		}
	}

	private void updateAppData() {
		// Skips everything while a download runs, so a restart in the middle of a download does
		// not start a second one.
		if (!downloadingDataInProgress) {
			// When the device language no longer matches the language of the stored data, the
			// timeline and database are cleared, so the checks below see the cleared state.
			if (languageChanged() && ConnectivityUtil.isConnectedData(this)) {
				// languages changed, remove loading notification
				TimelineUtil.removeTimeline(this);
				DatabaseService.getInstance(this).clearDatabase();
			}

			// With no items stored, the user is asked to load data, or to enable a data connection
			// if there is none. With items stored, a background reload runs only when online and
			// the data is more than UPDATE_INTERVAL days old.
			if (DatabaseService.getInstance(getApplicationContext()).getInterestItemsDataSmall().size() == 0) {
				if (ConnectivityUtil.isConnectedData(this)) {
					DialogUtil.getLoadDataAlertDialog(this).show();
				} else {
					DialogUtil.getDataConnectionAlertDialog(this).show();
				}
			} else if (ConnectivityUtil.isConnectedData(this) && oldData()) {
				LoadXMLDataTask task = new LoadXMLDataTask();
				task.execute(this, languageChanged());
			}

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.button_scroll_view);
			ViewTreeObserver viewTreeObserver = rl.getViewTreeObserver();
			// A new global layout listener is registered on each call, which happens in onCreate
			// and whenever onRestart runs updateAppData.
			GlobalLayoutDirectionListener gll = new GlobalLayoutDirectionListener(
					rl, this);

			if (viewTreeObserver.isAlive()) {
				viewTreeObserver.addOnGlobalLayoutListener(gll);

			}
		}
	}

	/**
	 * Checks whether the direction should be updated
	 * 
	 * @return Truth value whether position string shall be updated
	 */
	public boolean updateDirection() {
		// Returns true when the stored direction is stale and must be determined again. It stays
		// false only if the stored timestamp lies at most 24 hours before the next 10:00 cutoff.
		boolean localUpdateOverride = true;

		// Worked example: at 14:00 on day D the cutoff is D+1 10:00. A timestamp from D 09:00 is
		// 25 h before it, so the result is true; one from D 11:00 is 23 h before it, so the result
		// is false. At 08:00 the cutoff is D 10:00 the same day. A missing timestamp reads as 0,
		// the epoch, which is always far more than 24 h before the cutoff.
		Calendar rightNow = Calendar.getInstance();

		Calendar storedTime = Calendar.getInstance();

		SharedPreferences prefs = getPreferences(0);
		long millisStored = prefs.getLong("timestamp", 0); // retrieves timestamp
		// of last stored value

		storedTime.setTimeInMillis(millisStored);

		Calendar cutOffTime;

		// only shift from one direction to another when it is time for it
		if (rightNow.get(Calendar.HOUR_OF_DAY) >= 10) {

			cutOffTime = Calendar.getInstance();
			Date date = new Date();
			cutOffTime.setTime(date);
			cutOffTime.add(Calendar.DAY_OF_YEAR, 1);
			cutOffTime.set(Calendar.HOUR_OF_DAY, 10);
			cutOffTime.set(Calendar.MINUTE, 0);
			cutOffTime.set(Calendar.SECOND, 0);
			cutOffTime.set(Calendar.MILLISECOND, 0);
		} else {
			cutOffTime = Calendar.getInstance();
			Date date = new Date();
			cutOffTime.setTime(date);
			cutOffTime.set(Calendar.HOUR_OF_DAY, 10);
			cutOffTime.set(Calendar.MINUTE, 0);
			cutOffTime.set(Calendar.SECOND, 0);
			cutOffTime.set(Calendar.MILLISECOND, 0);
		}

		long currentTimeMinusStamped = cutOffTime.getTimeInMillis() - storedTime.getTimeInMillis();
		double hoursDifference = currentTimeMinusStamped / (double) (1000 * 60 * 60);

		if ((hoursDifference <= 24)) {
			localUpdateOverride = false;

		}

		return localUpdateOverride;
	}

	private boolean oldData() {

		long currentTime = System.currentTimeMillis();
		long lastUpdate = PersistentDataUtil.getLastUpdateTime(getApplicationContext());

		// convert milliseconds to days.
		double daysSinceLastUpdate = (currentTime - lastUpdate) / (double) (1000 * 60 * 60 * 24);

		if (daysSinceLastUpdate > UPDATE_INTERVAL) {
			return true;

		} else {
			return false;

		}
	}

	/**
	 * Method to check if the language has changed.
	 * 
	 * @return true if the app language has been changed since the last update. False if same.
	 */
	private boolean languageChanged() {

		// Compares only the language code of the default locale, not the country, with the
		// language saved for the current data.
		String currentLanguage = Locale.getDefault().getLanguage();
		boolean changed = !currentLanguage.equals(PersistentDataUtil
				.getCurrentDataLanguage(this.getApplicationContext()));
		return changed;
	}

	private void setUpOnClickListeners() {
		ImageView buttonInfoHome = (ImageView) findViewById(R.id.button_info_home);

		if (buttonInfoHome != null) {
			buttonInfoHome.setOnClickListener(new StartActivityOnClickListener(this,
					IntentUtil.getInfoHomeActivity(this)));
		}

		SegmentedRadioGroup segmentedButton = (SegmentedRadioGroup) findViewById(R.id.segmented_direction_buttons);
		// One listener instance serves every child of the segmented group.
		OnClickListener onClickListener = new ChooseDirectionFromOnClickListener(this);
		for (int i = 0; i < segmentedButton.getChildCount(); i++) {
			segmentedButton.getChildAt(i).setOnClickListener(onClickListener);
		}
	}

	/**
	 * Looks the menu buttons up on the whole activity and gives each one a listener that starts
	 * its own activity.
	 */
	public void setUpOnClickListenersLeftViewPage() {
		Button buttonFood = (Button) findViewById(R.id.button_menu_food);
		buttonFood.setOnClickListener(new StartActivityOnClickListener(this,
				IntentUtil.getFoodActivity(this)));

		Button buttonSafety = (Button) findViewById(R.id.button_bottom_safety);
		buttonSafety.setOnClickListener(new StartActivityOnClickListener(this,
				IntentUtil.getSafetyActivity(this)));

		Button buttonShopping = (Button) findViewById(R.id.button_menu_shopping);
		buttonShopping.setOnClickListener(new StartActivityOnClickListener(this,
				IntentUtil.getShoppingActivity(this)));

		Button buttonShipInfo = (Button) findViewById(R.id.button_menu_shipinfo);
		buttonShipInfo.setOnClickListener(new StartActivityOnClickListener(this,
				IntentUtil.getShipInfoActivity(this)));

		Button buttonActivities = (Button) findViewById(R.id.button_menu_activities);
		buttonActivities.setOnClickListener(new StartActivityOnClickListener(this,
				IntentUtil.getActivitiesActivity(this)));

		Button buttonEntertainment = (Button) findViewById(R.id.button_menu_entertainment);
		buttonEntertainment.setOnClickListener(new StartActivityOnClickListener(this,
				IntentUtil.getEntertainmentActivity(this)));

	}

	public void setUpOnClickListenersRightViewPage() {

		Button buttonPort = (Button) findViewById(R.id.button_menu_port);
		buttonPort.setOnClickListener(new StartActivityOnClickListener(this,
				IntentUtil.getPortActivity(this)));
	}

	public static void skipUpdates() {
		MainActivity.skipUpdate = true;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String directionNew) {
		direction = directionNew;
		// The timeline is built for the stored direction, so a direction set from GPS or the GPS
		// dialog is stored too; a reversed timeline's flipped direction is not.
		if (!TimelineUtil.isReverseTimeLine) {
			getPreferences(MODE_PRIVATE).edit().putString("direction", directionNew).commit();
		}
		if (!isLandscapeOrientation()) {
			if (buttonNotification != null) {
				buttonNotification.setTag(directionNew);
			}
		}

		RadioButton button_kiel = (RadioButton) findViewById(R.id.button_kiel);
		RadioButton button_oslo = (RadioButton) findViewById(R.id.button_oslo);

		// Only the exact string "Oslo - Kiel" checks the Oslo button; any other value checks the
		// Kiel button.
		if (direction.equals("Oslo - Kiel")) {
			button_kiel.setChecked(false);
			button_oslo.setChecked(true);
		} else {
			button_kiel.setChecked(true);
			button_oslo.setChecked(false);
		}

	}

	public long getTimeStampDirection() {
		return timeStampDirection;
	}

	public void setTimeStampDirection(long timeStampDirection) {
		this.timeStampDirection = timeStampDirection;
	}

	public int getGestureThreshold() {
		return mGestureThreshold;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Layout completed
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.button_scroll_view);

			// Reads the height on the first focus gain after layout; if the view still reports 0,
			// the read is tried again on the next focus gain.
			if (height == 0) { // only get it once
				height = rl.getHeight();
			}

		}

	}

	public void setTimeLinePositionTask(TimeLinePositionTask timeLinePositionTask) {
		this.timeLinePositionTask = timeLinePositionTask;
	}

	public void enableOrientationEventListener() {
		orientationEventListener.enable();
	}

	public void disableOrientationEventListener() {
		orientationEventListener.disable();
	}

	public boolean isLandscapeOrientation() {
		return landscapeOrientation;
	}

	public void setLandscapeOrientation(boolean landscapeOrientation) {
		this.landscapeOrientation = landscapeOrientation;
	}

	private void nullViewDrawablesRecursive(View view) {
		if (view != null) {
			try {
				// The cast fails for views that are not ViewGroups, and the catch turns that into
				// the leaf case. Children are cleared before their parent.
				ViewGroup viewGroup = (ViewGroup) view;
				int childCount = viewGroup.getChildCount();
				for (int index = 0; index < childCount; index++) {
					View child = viewGroup.getChildAt(index);
					nullViewDrawablesRecursive(child);
				}
			} catch (Exception e) {
				// not a ViewGroup
			}
			nullViewDrawable(view);
		}
	}

	private void nullViewDrawable(View view) {
		try {
			view.setBackgroundDrawable(null);
		} catch (Exception e) {
			// ignored
		}
		try {
			// The cast throws for views that are not ImageViews, so only image views lose their
			// image drawable as well.
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
		} catch (Exception e) {
			// not an ImageView
		}
	}

	@Override
	protected int getUnneededMenuItemId() {

		// Tells the base class that the timeline menu item is the unneeded one on this screen.
		return R.id.menu_timeline;
	}

	public void setDownloadingDataInProgress(boolean downloadingDataInProgress) {
		// The static flag is updated first, so a later onResume sees the new state even before the
		// dialog changes.
		MainActivity.downloadingDataInProgress = downloadingDataInProgress;

		if (downloadingDataInProgress) {
			final MainActivity activity = this;
			// Showing the dialog is posted to the UI thread, so this setter can be called from a
			// background task. Dismissing happens on the calling thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog = DialogUtil.getLoadingProgressDialog(activity);
					progressDialog.show();
				}

			});
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
