/*
 * Form for choosing an alert sound: a file or ringtone, an enabled flag, a delay and a repeat
 * flag. layoutContent builds the controls, onActivityResult stores the chosen Uri in pathView's
 * tag, and canFinish packs everything into a ConfigFlags string. readSoundData turns that string
 * back into a ConfigFlags.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;


import app.timestarter.TimeStarterApp;
import app.complication.model.ConfigFlags;
import ru.rallerel.chooser.FileSearchActivity;

public class SoundPickerActivity extends FormActivity {
  /**
   * Indexed by the delay spinner's position, so its order must match the spinner entries.
   */
  public static final int[] delayValues = { 2000, 5000, 10000, 15000, 20000, 30000, -1};

  private CheckBox enabledBox, repeatBox;
  private Spinner delaySpinner;
  private TextView pathView;

  public static void launchForResult(int requestCode, Activity context) {
    context.startActivityForResult(new Intent(context, SoundPickerActivity.class), requestCode);
  }

  public static ConfigFlags readSoundData(Intent intent) {
  	final ConfigFlags data = new ConfigFlags();
  	data.deserialize(intent.getStringExtra("soundDataExtraName"));
  	return data;
  }

  @Override
  protected final void layoutContent(boolean darkTheme, Rect bounds, LinearLayout layout) {
    delaySpinner = new Spinner(this);
  	enabledBox = new CheckBox(this);

  	pathView = addRingtoneOptions(null, -1, false, delaySpinner, enabledBox, layout, delayValues, 1, 2);
  	// add repeat box after row
    repeatBox = new CheckBox(this);
    repeatBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    repeatBox.setText(R.string.repeat_sound_text);
    ((LinearLayout.LayoutParams)repeatBox.getLayoutParams()).setMargins(0, 5, 0, 10);
    layout.addView(repeatBox);
  }

  @Override
  protected final boolean canFinish() {
		// The tag holds the Uri set in onActivityResult; it stays null until something is chosen.
		final Uri uri = (Uri) pathView.getTag();
		if(uri == null) {
			Toast.makeText(TimeStarterApp.instance, R.string.no_file_selected, Toast.LENGTH_SHORT).show();
			return false;
		}

		final String filePath = uri.toString();
		// Delay is the delayValues entry at the spinner's position, for example position 1 gives
		// 5000.
		final ConfigFlags data = new ConfigFlags(enabledBox.isChecked(), repeatBox.isChecked(), delayValues[delaySpinner.getSelectedItemPosition()], filePath);

    final Intent intent = new Intent();

    // Serialized by toString and read back with deserialize in readSoundData.
    final String dataString = data.toString();
    intent.putExtra("soundDataExtraName", dataString);

    setResult(Activity.RESULT_OK, intent);
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch(requestCode) {
    case 2 :
      // The file chooser reports success with result code 3, not RESULT_OK.
      if(resultCode != 3)
        return;
      File file = FileSearchActivity.resultFileFromIntent(data);
      pathView.setTag(Uri.fromFile(file));
      pathView.setText(file.getName());
      break;
    case 1 :
      if(resultCode != Activity.RESULT_OK)
        return;
      Uri uri;
      String title;
      // Uses the ringtone title, or the Uri path when the title is null or blank. With no Uri, the
      // tag becomes null and canFinish refuses to finish.
      if((uri = getRingtoneUri(data)) != null) {
        if(((title = getRingtoneTitle(uri, this)) == null) || title.trim().equals(""))
         title = uri.getPath();
      } else
        title = "";
      pathView.setTag(uri);
      pathView.setText(title);
      break;
    }
  }
}
