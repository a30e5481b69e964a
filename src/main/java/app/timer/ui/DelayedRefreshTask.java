package app.timer.ui;

final class DelayedRefreshTask implements Runnable {

	private OverlayHost host;

	DelayedRefreshTask(OverlayHost host) {
		this.host = host;
	}

	@Override
	public final void run() {
		synchronized (OverlayHost.class) {
			if (!OverlayHost.active) {
				return;
			}
			host.toolbar.setShown(false);
			host.toolbar.setInteractive(false);

			host.panel.animate(null, false, 0L);
			host.panel.animate(true);
		}
	}
}
