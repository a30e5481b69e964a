/*
 * Reschedules the weather update in TimeStarter whenever the update-interval setting reports a
 * change, whatever the key.
 */
package app.face.render;

import app.status.state.FaceListener;
import app.status.state.SettingKey;

final class ScreenEventHandler implements FaceListener {
	private TimeStarter owner;

	ScreenEventHandler(TimeStarter owner) {
		this.owner = owner;
	}

	@Override
	public final void onSettingChanged(SettingKey key) {
		owner.scheduleNextUpdate();
	}
}
