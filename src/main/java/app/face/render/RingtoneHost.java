/*
 * Rings a ringtone: count starts, one every interval ms, while the ring stream's volume steps from
 * fadeStart to fadeEnd in fadeSteps steps spread over fadeDuration ms (no fade without an
 * AudioManager or steps).
 */
package app.face.render;

import android.media.AudioManager;
import android.media.Ringtone;

import app.timestarter.TimeStarterApp;

final class RingtoneHost
{
  void play(final Ringtone ringtone, int count, int fadeStart, int fadeEnd, int fadeSteps, int fadeDuration, int interval,
      final AudioManager audioManager)
  {
    for (int i = 0; i < count; i++)
      TimeStarterApp.instance.runDelayed(i * interval, new Runnable()
      {
        public void run()
        {
          ringtone.play();
        }
      });
    for (int step = 0; audioManager != null && step <= fadeSteps && fadeSteps > 0; step++)
    {
      final int volume = fadeStart + (fadeEnd - fadeStart) * step / fadeSteps;
      TimeStarterApp.instance.runDelayed(step * fadeDuration / fadeSteps, new Runnable()
      {
        public void run()
        {
          audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
        }
      });
    }
  }
}
