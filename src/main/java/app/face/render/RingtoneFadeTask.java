/*
 * Runnable that forwards a stored ringtone, the entry's count, a full set of fade parameters and
 * an AudioManager to RingtoneHost.play when run, so a fading playback can be posted for later.
 */
package app.face.render;

import android.media.AudioManager;
import android.media.Ringtone;

import app.complication.model.ConfigFlags;

final class RingtoneFadeTask implements Runnable
{
  private final int fadeDuration;
  private final int fadeStart;
  private final AudioManager audioManager;
  private final ConfigFlags entry;
  private final int fadeEnd;
  private final int fadeInterval;
  private final int fadeSteps;
  private RingtoneHost RingtoneHost;
  private final Ringtone ringtone;

  RingtoneFadeTask(RingtoneHost RingtoneHost, Ringtone ringtone, ConfigFlags entry, int fadeStart, int fadeEnd, int fadeSteps, int fadeDuration, int fadeInterval, AudioManager audioManager)
  {
    this.RingtoneHost = RingtoneHost;
    this.ringtone = ringtone;
    this.entry = entry;
    this.fadeStart = fadeStart;
    this.fadeEnd = fadeEnd;
    this.fadeSteps = fadeSteps;
    this.fadeDuration = fadeDuration;
    this.fadeInterval = fadeInterval;
    this.audioManager = audioManager;
  }

  public final void run()
  {
    // entry.count is read when the task runs rather than when it is built.
    RingtoneHost.play(ringtone, entry.count, fadeStart, fadeEnd, fadeSteps, fadeDuration, fadeInterval, audioManager);
  }
}
