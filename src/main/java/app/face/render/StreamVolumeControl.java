/*
 * VolumeControl for one audio stream picked by URI, exposing its volume as a 0 to 100 percentage.
 * getLevel and setLevel scale between that percentage and the stream's own step range,
 * getIconResource maps the percentage to one of eleven icons, and setLevel can play a beep on the
 * same stream afterwards.
 */
package app.face.render;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import app.timer.ui.StreamPickerActivity;
import app.timer.ui.R;
import app.timestarter.TimeStarterApp;

public final class StreamVolumeControl implements VolumeControl
{
  private int streamType;
  private String ringtoneUri;

  public StreamVolumeControl(String uri)
  {
    ringtoneUri = uri;
    streamType = StreamPickerActivity.getStreamValue(uri);
  }

  public String getLabel()
  {
    Resources resources = TimeStarterApp.instance.getResources();
    String text = resources.getString(R.string.volumeLabel);
    return StreamPickerActivity.getStreamLabel(ringtoneUri, resources) + " (" + text + ')';
  }

  public int getIconResource()
  {
    return iconForLevel(getLevel());
  }

  /**
   * Bands of ten centred on multiples of ten: 44 gives volume_40, 45 gives volume_50, 95 and above
   * give volume_100, and negatives give volume_0.
   */
  public static int iconForLevel(int level)
  {
    if (level < 5)
      return R.drawable.volume_0;
    if (level < 15)
      return R.drawable.volume_10;
    if (level < 25)
      return R.drawable.volume_20;
    if (level < 35)
      return R.drawable.volume_30;
    if (level < 45)
      return R.drawable.volume_40;
    if (level < 55)
      return R.drawable.volume_50;
    if (level < 65)
      return R.drawable.volume_60;
    if (level < 75)
      return R.drawable.volume_70;
    if (level < 85)
      return R.drawable.volume_80;
    if (level < 95)
      return R.drawable.volume_90;
    return R.drawable.volume_100;
  }

  public int getLevel()
  {
    AudioManager audioManager = (AudioManager) TimeStarterApp.instance.getSystemService(Context.AUDIO_SERVICE);
    int maxLevel = audioManager.getStreamMaxVolume(streamType);
    int currentLevel = audioManager.getStreamVolume(streamType);

    // Truncates: with 15 steps and the stream at 7, the step is 6.67 and the result 46.
    final float step = 100f / maxLevel;
    return (int) (step * currentLevel);
  }

  // Valid range is 0 to 100.

  public void setLevel(int value, boolean beep)
  {
    AudioManager audioManager = (AudioManager) TimeStarterApp.instance.getSystemService(Context.AUDIO_SERVICE);
    int maxLevel = audioManager.getStreamMaxVolume(streamType);

    // Also truncates, so 50 with 15 steps sets step 7, which getLevel reads back as 46.
    float step = maxLevel / 100f;
    int level = (int) (step * value);
    // Flags 0 sets the volume without showing the system volume UI or playing a sound.
    audioManager.setStreamVolume(streamType, level, 0);

    if (!beep)
      return;

    Resources resources = TimeStarterApp.instance.getResources();
    // Builds an android.resource URI naming the bundled beep by package, type and entry so
    // RingtoneManager can open it.
    Uri uri = new Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(resources.getResourcePackageName(R.raw.beep))
        .appendPath(resources.getResourceTypeName(R.raw.beep))
        .appendPath(resources.getResourceEntryName(R.raw.beep))
        .build();
    Ringtone ringtone = RingtoneManager.getRingtone(TimeStarterApp.instance, uri);
    // The ringtone is routed to the same stream so the beep sounds at the new level; below API 21
    // the legacy setter is used.
    if (Build.VERSION.SDK_INT < 21)
      //noinspection deprecation
      ringtone.setStreamType(streamType);
    else
    {
      AudioAttributes.Builder builder = new AudioAttributes.Builder();
      builder.setLegacyStreamType(streamType);
      ringtone.setAudioAttributes(builder.build());
    }

    ringtone.play();
  }
}
