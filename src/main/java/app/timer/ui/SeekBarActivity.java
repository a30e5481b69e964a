/*
 * Lets the user set a level from 0 to 100 for a VolumeControl with a seek bar and shows a live
 * preview icon. start stores the control in a static field that layoutContent, canFinish and
 * SeekBarListener all read, so start must run before the activity is created. Dragging changes the
 * control's level through SeekBarListener. canFinish puts the level back to the value saved on
 * entry and returns the chosen level encoded in a LevelKey string as the result intent's action,
 * which settingsFromIntent parses.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.face.render.LevelKey;
import app.face.render.VolumeControl;

public class SeekBarActivity extends FormActivity {

  static VolumeControl settings;
  private SeekBar seekBar;
  private int savedValue;

  public static void start(VolumeControl provider, int requestCode, Activity context) {
    settings = provider;
    context.startActivityForResult(new Intent(context, SeekBarActivity.class), requestCode);
  }

  public static LevelKey settingsFromIntent(Intent intent) {
    return new LevelKey(intent.getAction());
  }

  /** The level screen that an action opened (request code 13) sets the level chosen there. */
  static void applyResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 13 && resultCode == RESULT_OK)
      settings.setLevel(settingsFromIntent(data).major, false);
  }

  @Override
  protected final void layoutContent(boolean darkTheme, Rect padding, LinearLayout content) {
    setTitle(settings.getLabel());
    TextView hint = new TextView(this);
    hint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    hint.setText(R.string.puzzle_panel_hint_text);
    ((LinearLayout.LayoutParams)hint.getLayoutParams()).setMargins(5, 0, 5, 5);
    content.addView(hint);

    // Uses the span between the left and right values of padding as the width for both the seek
    // bar and the icon size below.
    int availableWidth = padding.right-padding.left;
    ImageView imageView = new ImageView(this);
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    seekBar = (SeekBar)inflater.inflate(R.layout.activity_seek_bar, null);
    seekBar.setPadding(20, 5, 20, 5);

    seekBar.setLayoutParams(new LinearLayout.LayoutParams(availableWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    seekBar.setMax(100);
    seekBar.setProgress(settings.getLevel());

    seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, imageView));
    content.addView(seekBar);

    // Allows for four icons after an 80-pixel allowance, capped at 200: a width of 400 gives
    // (400-80)/4 = 80, and a width of 1000 gives 230, which is capped to 200.
    int imageSize = (availableWidth - 80) / 4;
    if (imageSize > 200) imageSize = 200;
    imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
    imageView.setImageDrawable(getDrawableCompat(getResources(), settings.getIconResource()));
    ((LinearLayout.LayoutParams) imageView.getLayoutParams()).setMargins(5, 5, 5, 0);
    content.addView(imageView);

    // The level is read before any drag, so canFinish can undo the live preview.
    savedValue = settings.getLevel();
  }

  @Override
  protected final boolean canFinish() {
    LevelKey intent = new LevelKey();
    intent.minor = settings.getIconResource();
    intent.major = seekBar.getProgress();
    intent.type = settings.getClass();

    // Restores the level saved on entry, so the chosen level reaches the caller only through the
    // LevelKey in the result.
    settings.setLevel(savedValue, false);

    Intent returnIntent = new Intent();
    returnIntent.setAction(intent.toString());
    setResult(RESULT_OK, returnIntent);
    return true;
  }
}
