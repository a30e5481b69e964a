/*
 * Plain AlertDialog subclass, so its protected constructor can be called from this package.
 */
package app.timer.ui;

import android.app.AlertDialog;
import android.content.Context;

final class MessageDialog extends AlertDialog {
	MessageDialog(Context context) {
		super(context);
	}
}
