/*
 * When run, wraps HardwareKey.Home in a new KeyAction and passes it to the host's handleKeyAction.
 */
package app.timer.ui;

import app.complication.model.HardwareKey;
import app.complication.model.KeyAction;

final class HomeNavigationTask implements Runnable {

	private MainController host;

	HomeNavigationTask(MainController host) {
		this.host = host;
	}

	@Override
	public final void run() {
		KeyAction action = new KeyAction(HardwareKey.Home);
		host.handleKeyAction(action);
	}
}
