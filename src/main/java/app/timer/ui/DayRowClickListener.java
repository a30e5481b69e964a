/*
 * Lets the user reorder the day rows of the speech settings screen by clicking them. A click on a
 * marked row unmarks it. A click while no row is marked marks the clicked row. A click while
 * another row is marked swaps the two rows and clears the mark. The mark lives in each row's tag,
 * which SpeechSettingsActivity.markView sets.
 */
package app.timer.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

final class DayRowClickListener implements View.OnClickListener {

	private SpeechSettingsActivity settings;
	private final LinearLayout container;

	DayRowClickListener(SpeechSettingsActivity settings, LinearLayout container) {
		this.settings = settings;
		this.container = container;
	}

	@Override
	public final void onClick(View v) {

		Boolean isOn = (Boolean) v.getTag();
		if (isOn != null && isOn) {
			settings.markView(v, false);
			return;
		}

		int topIndex = -1;
		for (int a = 0; a < container.getChildCount(); a++) {
			View vv = container.getChildAt(a);
			if (vv == v) {
				topIndex = a;
				break;
			}
		}

		// If another row is marked, swap it with the clicked row
		for (int a = 0; a < container.getChildCount(); a++) {
			View vv = container.getChildAt(a);

			isOn = (Boolean) vv.getTag();
			if (isOn != null && isOn) {
				settings.markView(vv, false);
				// The checkbox array is swapped together with the views, so dayChecks stays in
				// screen order for onPause to save.
				CheckBox chk = settings.dayChecks[topIndex];
				settings.dayChecks[topIndex] = settings.dayChecks[a];
				settings.dayChecks[a] = chk;
				// This remove-and-insert order swaps any two positions: with rows R0,R1,R2,
				// clicking R0 while R2 is marked gives R1,R2, then R1,R2,R0, then R1,R0, and
				// finally R2,R1,R0.
				container.removeViewAt(topIndex);
				container.addView(v, a);
				container.removeView(vv);
				container.addView(vv, topIndex);

				return;
			}
		}

		settings.markView(v, true);
	}
}
