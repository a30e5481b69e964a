/*
 * Refreshes the MainController when a setting changes, but only while PartVisibility reports the
 * screen as on; changes that arrive with the screen off cause no refresh.
 */
package app.timer.ui;

import app.timestarter.TimeStarterApp;
import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;

final class StateChangeListener implements FaceListener{

	private MainController host;

	StateChangeListener(MainController host) {
		this.host = host;
	}

	@Override
	public final void onSettingChanged(SettingKey key) {
		if (!PartVisibility.isOn(TimeStarterApp.appState.systemData.screen)) {
			return;
		}

		host.refreshState();
	}
}
