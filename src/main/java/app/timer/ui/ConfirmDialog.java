/*
 * An AlertDialog bound to a context; the launcher argument is not stored.
 */
package app.timer.ui;

import android.app.AlertDialog;
import android.content.Context;

final class ConfirmDialog extends AlertDialog {

    ConfirmDialog(final ActionLauncher launcher, Context context)
    {
        super(context);
    }
}
