/*
 * Closes the dialog it is attached to; the about dialog uses it for its Ok button.
 */
package app.timer.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
