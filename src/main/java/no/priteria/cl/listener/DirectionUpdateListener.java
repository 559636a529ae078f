/*
 * Chooses the travel direction from a GPS fix when the activity says it should be updated, and
 * otherwise from a stored choice. initialize must be called before determinePosition, because both
 * that method and the callbacks use mainActivity. When GPS is enabled, determinePosition requests
 * updates and, if a last known fix exists, adds a GlobalLayoutLocationListener to the button
 * scroll view. When GPS is disabled, or no update is wanted, it adds a
 * GlobalLayoutDirectionListener. The first onLocationChanged sets the direction, saves a timestamp
 * and stops the updates.
 */
package no.priteria.cl.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.Calendar;

import no.priteria.cl.MainActivity;
import no.priteria.cl.R;
import no.priteria.cl.util.TextViewUtil;
import no.priteria.cl.util.TimelineUtil;

public class DirectionUpdateListener implements LocationListener
{
	private MainActivity mainActivity;
	private LocationManager myLocManager;

	/**
	 * Latitude each fix is compared against; values below it take the first branch in setLocation.
	 */
	private static final double FERDER_LINE = 59.025539;

	public void initialize(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}

	public void determinePosition()
	{

		boolean updateDirection;
		
		updateDirection = mainActivity.updateDirection();
		RelativeLayout rl = (RelativeLayout) mainActivity.findViewById(R.id.button_scroll_view);
		ViewTreeObserver viewTreeObserver = rl.getViewTreeObserver();
		
		if (updateDirection)
		{
			myLocManager = (LocationManager) mainActivity
					.getSystemService(Context.LOCATION_SERVICE);
			if (myLocManager
					.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))
			{
				// Zero minimum time and distance ask for every update; onLocationChanged removes
				// them after the first fix.
				myLocManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, this);
				CellLocation.requestLocationUpdate();
				Location lastKnownLocation = myLocManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				// With no last known fix, no layout listener is added and the direction waits for
				// onLocationChanged.
				if (lastKnownLocation != null) {
					GlobalLayoutLocationListener gll = new GlobalLayoutLocationListener(rl, lastKnownLocation, mainActivity);
					// A ViewTreeObserver that is no longer alive throws IllegalStateException if a
					// listener is added, hence the check.
					if (viewTreeObserver.isAlive()) {
						viewTreeObserver.addOnGlobalLayoutListener(gll);
					}
				}
			}
			else
			{
				GlobalLayoutDirectionListener gll = new GlobalLayoutDirectionListener(rl, mainActivity);
				if (viewTreeObserver.isAlive()) {
					viewTreeObserver.addOnGlobalLayoutListener(gll);
				}

			}
		}
		else
		{
			GlobalLayoutDirectionListener gll = new GlobalLayoutDirectionListener(rl, mainActivity);
			if (viewTreeObserver.isAlive()) {
				viewTreeObserver.addOnGlobalLayoutListener(gll);
			}
		}
	}

	public void unsubscribeToUpdates()
	{
		// myLocManager is assigned only on the update path, so it may still be null here.
		if ( myLocManager != null ) {
			myLocManager.removeUpdates(this);	
		}		
	}

	@Override
	public void onLocationChanged(Location loc)
	{
		setLocation(loc);
		SharedPreferences.Editor e = mainActivity.getPreferences(
				mainActivity.MODE_PRIVATE).edit();
		e.putLong("timestamp", Calendar.getInstance().getTimeInMillis());
		e.commit();
		// Removing the updates here makes location handling one-shot.
		myLocManager.removeUpdates(this);
	}

	@Override
	public void onProviderDisabled(String provider)
	{

	}

	@Override
	public void onProviderEnabled(String provider)
	{

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

	private void setLocation(Location loc)
	{

		double lat = loc.getLatitude();

		// Hour on the device's local clock, from 0 to 23.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		// Hours 11 to 23 use one mapping and hours 0 to 10 swap it. For example, latitude 58 gives
		// from_kiel at 14 but from_oslo at 8.
		if (hour > 10 && hour <= 23)
		{

			if (lat < FERDER_LINE)
			{
				mainActivity.setDirection(mainActivity.getResources().getString(
						R.string.from_kiel));
				TextViewUtil.updateTextViews(mainActivity, mainActivity.getResources()
						.getString(R.string.from_kiel));
				TimelineUtil.removeTimeline(mainActivity);
				TimelineUtil.setUpTimeline(mainActivity, false);
			}
			else
			{
				mainActivity.setDirection(mainActivity.getResources().getString(
						R.string.from_oslo));
				TextViewUtil.updateTextViews(mainActivity, mainActivity.getResources()
						.getString(R.string.from_oslo));
				TimelineUtil.removeTimeline(mainActivity);
				TimelineUtil.setUpTimeline(mainActivity, false);
			}

		}
		else
		{

			if (lat < FERDER_LINE)
			{
				mainActivity.setDirection(mainActivity.getResources().getString(
						R.string.from_oslo));
				TextViewUtil.updateTextViews(mainActivity, mainActivity.getResources()
						.getString(R.string.from_oslo));
				TimelineUtil.removeTimeline(mainActivity);
				TimelineUtil.setUpTimeline(mainActivity, false);
			}
			else
			{
				mainActivity.setDirection(mainActivity.getResources().getString(
						R.string.from_kiel));
				TextViewUtil.updateTextViews(mainActivity, mainActivity.getResources()
						.getString(R.string.from_kiel));
				TimelineUtil.removeTimeline(mainActivity);
				TimelineUtil.setUpTimeline(mainActivity, false);
			}
		}

	}
}
