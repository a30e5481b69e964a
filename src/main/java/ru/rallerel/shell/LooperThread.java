/*
 * Runs a task on a new thread that has its own Android Looper, then keeps that thread handling
 * messages until quit() posts a QuitTask to it. The Handler is created only inside run(), so
 * quit() throws if called before the thread starts.
 */
package ru.rallerel.shell;

import android.os.Handler;
import android.os.Looper;

public final class LooperThread extends Thread
{
	private Runnable task=null;
	private Handler handler;

	public LooperThread(Runnable task)
	{
		this.task=task;
	}

	public final void setTask(Runnable task)
	{
		this.task=task;
	}

	public final void quit()
	{
		if(handler==null)
		{
			throw new IllegalStateException("Quit call before this thread has started, use start() method.");
		}
		handler.post(new QuitTask(this));
	}

	public final void run()
	{
		Looper.prepare();
		handler=new Handler();
		task.run();
		Looper.loop();
	}

	public final synchronized void start()
	{
		if(task==null)
		{
			throw new IllegalStateException("No task to run, provided Runnable is null");
		}
		super.start();
	}
}
