/*
 * Receives taps (count, long flag, position) and flings from TouchGestureDetector.
 */
package ru.rallerel.c.ui.gesture;

public interface PlayerListenerIface {

	public void onTap(int tapCnt, boolean longPress, int x, int y);

	public void onFling(PlayerState ft, PlaybackInfo x, PlaybackInfo y);
}
