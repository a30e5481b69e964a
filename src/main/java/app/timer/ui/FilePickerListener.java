/*
 * Starts the file chooser at the external storage directory, with a select-file title. It passes
 * along the form activity, requestCode and the app's current package, so the result returns to
 * that activity under the given code.
 */
package app.timer.ui;

import android.os.Environment;
import android.view.View;


import app.timestarter.TimeStarterApp;
import ru.rallerel.chooser.FileSearchActivity;

final class FilePickerListener implements View.OnClickListener {
	
	private FormActivity activity;
	private final int requestCode;
	
	FilePickerListener(FormActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public final void onClick(View view) {
        FileSearchActivity.pickFileByTouchingIt(Environment.getExternalStorageDirectory(), FormActivity.getResourceString(R.string.select_file), 
        	activity, requestCode, TimeStarterApp.settings.getThemeId());
	}
}
