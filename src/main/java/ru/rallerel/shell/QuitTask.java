/*
 * Ends the message loop of the thread it runs on.
 */
package ru.rallerel.shell;

import android.os.Looper;

final class QuitTask implements Runnable
{
	QuitTask(LooperThread thread)
	{
	}

	public final void run()
	{
		Looper.myLooper().quit();
	}
}
