/*
 * Runnable that calls the owner's update, so that call can be posted to the main thread.
 */
package app.dalvezo;

final class TickRunnable implements Runnable
{
	private LoopThread owner;

	TickRunnable(final LoopThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.update();
	}
}
