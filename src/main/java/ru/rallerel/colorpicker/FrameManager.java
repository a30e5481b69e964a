/*
 * Ties a frame to its WindowState and a SettingsStore. attach installs a CloseListener, which
 * calls save and then exits. save uses the attached frame, so attach must come first.
 */
package ru.rallerel.colorpicker;

import javax.swing.JFrame;

import ru.rallerel.common.SettingsStore;

/**
 * Saves window state and settings and exits the application when the window
 * is closed.
 */
public final class FrameManager {
	private WindowState state;
	private SettingsStore settings;
	private JFrame frame;
	/**
	 * May be null, in which case a close is never vetoed.
	 */
	CloseGuard guard;

	protected final void save() {
		state.save(frame);
		settings.save();
	}

	public final void attach(JFrame frame) {
		this.frame = frame;
		frame.addWindowListener(new CloseListener(this));
	}

	public FrameManager(WindowState state, SettingsStore settings,
			CloseGuard guard) {
		super();
		this.state = state;
		this.settings = settings;
		this.guard = guard;
	}
}
