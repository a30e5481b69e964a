/*
 * Keeps running distance totals and a GPS track for the activity tracker. It adds GPS distance
 * while fixes arrive and falls back to step counts times a per-step length while they don't.
 * register() must be called first: it takes the step-counter baselines and subscribes to the
 * tracker values whose changes reach onSettingChanged. setActive is the single switch between the
 * two modes, and scheduleChecks arms the timed availability checks. The collected points can later
 * be written out as KML.
 */
package app.face.render;

import app.timestarter.AlarmType;
import app.timestarter.ActivityRouter;
import app.timestarter.TimeStarterApp;
import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.monitor.events.StepListener;
import app.dalvezo.DataListener;
import app.dalvezo.DataPoint;
import app.export.Equality;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DistanceTracker implements FaceListener, StepListener, DataListener
{
	/**
	 * Step values from the previous change, so each update adds only the steps taken since then.
	 */
	private int lastStepCounter, lastStepsTotal;
	/**
	 * Last accepted fix; a fix that fails the distance filters does not replace it, so short moves
	 * add up until one passes.
	 */
	private Location lastLocation;
	/**
	 * True while GPS fixes are arriving; step-based distance is added only while this is false.
	 */
	private boolean active;
	private long lastLocationTime;
	/**
	 * Track points kept for KML export; they are cleared when distance since reset goes back to 0.
	 */
	private final List<DataPoint> lastTrackPoints = new ArrayList<DataPoint>();
	
	public final void register()
	{
		// Reads the baselines before subscribing, so the first change adds only new steps rather
		// than the whole counter.
		lastStepCounter = (int) TimeStarterApp.appState.activityTracker.stepCounter.getValue();
		lastStepsTotal = (int) TimeStarterApp.appState.activityTracker.stepsTotal.getValue();
		TimeStarterApp.appState.activityTracker.stepCounter.addListener(this);
		TimeStarterApp.appState.activityTracker.stepsTotal.addListener(this);
		TimeStarterApp.appState.activityTracker.distanceGpsState.addListener(this);
		TimeStarterApp.appState.activityTracker.distanceSinceReset.addListener(this);
		setActive(false);
	}

	@Override 
	public final void onGpsStatusChanged(boolean available)
	{
		// Treats GPS as gone if it is reported unavailable or the last fix is more than 30 s old.
		if (!available || System.currentTimeMillis() - lastLocationTime > 30000)
			setActive(false);
	}

	@Override
	public final void onLocationUpdate(Location location)
	{
		setActive(true);
		float gpsDistance;
		int totalSteps;

		if (lastLocation == null)
			lastLocation = location;
		else
		{
			// A fix counts only if it is over 50 m from the last accepted one and more than seven
			// times its own accuracy; with 10 m accuracy it must be over 70 m away.
			if ((gpsDistance = calculateDistance(lastLocation, location)) > 50)
			{
				if (gpsDistance > location.getAccuracy() * 7)
				{
					TimeStarterApp.appState.activityTracker.distanceTotal.setValue((float) TimeStarterApp.appState.activityTracker.distanceTotal.getValue() + gpsDistance);
					TimeStarterApp.appState.activityTracker.distanceSinceReset.setValue((float) TimeStarterApp.appState.activityTracker.distanceSinceReset.getValue() + gpsDistance);

					lastLocation = location;
				}
			}
		}
		lastLocationTime = System.currentTimeMillis();
		
		// The step figure stored with each point comes from the counter chosen by
		// distanceInsteadOfStepsState.
		totalSteps = (int) TimeStarterApp.appState.activityTracker.stepsSinceReset.getValue();
		if (PartVisibility.isOn(TimeStarterApp.appState.activityTracker.distanceInsteadOfStepsState)) 
			totalSteps = (int) TimeStarterApp.appState.activityTracker.stepCounterSinceReset.getValue();
		lastTrackPoints.add(new DataPoint((float) location.getLatitude(), 
				                          (float) location.getLongitude(), 
				                          totalSteps, 
				                          (int) (float) TimeStarterApp.appState.activityTracker.distanceSinceReset.getValue(), 
				                          (int) TimeStarterApp.appState.sensorGroup.bhrsDevice.bhrs.rate.getValue(),
				                          location.getSpeed(), 
				                          location.getAccuracy(), 
				                          lastLocationTime));

		// Once the track is full, the oldest 100 points are dropped
		if (lastTrackPoints.size() >= 10000)
		{
			// At 10000 points, everything is shifted down by 100 and the last 100 slots are
			// removed, leaving 9900 points.
			for(int i = 100; i < lastTrackPoints.size(); i++) 
				lastTrackPoints.set(i - 100, lastTrackPoints.get(i));

			for (int i = lastTrackPoints.size() - 1, min = i - 100; i > min; i--) 
				lastTrackPoints.remove(i);
		}
	}

	/**
	 * Distance in metres between two locations, measured along a sphere
	 * with a radius of 6367 km.
	 */
	private static float calculateDistance(Location from, Location to)
	{
		double lat1 = Math.PI * from.getLatitude() / 180.0;
		double lon1 = Math.PI * from.getLongitude() / 180.0;
		double lat2 = Math.PI * to.getLatitude() / 180.0;
		double lon2 = Math.PI * to.getLongitude() / 180.0;
		// Turns each point into x, y, z on the sphere; the acos of the normalised dot product is
		// the central angle, and multiplying it by the radius gives the arc length.
		double z1 = Math.sin(lat1) * 6.367E06;
		double r1 = Math.cos(lat1) * 6.367E06;
		double x1 = Math.sin(lon1) * r1;
		double y1 = Math.cos(lon1) * r1;
		double z2 = Math.sin(lat2) * 6.367E06;
		double r2 = Math.cos(lat2) * 6.367E06;
		double x2 = Math.sin(lon2) * r2;
		double y2 = Math.cos(lon2) * r2;
		return (float) (Math.acos((x1 * x2 + z1 * z2 + y1 * y2)
				/ Math.sqrt(x1 * x1 + z1 * z1 + y1 * y1) / Math.sqrt(x2 * x2 + z2 * z2 + y2 * y2)) * 6.367E06);
	}

	@Override
	public final void onSettingChanged(SettingKey key)
	{
		int newValue;
		
		switch(key)
		{
			case DistanceGpsState:
				if (PartVisibility.isOn(TimeStarterApp.appState.activityTracker.distanceGpsState)) 
					scheduleChecks();
				else
				{
					((ActivityRouter) null).cancel(AlarmType.GpsUnavailability);
					((ActivityRouter) null).cancel(AlarmType.GpsUnavailabilityCheck);
					TimeStarterApp.appState.actionHandler.removeListener(this);
					TimeStarterApp.appState.systemData.mobileTraffic.gps.removeListener(this);
				}
				break;
				
			case GPS:
				if (!PartVisibility.isOn(TimeStarterApp.appState.systemData.mobileTraffic.gps)) 
					setActive(false);
				break;
				
			case DistanceSinceReset:
				if ((float) TimeStarterApp.appState.activityTracker.distanceSinceReset.getValue() == 0) 
					lastTrackPoints.clear();
				break;
				
			case StepCounter:
				newValue = (int) TimeStarterApp.appState.activityTracker.stepCounter.getValue();
			
				// The baseline is updated even while GPS is active, so steps taken during a GPS
				// stretch are never added once GPS drops out.
				if (!active && !PartVisibility.isOn(TimeStarterApp.appState.activityTracker.stepCounterState))
					accumulateDistance(newValue, lastStepCounter);
				lastStepCounter = newValue;
				break;
				
			case StepsTotal:
				newValue = (int) TimeStarterApp.appState.activityTracker.stepsTotal.getValue();
			
				if (!active) 
					accumulateDistance(newValue, lastStepsTotal);
				lastStepsTotal = newValue;
				break;
		}
	}

	private void setActive(boolean active)
	{
		boolean wasActive = this.active;
		this.active = active;
		// Acts only when the state changes; repeated calls with the same value do nothing except,
		// for false, re-arm the checks.
		if (active && !wasActive)
		{
			((ActivityRouter) null).cancel(AlarmType.GpsUnavailability);
			if (canVibrate(TimeStarterApp.instance.settings.isVibrateOnGpsAvailable()))
			{
				Vibrator service;
				(service = (Vibrator) TimeStarterApp.instance.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
				// The pattern starts at once and gives five 400 ms pulses with 100 ms gaps; -1
				// plays it once.
				service.vibrate(new long[] {0, 400, 100, 400, 100, 400, 100, 400, 100, 400}, -1);
			}
		} 
		else if (!active && PartVisibility.isOn(TimeStarterApp.appState.activityTracker.distanceGpsState)) 
			scheduleChecks();
	}

	private void scheduleChecks()
	{
		if (!PartVisibility.isOn(TimeStarterApp.appState.activityTracker.distanceGpsState)) 
			return;
		
		TimeStarterApp.appState.actionHandler.addListener(this);
		TimeStarterApp.appState.systemData.mobileTraffic.gps.addListener(this);

		// Each alarm is scheduled only if it is not already pending, so repeated calls do not
		// stack alarms; the lock keeps check and schedule together.
		synchronized(this)
		{
			if (canVibrate(TimeStarterApp.instance.settings.isVibrateOnGpsLost()))
				if (!((ActivityRouter) null).isScheduled(AlarmType.GpsUnavailability)) 
					((ActivityRouter) null).schedule(AlarmType.GpsUnavailability, 30000, this);

			if (!((ActivityRouter) null).isScheduled(AlarmType.GpsUnavailabilityCheck)) 
				((ActivityRouter) null).schedule(AlarmType.GpsUnavailabilityCheck, 30000, this);
		}
	}

	/**
	 * Returns true if the phone is supposed to vibrate, false otherwise. Don't
	 * vibrate if user disabled vibrations in the application's settings, or
	 * no vibrators are available.
	 */
	private static boolean canVibrate(boolean vibrateInSettings)
	{
		if (!vibrateInSettings) 
			return false;
		
		Vibrator service = (Vibrator) TimeStarterApp.instance.getSystemService(Context.VIBRATOR_SERVICE);
		// hasVibrator exists only from Honeycomb on, so older devices count as able to vibrate
		// whenever the service is present.
		return service != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || service.hasVibrator());
	}

	private static void accumulateDistance(int step2, int step1)
	{
		float distance = (float) TimeStarterApp.appState.activityTracker.distanceTotal.getValue();
		int factor = TimeStarterApp.instance.settings.getGpsAccuracyFactor();
		// The factor is in hundredths of a metre per step, and 70 is used when the setting is not
		// positive: 20 steps at 70 add 14 m.
		if (factor <= 0) factor = 70;
		float delta = (step2 - step1) * factor / 100f;
		// The same delta goes into both the lifetime total and the since-reset total.
		TimeStarterApp.appState.activityTracker.distanceTotal.setValue(distance + delta);
		distance = (float) TimeStarterApp.appState.activityTracker.distanceSinceReset.getValue();
		TimeStarterApp.appState.activityTracker.distanceSinceReset.setValue(distance + delta);
	}

	public final boolean exportKml()
	{
		// The settings flags select which fields are written, and the result of the write is
		// passed straight back.
		return Equality.writeKml(
			TimeStarterApp.instance.settings.getExportIndex(), 
			TimeStarterApp.instance.settings.isExportDistance(), 
			TimeStarterApp.instance.settings.isExportCadence(), 
			TimeStarterApp.instance.settings.isExportTime(), 
			TimeStarterApp.instance.settings.isExportSpeed(), 
			TimeStarterApp.instance.settings.isExportHeartRate(), 
			TimeStarterApp.instance.settings.isExportAltitude(), 
			lastTrackPoints,
			getExportFile());
	}

	/** The file exportKml writes. */
	public static File getExportFile()
	{
		// The path is fixed, in the external storage root, so every export targets the same file.
		return new File(Environment.getExternalStorageDirectory(), "export.kml");
	}

}
