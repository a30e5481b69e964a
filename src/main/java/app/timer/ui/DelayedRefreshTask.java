/*
 * Under the MainController class lock, does nothing once MainController.active is false; otherwise
 * it hides the toolbar, disables its interaction and calls the panel's two animate methods in that
 * order.
 */
package app.timer.ui;

final class DelayedRefreshTask implements Runnable {

	private MainController host;

	DelayedRefreshTask(MainController host) {
		this.host = host;
	}

	@Override
	public final void run() {
		synchronized (MainController.class) {
			if (!MainController.active) {
				return;
			}
			host.toolbar.setShown(false);
			host.toolbar.setInteractive(false);

			host.panel.animate(null, false, 0L);
			host.panel.animate(true);
		}
	}
}
