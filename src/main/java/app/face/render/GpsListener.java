/*
 * Registers one object with LocationManager for NMEA sentences, satellite status and GPS location
 * updates, and turns them into GpsCallback calls: onSatellites with a satellite count and mean
 * signal strength, onFix with the age of the latest $GPRMC time, and onError with a message
 * resource or exception text. start stores the callback and must succeed before events arrive,
 * because every handler calls it; it returns null on success or an error string. stop undoes each
 * registration in its own try, so one failure does not skip the rest.
 */
package app.face.render;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;

import app.timer.ui.R;
import app.timestarter.TimeStarterApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class GpsListener implements GpsStatus.Listener, GpsStatus.NmeaListener, OnNmeaMessageListener, LocationListener
{
  /**
   * Set only by start, after the provider check passes; null until then.
   */
  private GpsCallback callback;

  /** From API 24 on the satellites come through GnssStatus: the GpsStatus APIs are refused from API 31 on. */
  private final Object gnssCallback = Build.VERSION.SDK_INT < 24 ? null : new GnssStatus.Callback()
  {
    // Treated like the legacy stopped event, so it reports the provider error.
    @Override
    public void onStopped()
    {
      onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
    }

    @Override
    public void onSatelliteStatusChanged(GnssStatus status)
    {
      // Satellites are bucketed by fix use (index 0 used, 1 not used); the used bucket is reported
      // if it has any, else the unused one, with the truncated mean C/N0: used satellites at 30,
      // 40 and 35 dB-Hz give onSatellites(3, 35), and no satellites at all give (0, 0).
      float[] snr = new float[2];
      int[] count = new int[2];
      for (int i = 0; i < status.getSatelliteCount(); i++)
      {
        int used = status.usedInFix(i) ? 0 : 1;
        snr[used] += status.getCn0DbHz(i);
        count[used]++;
      }
      int k = count[0] > 0 ? 0 : 1;
      callback.onSatellites(count[k], count[k] > 0 ? (int) (snr[k] / count[k]) : 0);
    }
  };

  public String start(GpsCallback callback)
  {
    LocationManager lm = (LocationManager) TimeStarterApp.instance.getSystemService(Context.LOCATION_SERVICE);
    try
    {
      // Any exception from the provider check maps to the failure message rather than propagating.
      if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
        return TimeStarterApp.instance.getResources().getString(R.string.gpsProviderError);
    }
    catch (Exception e)
    {
      return TimeStarterApp.instance.getResources().getString(R.string.gpsFailureError);
    }

    // Stored before any listener is added, since each handler calls it.
    this.callback = callback;

    // the GpsStatus NMEA listener is refused from API 29 on
    if (!(Build.VERSION.SDK_INT >= 24 ? lm.addNmeaListener((OnNmeaMessageListener) this, null) : lm.addNmeaListener((GpsStatus.NmeaListener) this)))
      return TimeStarterApp.instance.getResources().getString(R.string.gpsListenerError);

    // gnssCallback is non-null exactly when this branch casts it, as both test API 24.
    if (!(Build.VERSION.SDK_INT >= 24 ? lm.registerGnssStatusCallback((GnssStatus.Callback) gnssCallback) : lm.addGpsStatusListener(this)))
      return TimeStarterApp.instance.getResources().getString(R.string.gpsListenerError);

    // Zero minimum time and distance ask for every update; onLocationChanged ignores the locations
    // themselves, and status and NMEA handling carry the results.
    lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    return null;
  }

  public void stop()
  {
    LocationManager lm = (LocationManager) TimeStarterApp.instance.getSystemService(Context.LOCATION_SERVICE);
    //noinspection EmptyCatchBlock
    try
    {
      if (Build.VERSION.SDK_INT >= 24) lm.removeNmeaListener((OnNmeaMessageListener) this); else lm.removeNmeaListener((GpsStatus.NmeaListener) this);
    }
    catch (Exception ignored)
    {
    }
    //noinspection EmptyCatchBlock
    try
    {
      if (Build.VERSION.SDK_INT >= 24) lm.unregisterGnssStatusCallback((GnssStatus.Callback) gnssCallback); else lm.removeGpsStatusListener(this);
    }
    catch (Exception ignored)
    {
    }
    //noinspection EmptyCatchBlock
    try
    {
      lm.removeUpdates(this);
    }
    catch (Exception ignored)
    {
    }
  }

  public void onLocationChanged(Location location)
  {
  }

  /**
   * Legacy GpsStatus path: the stopped event reports an error and returns; every other event,
   * listed or not, falls through to a fresh satellite count.
   */
  public void onGpsStatusChanged(int event)
  {
    switch (event)
    {
      case GpsStatus.GPS_EVENT_STARTED:
      case GpsStatus.GPS_EVENT_FIRST_FIX:
      case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
        break;

      case GpsStatus.GPS_EVENT_STOPPED:
        callback.onError(TimeStarterApp.instance.getResources().getString(R.string.gpsProviderError));
        return;
    }

    LocationManager lm = (LocationManager) TimeStarterApp.instance.getSystemService(Context.LOCATION_SERVICE);
    // Passing null has the manager allocate a new GpsStatus on each call.
    GpsStatus status = lm.getGpsStatus(null);

    float snr1 = 0f;
    float snr2 = 0f;
    int count1 = 0;
    int count2 = 0;

    for (GpsSatellite satellite : status.getSatellites())
    {
      if (satellite.usedInFix())
      {
        snr1 += satellite.getSnr();
        count1++;
      }
      else
      {
        snr2 += satellite.getSnr();
        count2++;
      }
    }

    // Same preference as the GnssStatus path: satellites used in the fix win, unused ones are
    // reported only when none is used, and the mean SNR is truncated to int.
    if (count1 > 0)
      callback.onSatellites(count1, (int) (snr1 / count1));
    else if (count2 > 0)
      callback.onSatellites(count2, (int) (snr2 / count2));
    else
      callback.onSatellites(0, 0);
  }

  public void onProviderDisabled(String provider)
  {
    // Any provider being disabled reports the GPS provider error; the provider name is not checked
    // here, unlike in onStatusChanged.
    callback.onError(TimeStarterApp.instance.getResources().getString(R.string.gpsProviderError));
  }

  public void onProviderEnabled(String provider)
  {
  }

  public void onStatusChanged(String provider, int status, Bundle extras)
  {
    if (!LocationManager.GPS_PROVIDER.equals(provider))
      return;

    // AVAILABLE reports nothing, OUT_OF_SERVICE is an error, TEMPORARILY_UNAVAILABLE reports zero
    // satellites with zero signal; other codes are ignored.
    switch (status)
    {
      case LocationProvider.AVAILABLE:
        break;

      case LocationProvider.OUT_OF_SERVICE:
        callback.onError(TimeStarterApp.instance.getResources().getString(R.string.gpsListenerError));
        break;

      case LocationProvider.TEMPORARILY_UNAVAILABLE:
        callback.onSatellites(0, 0);
        break;
    }
  }

  public void onNmeaMessage(String message, long timestamp)
  {
    // Adapts the API 24 listener's argument order to the legacy handler so both paths share one
    // parser.
    onNmeaReceived(timestamp, message);
  }

  public void onNmeaReceived(long timestamp, String nmea)
  {
    // Only recommended-minimum sentences carry the UTC time, date and validity flag used here.
    if (!nmea.startsWith("$GPRMC"))
      return;

    String items[] = nmea.split(",");

    SimpleDateFormat fmt = new SimpleDateFormat("ddMMyyHHmmss.SSS z");
    Date sourceGpsTime;
    try
    {
      // Field 9 holds the date as ddmmyy and field 1 the time as hhmmss.sss; appending +0000 makes
      // the parse UTC regardless of the device zone, and a parse error goes to onError.
      sourceGpsTime = fmt.parse(items[9] + items[1] + " +0000");
    }
    catch (ParseException e)
    {
      callback.onError(e.toString());
      return;
    }
    long now = System.currentTimeMillis();
    // Device clock minus GPS time in ms: a sentence stamped 09:30:15.000 handled when the device
    // reads 09:30:15.400 gives 400; a device clock running behind gives a negative value.
    long linkAge = now - sourceGpsTime.getTime();
    // Field 2 is the status letter: A is a valid fix, anything else is reported as unavailable.
    boolean available = items[2].trim().equals("A");

    callback.onFix(linkAge, available);
  }
}
