/*
 * Rings a ringtone for length ms (to its end when length is 0 or less), started again every interval
 * ms within that time when it has ended (no repeat when interval is 0), while the ring stream's
 * volume steps from fadeStart to fadeEnd in fadeSteps steps spread over fadeDuration ms (no fade
 * without an AudioManager or steps). ring plays a sound in the form that SoundPickerActivity stores.
 */
package app.face.render;

import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import app.complication.model.ConfigFlags;
import app.timestarter.TimeStarterApp;

public final class RingtoneHost
{
  /** Rings the sound now: label is its uri, count how long it rings in ms, visible whether it repeats. */
  public static void ring(ConfigFlags sound)
  {
    Ringtone ringtone = RingtoneManager.getRingtone(TimeStarterApp.instance, Uri.parse(sound.label));
    if (ringtone != null)
      new DelayedRingtone(new RingtoneHost(), ringtone, sound, sound.visible ? 1000 : 0).run();
  }

  void play(final Ringtone ringtone, int length, int fadeStart, int fadeEnd, int fadeSteps, int fadeDuration, int interval,
      final AudioManager audioManager)
  {
    ringtone.play();
    for (int time = interval; interval > 0 && time < length; time += interval)
      TimeStarterApp.instance.runDelayed(time, new Runnable()
      {
        public void run()
        {
          if (!ringtone.isPlaying())
            ringtone.play();
        }
      });
    if (length > 0)
      TimeStarterApp.instance.runDelayed(length, new Runnable()
      {
        public void run()
        {
          ringtone.stop();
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
