/*
 * Reports an exception that escaped a thread to the Android log when Logger.isAvailable, else to
 * standard error, and also to the worker's LogSink when it has one.
 */
package ru.rallerel.shell;

import android.util.Log;

final class WorkerExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private WorkerThread worker;
	WorkerExceptionHandler(WorkerThread worker)
	{
		this.worker=worker;
	}

	public final void uncaughtException(Thread thr,Throwable exc)
	{
		if(Logger.isAvailable)
		{
			Log.i("",new StringBuilder("Problem with thread ").append(thr.getName()).toString(),exc);
		}
		else
		{
			System.err.println("Problem with thread "+thr.getName());
			exc.printStackTrace();
		}
		if(worker.logger!=null) worker.logger.error("Uncaught exception", exc);
	}
}
