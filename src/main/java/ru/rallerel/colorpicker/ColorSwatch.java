/*
 * Shows an ARGB color over the checkerboard and opens a HexDialog when clicked. setValue notifies
 * listeners only when the value changes. Each listener can choose to hear only changes made
 * through the dialog, which raises forceNotify around its setValue call.
 */
package ru.rallerel.colorpicker;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import ru.rallerel.core.ValueListener;

/** Displays color as {@link JPanel}. */
public class ColorSwatch extends CheckerboardPanel {

	public ColorSwatch(Frame owner, String title, String message) {
		this(10, Color.BLACK.getRGB(), Color.WHITE.getRGB(), owner, title, message);
	}

	private ColorSwatch(int step, int s1, int s2, Frame owner, String title,
			String message) {
		super(step, s1, s2);
		this.addMouseListener(new OpenDialogListener(this, owner, title,
				message));
	}

	/**
	 * listeners and listenerFlags run in parallel by index and only grow together in addListener.
	 */
	private List<ValueListener> listeners = new ArrayList<ValueListener>();
	/**
	 * Per listener: when set, the listener is notified only while
	 * {@link #forceNotify} is on
	 */
	private List<Boolean> listenerFlags = new ArrayList<Boolean>();
	boolean forceNotify;
	int value;

	public final void addListener(ValueListener listener,
			boolean ignoreEqualInputs) {
		// Adding a listener that is already present is ignored, and it keeps its first flag.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			listenerFlags.add(ignoreEqualInputs);
		}
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value) {
		// The swatch repaints on every call, but listeners are told only when the value changes.
		boolean changed = this.value != value;
		this.value = value;
		repaint();
		if (changed) {
			for (int i = 0; i < listeners.size(); i++) {
				ValueListener l = listeners.get(i);
				boolean ignoreInputs = listenerFlags.get(i);
				if (forceNotify || !ignoreInputs) {
					l.valueChanged(value);
				}
			}
		}
	}

	protected final void paintContent(Graphics g) {
		// The alpha channel of value is used, so translucent colors let the grid show through.
		g.setColor(new Color(value, true));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
