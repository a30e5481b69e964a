package app.timer.ui;

import ru.rallerel.shell.media.player.PlaybackInfo;
import ru.rallerel.shell.media.player.PlayerListenerIface;
import ru.rallerel.shell.media.player.PlayerState;

final class PlayerListener implements PlayerListenerIface {

	private OverlayHost host;

	PlayerListener(OverlayHost host) {
		this.host = host;
	}

	@Override
	public final void onStateChanged(PlayerState oldValue, PlaybackInfo newState, PlaybackInfo oldState) {
		host.onPlayerStateChanged(oldValue, newState, oldState);
	}

	@Override
	public final void onEvent(int type, boolean finished, int initiator, int data) {
		host.onPlayerEvent(type, finished, initiator, data);
	}
}
