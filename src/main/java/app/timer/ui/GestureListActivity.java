/*
 * Lists seven gestures, each with the action saved for it, and lets the user assign an action or,
 * when started for result, pick a gesture and hand it back. Rows are numbered from 1, and
 * onActivityResult treats the request code as that row number and uses it to find the row's label
 * view. gestureAt turns a 0-based index into the gesture value, and buildRow and fillRow turn its
 * saved action into row text. In quadrant mode the first four gestures can carry a quadrant prefix
 * from 1 to 4.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.complication.model.ActionType;
import app.complication.model.BlankSetting;
import app.complication.model.HardwareKey;
import app.complication.model.IntKey;
import app.complication.model.KeyAction;
import app.complication.model.LabelIcon;
import app.complication.model.PrefixedString;
import app.complication.model.Value;
import app.complication.model.ValueAction;
import app.export.Equality;
import app.timestarter.TimeStarterApp;

public class GestureListActivity extends BaseActionActivity {
	
	/**
	 * Read from the launching intent in createItems; when true, a pick returns the gesture instead
	 * of editing its action.
	 */
	boolean forResult;
	
	private static final int [] iconIds = {
		R.drawable.five, R.drawable.google_fit,
		R.drawable.key_gesture, R.drawable.down_arrow,
		R.drawable.up_arrow, R.drawable.left_arrow,
		R.drawable.right_arrow
	};
	
	private static final int [] labelIds = {
		R.string.tap, R.string.double_tap, 
		R.string.triple_tap, R.string.long_press, 
		R.string.global_back, R.string.global_home, 
		R.string.global_menu
	};
	
	public static void start(Context activity) {
		Intent start = new Intent(activity, GestureListActivity.class);
		activity.startActivity(start);
	}

	public static void startForResult(int requestCode, Activity activity) {
		Intent start = new Intent(activity, GestureListActivity.class);
		start.putExtra("isStartedForResultExtraName", true);
		activity.startActivityForResult(start, requestCode);
	}

	/**
	 * Maps a 0-based index: 0 to 2 give IntKey 1 to 3, 3 gives BlankSetting, and 4 or more index
	 * HardwareKey from 0, so index 5 gives HardwareKey.values()[1].
	 */
	private static Value gestureAt(int position) {
		Value action;
		if (position < 3) {
			action = new IntKey(position + 1);
		} else if (position == 3) {
			action = new BlankSetting();
		} else {
			action = new KeyAction(
					HardwareKey.values()[position - 3 - 1]);
		}
		return action;
	}

	/**
	 * Rebuilds the gesture a caller received; a quadrant of 0 or less, or a gesture without a
	 * prefix, leaves the value unprefixed.
	 */
	public static Value getGestureFromIntent(Intent data) {
		int index = data.getIntExtra("gestureIndexExtraName", -1);
		Value action = gestureAt(index);
		int prefix = data.getIntExtra("quadrantExtraName", 0);
		if (prefix > 0 && action instanceof PrefixedString) {
			((PrefixedString) action).prefix = prefix;
		}
		return action;
	}

	@Override
	protected final List createItems(LinearLayout contentPanel) {
		forResult = getIntent().getBooleanExtra("isStartedForResultExtraName", false);
		List list = new ArrayList<View>();
		for (int i = 0; i < iconIds.length; i++) {
			Value action = gestureAt(i);
			RowInfo row = buildRow(action);
			list.add(
					createIconItem(iconIds[i], 
							0, null, 
							getResources().getString(labelIds[i]), 
							row.labelId,
							row.iconId, 0, i + 1, this, 
							new GestureClickListener(this, i + 1)));
			// Each row is added to the panel as soon as it is built, so the panel order matches
			// the icon and label arrays.
			contentPanel.addView((View) list.get(list.size() - 1));
		}
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// -1 means no quadrant, and it stays -1 outside quadrant mode.
		int quadrant = -1;
		if (TimeStarterApp.instance.settings.isQuadrantMode()) {
			quadrant = QuadrantPickerActivity.getQuadrant(data);
		}
		// When choosing for a caller, the picked row is forwarded as a 0-based index together with
		// any quadrant, and nothing is saved here.
		if (forResult) {
			data = new Intent();
			data.putExtra("gestureIndexExtraName", requestCode - 1);
			if (quadrant > 0) {
				data.putExtra("quadrantExtraName", quadrant);
			}
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		Value action = gestureAt(requestCode - 1);
		if (!PickerActivity.hasRequiredSettings(action, this)) {
			return;
		}
		if (quadrant > 0 && action instanceof PrefixedString) {
			((PrefixedString) action).prefix = quadrant;
		}
		ActionType type = ActionPickerActivity.actionFromIntent(data);
		ValueAction saved = new ValueAction(action, type, null);
		// Without an action type, the saved entry keeps a null value.
		if (type != null) {
			saved.value = ActionPickerActivity.dataFromIntent(data);
		}
		TimeStarterApp.instance.saveAction(saved);
		// The row as it is built: with quadrants, it tells whether they differ
		RowInfo row = buildRow(gestureAt(requestCode - 1));
		// The label view's id is the row's 1-based number, the same as the request code; literal
		// text wins over the string resource.
		TextView label = (TextView) findViewById(requestCode);
		if (row.iconId != null) {
			label.setText(row.iconId);
		} else {
			label.setText(row.labelId);
		}
	}

	/**
	 * In quadrant mode, a prefixed gesture is resolved under prefixes 1 to 4 on a fresh copy. If
	 * any prefix resolves differently from the one before, the row shows
	 * R.string.identical_gesture and the loop stops; for example, prefixes 1 and 2 equal but 3
	 * different ends at i = 3. Otherwise the shared action fills the row.
	 */
	private RowInfo buildRow(Value action) {
		RowInfo holder = new RowInfo();
		if (action instanceof PrefixedString 
				&& TimeStarterApp.instance.settings.isQuadrantMode()) {
			PrefixedString secondary;
			if (action instanceof IntKey) {
				secondary = new IntKey(
						((IntKey) action).value);
			} else {
				secondary = new BlankSetting();
			}
			ValueAction defined = null;
			if (TimeStarterApp.instance.settings.isQuadrantMode()) {
				for (int i = 1; i < 5; i++) {
					secondary.prefix = i;
					ValueAction check = TimeStarterApp.instance.resolveAction(secondary);
					if (i > 1 && !Equality.equalsNullSafe(check, defined)) {
						holder.labelId = R.string.identical_gesture;
						break;
					}
					defined = check;
				}
			} else {
				defined = TimeStarterApp.instance.resolveAction(secondary);
			}
			if (holder.labelId == 0) {
				fillRow(holder, defined);
			}
		} else {
			ValueAction defined = TimeStarterApp.instance.resolveAction(action);
			fillRow(holder, defined);
		}	
		return holder;
	}

	/**
	 * A null action means nothing is assigned, shown by R.string.tap_empty_gesture with no text.
	 */
	private void fillRow(RowInfo row, ValueAction saved) {
		if (saved == null) {
			row.labelId = R.string.tap_empty_gesture;
		} else {
			LabelIcon item = PickerActivity.resolveItemDisplay(saved, null, this);
			row.iconId = item.text;
			row.labelId = item.textRes;
		}
	}
}
