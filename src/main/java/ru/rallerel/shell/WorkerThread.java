/*
 * Runs queued Runnables one at a time, in the order added, on a thread the constructor already
 * starts. addTask, clearTasks and stopWorking lock the shared queue and notify the waiting run
 * loop. A task that throws an Exception is logged, and the loop goes on to the next one.
 */
package ru.rallerel.shell;

import java.util.ArrayList;
import java.util.List;

/**
 * Thread supporting sequential task processing as they arrive.
 */
public final class WorkerThread extends Thread
{
	private List queue=new ArrayList();
	private boolean stopRequested;
	private volatile boolean busy;
	LogSink logger;

	public WorkerThread(String name,LogSink logger)
	{
		this(name,true,logger);
	}

	public WorkerThread(String name,boolean daemon,LogSink logger)
	{
		super(name);
		this.logger=logger;
		setDaemon(daemon);
		setUncaughtExceptionHandler(new WorkerExceptionHandler(this));
		start();
	}

	public final void addTask(Runnable runnable)
	{
		if(logger!=null) logger.info("addTask");
		synchronized(queue)
		{
			queue.add(runnable);
			queue.notify();
		}
	}

	public final void clearTasks()
	{
		if(logger!=null) logger.info("removeTasks");
		synchronized(queue)
		{
			queue.clear();
		}
	}

	public final void stopWorking()
	{
		if(logger!=null) logger.info("stopWorking");
	    synchronized(queue)
		{
		    queue.clear();
		    stopRequested=true;
		    queue.notify();
		}
	}

	public final void run()
	{
		if(logger!=null) logger.info("run, name="+getName());
		while(true)
		{
			Runnable runnable=null;
			synchronized(queue)
			{
				busy=false;
				// Waits in a loop because a wakeup can come with nothing to do; interrupts are
				// swallowed, so only stopWorking ends an empty wait.
				while( queue.size()==0 && !stopRequested ) try
				{
					queue.wait();
				} catch(InterruptedException ex)
				{
				}
				// A stop request wins over any queued tasks, which stopWorking has already
				// cleared.
				if(stopRequested) break;
				if( queue.size()>0 ) runnable=(Runnable)queue.remove(0);
				if( runnable!=null ) busy=true;
			}
			if(logger!=null) logger.info("runnable="+runnable);
			if(runnable!=null)
			{
				try
				{
					runnable.run();
				} catch(Exception e)
				{
					if(logger!=null) logger.error(getName()+" task problem",e);
				}
			}
		}
	}
}
