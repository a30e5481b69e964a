/*
 * Chooses the screen quadrant (1 to 4, as BaseActivity.getScreenQuadrant numbers them) of a tap
 * gesture. Each row shows the action the gesture has in that quadrant. When started with
 * thenPickAction the action picker follows, and its result (request code =
 * quadrant) comes back with the quadrant added.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.complication.model.BlankSetting;
import app.complication.model.IntKey;
import app.complication.model.LabelIcon;
import app.complication.model.PrefixedString;
import app.timestarter.TimeStarterApp;

public class QuadrantPickerActivity extends BaseActionActivity {

	/** Quadrants 1 to 4 of the square split, then of the diagonal one. */
	private static final int[] squareIcons = {R.drawable.zone_top_right, R.drawable.zone_top_left,
			R.drawable.zone_bottom_left, R.drawable.zone_bottom_right};
	private static final int[] diagonalIcons = {R.drawable.zone_right, R.drawable.zone_top,
			R.drawable.zone_left, R.drawable.zone_bottom};

	/** gestureSubIndex: the tap count of an IntKey gesture, or 0 for the long press. */
	public static void start(int requestCode, Activity activity, int gestureSubIndex, boolean thenPickAction) {
		Intent intent = new Intent(activity, QuadrantPickerActivity.class);
		intent.putExtra("gestureSubIndexExtraName", gestureSubIndex);
		intent.putExtra("thenPickActionExtraName", thenPickAction);
		activity.startActivityForResult(intent, requestCode);
	}

	public static int getQuadrant(Intent data) {
		return data.getIntExtra("quadrantExtraName", 0);
	}

	@Override
	protected final List createItems(LinearLayout layout) {
		int subIndex = getIntent().getIntExtra("gestureSubIndexExtraName", 0);
		int[] icons = isDarkTheme() ? diagonalIcons : squareIcons;
		List rows = new ArrayList();
		for (int q = 1; q <= 4; q++) {
			PrefixedString gesture = subIndex == 0 ? new BlankSetting() : new IntKey(subIndex);
			gesture.prefix = q;
			LabelIcon display = PickerActivity.resolveItemDisplay(TimeStarterApp.instance.resolveAction(gesture), null, this);
			rows.add(createIconItem(icons[q - 1], display.textRes, null, display.text, 0, null, 0, 0, this,
					new QuadrantClickListener(this, q)));
			layout.addView((View) rows.get(q - 1));
		}
		return rows;
	}

	final void onQuadrantClicked(int q) {
		bounceView(views[q - 1]);
		if (getIntent().getBooleanExtra("thenPickActionExtraName", false)) {
			ActionPickerActivity.startPicker(q, false, this);
		} else {
			finishWith(new Intent(), q);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			finishWith(data, requestCode);
		}
	}

	private void finishWith(Intent data, int quadrant) {
		setResult(RESULT_OK, data.putExtra("quadrantExtraName", quadrant));
		finish();
	}

	static final class QuadrantClickListener implements View.OnClickListener {
		private final QuadrantPickerActivity owner;
		private final int quadrant;

		QuadrantClickListener(QuadrantPickerActivity owner, int quadrant) {
			this.owner = owner;
			this.quadrant = quadrant;
		}

		@Override
		public void onClick(View v) {
			owner.onQuadrantClicked(quadrant);
		}
	}
}
