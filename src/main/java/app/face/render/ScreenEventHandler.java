package app.face.render;

import com.timestarter.app.face.state.FaceListener;
import com.timestarter.app.face.state.SettingKey;

final class ScreenEventHandler implements FaceListener {
	private TimeStarter owner;

	ScreenEventHandler(TimeStarter owner) {
		this.owner = owner;
	}

	@Override
	public final void onStateChanged(SettingKey key) {
		owner.scheduleNextUpdate();
	}
}
