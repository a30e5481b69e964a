/*
 * Receives GPS results: error text, satellite count with mean signal, and fix age.
 */
package app.face.render;

public interface GpsCallback
{
  public void onError(String reason);
  public void onSatellites(int count, int snr);
  public void onFix(long linkAge, boolean available);
}
