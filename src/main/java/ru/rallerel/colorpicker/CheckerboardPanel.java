/*
 * A base panel that paints a two-color checkerboard over its whole area and then lets a subclass
 * paint on top, so translucent content shows the grid behind it.
 */
package ru.rallerel.colorpicker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.JPanel;

/** Maintains transparency grid on a panel */
public abstract class CheckerboardPanel extends JPanel {

	private int background;
	private int foreground;
	private int step;

	protected abstract void paintContent(Graphics g);

	@Override
	protected void paintComponent(Graphics g) {
		paintCheckerboard(g, foreground, background, step, 0, 0, getWidth(),
				getHeight());
		paintContent(g);
	}

	/**
	 * Each column starts with the opposite color of the previous column, and colors alternate down
	 * the column. Example with step 10: cell (0,0) gets color1, cell (0,10) gets color2 and cell
	 * (10,0) gets color2.
	 */
	public static void paintCheckerboard(Graphics g, int color1, int color2,
			int step, int x, int y, int w, int h) {
		Color s1 = new Color(color1);
		Color s2 = new Color(color2);
		Color c1 = s1;
		Color c2 = s2;
		// The last row and column of cells can extend past w and h, so the clip keeps them inside
		// the area; the previous clip is restored afterwards.
		Shape oldClip = g.getClip();
		g.clipRect(x, y, w, h);
		for (int i = x; i < x + w; i += step) {
			c2 = c1;
			c1 = c1 == s1 ? s2 : s1;
			for (int j = y; j < y + h; j += step) {
				g.setColor(c2);
				g.fillRect(i, j, step, step);
				c2 = c2 == s1 ? s2 : s1;
			}
		}
		g.setClip(oldClip);
	}

	public CheckerboardPanel() {
		this(10, Color.BLACK.getRGB(), Color.WHITE.getRGB());
	}

	/**
	 * @param step
	 *            in pixels
	 * @param s1
	 *            color in RGB scheme, e.g. 0xFFFFFF for white
	 * @param s2
	 *            color in RGB scheme
	 */
	public CheckerboardPanel(int step, int s1, int s2) {
		super();
		// A step of zero or less would never advance the painting loops.
		if (step <= 0) {
			throw new IllegalArgumentException(
					"Grid step should be positive and more than zero");
		}
		this.step = step;
		this.foreground = s1;
		this.background = s2;
	}
}
