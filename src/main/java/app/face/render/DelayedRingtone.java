/*
 * Runnable that, when run, plays the stored ringtone through RingtoneHost.play with the entry's
 * count, all four fade values zero, the stored duration in the seventh slot and no AudioManager.
 */
package app.face.render;

import android.media.Ringtone;

import app.complication.model.ConfigFlags;

final class DelayedRingtone implements Runnable
{
  private final int duration;
  private final ConfigFlags entry;
  private RingtoneHost RingtoneHost;
  private final Ringtone ringtone;

  DelayedRingtone(RingtoneHost RingtoneHost, Ringtone ringtone, ConfigFlags entry, int duration)
  {
    this.RingtoneHost = RingtoneHost;
    this.ringtone = ringtone;
    this.entry = entry;
    this.duration = duration;
  }

  public final void run()
  {
    RingtoneHost.play(ringtone, entry.count, 0, 0, 0, 0, duration, null);
  }
}
