/*
 * Relays gesture callbacks to MainController: onFling goes to onPlayerStateChanged and onTap goes
 * to onPlayerEvent. Each call passes its arguments unchanged and in the same order.
 */
package app.timer.ui;

import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerListenerIface;
import ru.rallerel.c.ui.gesture.PlayerState;

final class PlayerListener implements PlayerListenerIface {

	private MainController host;

	PlayerListener(MainController host) {
		this.host = host;
	}

	@Override
	public final void onFling(PlayerState oldValue, PlaybackInfo newState, PlaybackInfo oldState) {
		host.onPlayerStateChanged(oldValue, newState, oldState);
	}

	@Override
	public final void onTap(int type, boolean finished, int initiator, int data) {
		host.onPlayerEvent(type, finished, initiator, data);
	}
}
