package app.face.render;

import app.timestarter.AlarmType;
import app.timestarter.ActivityRouter;
import app.timestarter.TimeStarterApp;
import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.monitor.events.ActionHandler;
import app.monitor.events.StepListener;
import app.dalvezo.DataListener;
import app.dalvezo.DataPoint;
import app.export.Equality;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Vibrator;

import java.io.File;
import java.util.List;

public final class DistanceTracker implements FaceListener, StepListener, DataListener
{
	private int lastStepCounter, lastStepsTotal;
	private Location lastLocation;
	private boolean active;
	private long lastLocationTime;
	
	public final void register()
	{
		TimeStarterApp.appState.state.stepCounter.register(this);
		TimeStarterApp.appState.state.stepsTotal.register(this);
		TimeStarterApp.appState.state.gpsState.register(this);
		TimeStarterApp.appState.state.distanceTotal.register(this);
		setActive(false);
	}

	@Override 
	public final void onAvailabilityChanged(boolean available)
	{
		if (!available || System.currentTimeMillis() - lastLocationTime > 30000)
			setActive(false);
	}

	@Override
	public final void onLocation(Location location)
	{
		setActive(true);
		float gpsDistance;
		int totalSteps;

		if (lastLocation == null)
			lastLocation = location;
		else
		{
			if ((gpsDistance = calculateDistance(lastLocation, location)) > 50)
			{
				if (gpsDistance > location.getAccuracy() * 7)
				{
					TimeStarterApp.appState.state.gpsDistance.set((float) TimeStarterApp.appState.state.gpsDistance.get() + gpsDistance);
					TimeStarterApp.appState.state.distanceTotal.set((float) TimeStarterApp.appState.state.distanceTotal.get() + gpsDistance);

					lastLocation = location;
				}
			}
		}
		lastLocationTime = System.currentTimeMillis();
		
		totalSteps = (int) TimeStarterApp.appState.state.stepsSinceReset.get();
		if (PartVisibility.isVisible(TimeStarterApp.appState.state.distanceInsteadOfStepsState)) 
			totalSteps = (int) TimeStarterApp.appState.state.stepsAfterDistance.get();

		List<DataPoint> lastTrackPoints = null;
		
		lastTrackPoints.add(new DataPoint((float) location.getLatitude(), 
				                          (float) location.getLongitude(), 
				                          totalSteps, 
				                          (int) (float) TimeStarterApp.appState.state.distanceTotal.get(), 
				                          (int) TimeStarterApp.appState.steps.stepData.counter.value.get(),
				                          location.getSpeed(), 
				                          location.getAccuracy(), 
				                          lastLocationTime));

		// Once the track is full, the oldest 100 points are dropped
		if (lastTrackPoints.size() >= 10000)
		{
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
	public final void onDataChanged(SettingKey key)
	{
		int newValue;
		
		switch(key)
		{
			case DistanceGpsState:
				if (PartVisibility.isVisible(TimeStarterApp.appState.state.gpsState)) 
					scheduleChecks();
				else
				{
					((ActivityRouter) null).cancel(AlarmType.GpsUnavailability);
					((ActivityRouter) null).cancel(AlarmType.GpsUnavailabilityCheck);
					((ActionHandler) null).unregister(this);
					TimeStarterApp.appState.sensors.gps.listeners.unregister(this);
				}
				break;
				
			case GPS:
				if (!PartVisibility.isVisible(TimeStarterApp.appState.sensors.gps.listeners)) 
					setActive(false);
				break;
				
			case DistanceSinceReset:
				if ((float) TimeStarterApp.appState.state.distanceTotal.get() == 0) 
				{
					List<DataPoint> lastTrackPoints = null;
					lastTrackPoints.clear();
				}
				break;
				
			case StepCounter:
				newValue = (int) TimeStarterApp.appState.state.stepCounter.get();
			
				if (!active && !PartVisibility.isVisible(TimeStarterApp.appState.state.stepCounterState))
					accumulateDistance(newValue, lastStepCounter);
				lastStepCounter = newValue;
				break;
				
			case StepsTotal:
				newValue = (int) TimeStarterApp.appState.state.stepsTotal.get();
			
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
		if (active && !wasActive)
		{
			((ActivityRouter) null).cancel(AlarmType.GpsUnavailability);
			if (canVibrate(TimeStarterApp.instance.settings.isVibrateOnGpsAvailable()))
			{
				Vibrator service;
				(service = (Vibrator) TimeStarterApp.instance.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
				service.vibrate(new long[] {0, 400, 100, 400, 100, 400, 100, 400, 100, 400}, -1);
			}
		} 
		else if (!active && PartVisibility.isVisible(TimeStarterApp.appState.state.gpsState)) 
			scheduleChecks();
	}

	private void scheduleChecks()
	{
		if (!PartVisibility.isVisible(TimeStarterApp.appState.state.gpsState)) 
			return;
		
		((ActionHandler) null).register(this);
		TimeStarterApp.appState.sensors.gps.listeners.register(this);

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
		return service != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || service.hasVibrator());
	}

	private static void accumulateDistance(int step2, int step1)
	{
		float distance = (float) TimeStarterApp.appState.state.gpsDistance.get();
		int factor = TimeStarterApp.instance.settings.getGpsAccuracyFactor();
		if (factor <= 0) factor = 70;
		float delta = (step2 - step1) * factor / 100f;
		TimeStarterApp.appState.state.gpsDistance.set(distance + delta);
		distance = (float) TimeStarterApp.appState.state.distanceTotal.get();
		TimeStarterApp.appState.state.distanceTotal.set(distance + delta);
	}

	public final boolean exportKml()
	{
		return Equality.export(
			TimeStarterApp.instance.settings.getExportIndex(), 
			TimeStarterApp.instance.settings.isExportSpeed(), 
			TimeStarterApp.instance.settings.isExportTime(), 
			TimeStarterApp.instance.settings.isExportAltitude(), 
			TimeStarterApp.instance.settings.isExportHeartRate(), 
			TimeStarterApp.instance.settings.isExportDistance(), 
			TimeStarterApp.instance.settings.isExportCadence(), 
			null,
			new File("/sdcard/export.kml"));
	}

}
