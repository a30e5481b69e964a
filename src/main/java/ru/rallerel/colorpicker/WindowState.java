/*
 * Stores a frame's size, position and maximized state in a SettingsStore under keys chosen by the
 * caller, and applies them back to a frame.
 */
package ru.rallerel.colorpicker;

import java.awt.Frame;
import java.util.Properties;

import javax.swing.JFrame;

import ru.rallerel.common.SettingsStore;

/**
 * Saves and restores on startup window position and size.
 */
public final class WindowState {

	private SettingsStore store;
	private String stateKey;
	private String yKey;
	private String xKey;
	private String heightKey;
	private String widthKey;

	public WindowState(SettingsStore client, String width,
			String height, String x, String y,
			String state) {
		super();
		this.store = client;
		this.widthKey = width;
		this.heightKey = height;
		this.xKey = x;
		this.yKey = y;
		this.stateKey = state;
	}

	public final boolean restore(JFrame frame) {
		// Any stored state value, whatever its content, means maximized. save writes one only when
		// the frame is maximized and removes it otherwise.
		if (store.getValue(stateKey) != null) {
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		} else {
			frame.setExtendedState(Frame.NORMAL);
		}
		int h, w, x, y;
		h = store.getInt(heightKey);
		w = store.getInt(widthKey);
		x = store.getInt(xKey);
		y = store.getInt(yKey);
		// Size and position are applied only when all four values are positive, so a frame saved
		// at x 0 or y 0 is not placed. A false result means only the extended state was set.
		if (h > 0 && w > 0 && x > 0 && y > 0) {
			frame.setSize(w, h);
			frame.setLocation(x, y);
			return true;
		} else {
			return false;
		}
	}

	public final void save(JFrame frame) {
		// Values go into the store's Properties as strings; writing them out is left to the
		// store's own save.
		Properties p = store.getProperties();
		p.put(heightKey, frame.getHeight() + "");
		p.put(xKey, frame.getLocation().x + "");
		p.put(yKey, frame.getLocation().y + "");
		p.put(widthKey, frame.getWidth() + "");
		// The test passes if either the horizontal or the vertical maximized bit is set, not only
		// both.
		if ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) {
			p.put(stateKey, "yes");
		} else {
			p.remove(stateKey);
		}
	}
}
