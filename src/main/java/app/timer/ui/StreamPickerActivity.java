/*
 * Lists the int STREAM_ constants of AudioManager, found by reflection, as selectable rows. A tap
 * returns the field name under "fieldNameExtra". The static helpers turn such a name back into its
 * stream value or a label. The seven common streams get string resources; any other stream shows
 * its name without the prefix.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;


import app.complication.model.Action;
import app.complication.model.LabelIcon;
import ru.rallerel.shell.ConstantInfo;
import ru.rallerel.shell.FieldFinder;

public class StreamPickerActivity extends BaseActionActivity {
	public static void launchForResult(int requestCode, Activity context) {
		context.startActivityForResult(new Intent(context, StreamPickerActivity.class), requestCode);
	}

	public static String getFieldName(Intent intent) {
		return intent.getStringExtra("fieldNameExtra");
	}

	/**
	 * action.value names an AudioManager field. An unknown name or a failed read gives -1.
	 */
	public static int getActionStreamValue(Action action) {
		try {
			return (Integer) AudioManager.class.getField(action.value).get(null);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Uses the resource label when one exists. Otherwise it uses the derived text, which is null
	 * when the field lookup fails.
	 */
	public static LabelIcon describeStream(Action action, Context context) {
		final Resources resources = context.getResources();
		final int strRes;
		if((strRes = getStreamLabelRes(action.value)) != 0)
			return new LabelIcon(strRes, R.drawable.ic_sound);
		else
			return new LabelIcon(getStreamLabel(action.value, resources), null, 0, R.drawable.ic_sound);
	}

	/**
	 * Returns 0 both for a field it cannot read and for a stream outside the seven listed, so
	 * callers fall back to getStreamLabel.
	 */
	public static int getStreamLabelRes(String field) {
		final int streamValue;
		try {
			streamValue = (Integer) AudioManager.class.getField(field).get(null);
		} catch (Exception e) {
			return 0;
		}
		int labelRes = 0;
		if(streamValue == AudioManager.STREAM_ALARM)
			labelRes = R.string.stream_alarm;
		else if(streamValue == AudioManager.STREAM_DTMF)
			labelRes = R.string.stream_DTMF;
		else if(streamValue == AudioManager.STREAM_MUSIC)
			labelRes = R.string.stream_music;
		else if(streamValue == AudioManager.STREAM_NOTIFICATION)
			labelRes = R.string.stream_notification;
		else if(streamValue == AudioManager.STREAM_RING)
			labelRes = R.string.stream_ring;
		else if(streamValue == AudioManager.STREAM_SYSTEM)
			labelRes = R.string.stream_system;
		else if(streamValue == AudioManager.STREAM_VOICE_CALL)
			labelRes = R.string.stream_voice_call;
		return labelRes;
	}

	/**
	 * Returns null when the field cannot be read.
	 */
	public static String getStreamLabel(String field, Resources resources) {
		final int streamValue;
		try {
			streamValue = (Integer) AudioManager.class.getField(field).get(null);
		} catch (Exception e) {
			return null;
		}
		int labelRes = 0;
		if(streamValue == AudioManager.STREAM_ALARM)
			labelRes = R.string.stream_alarm;
		else if(streamValue == AudioManager.STREAM_DTMF)
			labelRes = R.string.stream_DTMF;
		else if(streamValue == AudioManager.STREAM_MUSIC)
			labelRes = R.string.stream_music;
		else if(streamValue == AudioManager.STREAM_NOTIFICATION)
			labelRes = R.string.stream_notification;
		else if(streamValue == AudioManager.STREAM_RING)
			labelRes = R.string.stream_ring;
		else if(streamValue == AudioManager.STREAM_SYSTEM)
			labelRes = R.string.stream_system;
		else if(streamValue == AudioManager.STREAM_VOICE_CALL)
			labelRes = R.string.stream_voice_call;
		// substring(7) strips the 7-character "STREAM_" prefix, for example "STREAM_ACCESSIBILITY"
		// becomes "ACCESSIBILITY".
		return labelRes == 0 ? field.substring(7) : resources.getString(labelRes);
	}

	/**
	 * Same lookup as getActionStreamValue but from a bare field name, with -1 on failure.
	 */
	public static int getStreamValue(String field) {
		try {
			return (Integer) AudioManager.class.getField(field).get(null);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	protected final List createItems(LinearLayout layout) {
		final List fields = FieldFinder.findFields(AudioManager.class, true, "STREAM_", null, true, Integer.TYPE);
		Log.i("TimeStarterLog", "fs.size=" + fields.size());
		final List result = new ArrayList();
		for(int i = 0; i < fields.size(); i++) {
			final String field = ((ConstantInfo) fields.get(i)).name;
			final int labelRes;
			final String label;
			// Rows get either a resource id or a text label, never both.
			if((labelRes = getStreamLabelRes(field)) == 0)
				label = getStreamLabel(field, getResources());
			else
				label = null;
			// j is the row's position in result, which onStreamSelected uses to find the view to
			// bounce.
			final int j = result.size();
			result.add(createIconItem(R.drawable.ic_sound, labelRes, null, label, 0, null, i, 0, this, new StreamClickListener(this, field, j)));
			layout.addView((View) result.get(result.size() - 1));
		}
		return result;
	}

	static void onStreamSelected(StreamPickerActivity activity, String field, int index) {
		bounceView(activity.views[index]);
		// getFieldName reads this extra back in the caller.
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("fieldNameExtra", field));
		activity.finish();
	}
}
