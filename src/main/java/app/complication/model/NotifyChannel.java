/*
 * Notification targets with label string ids; ActionKey stores them by name, so renaming a
 * constant breaks saved keys.
 */
package app.complication.model;

import app.timer.ui.R;

public enum NotifyChannel
{
	Speaker (R.string.notify_speaker), MessageBox (R.string.notify_message_box), Toast (R.string.notify_toast);

	public final int resId;

	NotifyChannel (int aResId)
	{
		resId = aResId;
	}
}
