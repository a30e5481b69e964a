package app.face.render;

/**
 * Runnable that flushes the renderer's queue.
 */
final class ActionRunner implements Runnable
{
    private WatchFaceRenderer task;

    ActionRunner(WatchFaceRenderer task)
    {
        this.task = task;
    }

    @Override
	public final void run()
    {
        task.flushQueue();
    }
}
