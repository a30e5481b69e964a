package app.timer.ui;

import app.timestarter.TimeStarterApp;
import app.timestarter.face.state.FaceListener;
import app.timestarter.face.state.PartVisibility;
import app.timestarter.face.state.SettingKey;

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
