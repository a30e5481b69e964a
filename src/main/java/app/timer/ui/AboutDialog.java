/*
 * Bare AlertDialog subclass that the settings screen fills in with its About message.
 */
package app.timer.ui;

import android.app.AlertDialog;
import android.content.Context;

final class AboutDialog extends AlertDialog {
	AboutDialog(Context context) {
		super(context);
	}
}
