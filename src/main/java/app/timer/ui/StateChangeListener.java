package app.timer.ui;

import app.timestarter.TimeStarterApp;
import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;

final class StateChangeListener implements FaceListener{

	private OverlayHost host;

	StateChangeListener(OverlayHost host) {
		this.host = host;
	}

	@Override
	public final void onChanged(SettingKey key) {
		if (!PartVisibility.isVisible(TimeStarterApp.appState.stateHolder.state)) {
			return;
		}

		host.refreshState();
	}
}
