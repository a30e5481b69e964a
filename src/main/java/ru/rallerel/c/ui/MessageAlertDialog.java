/*
 * A plain AlertDialog on the given context, built by show2.
 */
package ru.rallerel.c.ui;

import android.app.AlertDialog;
import android.content.Context;

final class MessageAlertDialog extends AlertDialog {
	MessageAlertDialog(MessageDialog d, Context ctx) {
		super(ctx);
	}
}
