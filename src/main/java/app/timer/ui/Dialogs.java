/*
 * Shows an OK/Cancel alert with the given title and message. The one listener receives both
 * clicks, and its which argument tells them apart.
 */
package app.timer.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** An OK/Cancel question; both buttons go to the listener. */
final class Dialogs {
    private Dialogs() {
    }

    static void show(String title, String message, Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).show();
    }
}
