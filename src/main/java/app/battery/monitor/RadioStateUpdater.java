package app.battery.monitor;

import app.dalvezo.LoopThread;

final class RadioStateUpdater extends LoopThread {
	private MobileTrafficGroup traffic;

	// the interval argument is ignored, updates run once a second
	RadioStateUpdater(MobileTrafficGroup traffic, int interval, String name) {
		super(1000, name);
		this.traffic = traffic;
	}

	@Override
	protected final void update() {
		this.traffic.refreshTrafficStats();
	}
}
