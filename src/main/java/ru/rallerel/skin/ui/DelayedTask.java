/*
 * Runs the wrapped task after waiting up to delay milliseconds on its own monitor, still holding
 * that lock. A zero or negative delay runs the task at once, and an early wake-up still runs it.
 */
package ru.rallerel.skin.ui;

final class DelayedTask implements Runnable
{
	/**
	 * Задержка перед исполнением задачи, мс
	 */
	private final int delay;

	private final Runnable task;

	DelayedTask(PreviewPanel previewPanel, int delay, Runnable task)
	{
		this.delay = delay;
		this.task = task;
	}

	@Override
	public final void run()
	{
		synchronized (this)
		{
			if (delay > 0)
			{
				try
				{
					wait(delay);
				}
				catch (InterruptedException e)
				{
				}
			}
			task.run();
		}
	}
}
