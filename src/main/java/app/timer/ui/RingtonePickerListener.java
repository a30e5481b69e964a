/*
 * Opens the system ringtone picker for all ringtone types, with a title from a string resource and
 * the uri captured at construction passed as the existing selection. The result comes back to the
 * form activity under requestCode, where the subclass must handle it.
 */
package app.timer.ui;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;



final class RingtonePickerListener implements View.OnClickListener {
	
	private FormActivity activity;
	private final Uri uri;
	private final int requestCode;
	
	RingtonePickerListener(FormActivity activity, Uri uri, int requestCode) {
		this.activity = activity;
		this.uri = uri;
		this.requestCode = requestCode;
	}

	@Override
	public final void onClick(View view) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, FormActivity.getResourceString(R.string.select_ringtone));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
        activity.startActivityForResult(intent, requestCode);
	}
}
