/*
 * Returns the chosen settings action to the activity that started the picker. On click it bounces
 * the row, puts the constant's field name in the result under fieldNameExtra, sets RESULT_OK and
 * closes the picker.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SettingClickListener implements View.OnClickListener {

	private SystemSettingsPickerActivity owner;
	private final ResolveEntry entry;
	private final int index;

	SettingClickListener(SystemSettingsPickerActivity owner, ResolveEntry entry, int index) {
		this.owner = owner;
		this.entry = entry;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		// index counts only the rows added before this one, so it can differ from the entry's
		// place in the sorted list once duplicate labels are skipped.
		BaseActivity.bounceView(owner.views[index]);
		Intent data = new Intent().putExtra("fieldNameExtra", entry.fieldName);
		owner.setResult(Activity.RESULT_OK, data);
		owner.finish();
	}

}
