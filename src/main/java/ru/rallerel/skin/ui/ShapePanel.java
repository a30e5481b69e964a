/*
 * Previews a color gradient that spreads from a quarter-circle arc, drawn over a checkerboard. The
 * arc is drawn in white into an offscreen image, and its white pixels seed a ContourTracer.
 * distances(offset) then marks the pixels that fall in the gradient zone. Zone pixels on one side
 * of the arc blend from startColor toward endColor, and all other pixels get a flat color by side.
 * Each setter stores its value and repaints.
 */
package ru.rallerel.skin.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import ru.rallerel.grid.ContourTracer;
import ru.rallerel.grid.IntPoint;
import ru.rallerel.colorpicker.CheckerboardPanel;

/**
 * Рисует градиент вдоль дуги
 * 
 */
public final class ShapePanel extends JPanel
{
	/**
	 * Ширина градиента
	 */
	private int offset;

	/**
	 * Начальный цвет
	 */
	private int startColor;

	/**
	 * Конечный цвет
	 */
	private int endColor;

	/**
	 * Признак инвертированного заполнения
	 */
	private boolean inverted;

	public final void reset(int offset, int startColor, int endColor,
		boolean inverted)
	{
		this.offset = offset;
		this.startColor = startColor;
		this.endColor = endColor;
		this.inverted = inverted;
		repaint();
	}

	public final void setOffset(int offset)
	{
		this.offset = offset;
		repaint();
	}

	public final void setStartColor(int startColor)
	{
		this.startColor = startColor;
		repaint();
	}

	public final void setEndColor(int endColor)
	{
		this.endColor = endColor;
		repaint();
	}

	public final void setInverted(boolean inverted)
	{
		this.inverted = inverted;
		repaint();
	}

	/**
	 * Рисует шахматный фон и градиент от дуги
	 */
	@Override
	protected final void paintComponent(Graphics g)
	{
		final int w = getWidth();
		final int h = getHeight();

		// Gradient widths below 2 show only the bare checkerboard.
		if (offset < 2)
		{
			CheckerboardPanel.paintCheckerboard(g, 0xFF000000, 0xFFFFFFFF, 10,
				0, 0, w, h);
			return;
		}

		// Рисуем дугу во вспомогательное изображение
		BufferedImage image = new BufferedImage(w, h,
			BufferedImage.TYPE_INT_ARGB);
		Graphics imageGraphics = image.getGraphics();
		imageGraphics.setColor(Color.WHITE);
		if (inverted)
		{
			// The inverted arc is inset by offset but kept at least half the panel size, e.g.
			// w=200 and offset=150 give w1=100.
			int w1 = w - offset;
			if (w1 < w / 2)
				w1 = w / 2;
			int h1 = h - offset;
			if (h1 < h / 2)
				h1 = h / 2;
			// The ellipse is centered on the top-left corner, so 270 to 360 degrees is the quarter
			// inside the panel, running from (0,h1) to (w1,0).
			imageGraphics.drawArc(-w1, -h1, w1 << 1, h1 << 1, 270, 90);
		}
		else
		{
			imageGraphics.drawArc(-w + 10, -h + 10, (w - 10) << 1, (h - 10) << 1,
				270, 90);
		}

		int[] pixels = new int[w * h];
		final int white = Color.WHITE.getRGB();
		final int[] reds = new int[w];
		image.getRGB(0, 0, w, h, pixels, 0, w);

		ContourTracer tracer = new ContourTracer(w, h);
		List indentList = new ArrayList();
		tracer.contours.add(indentList);
		
		// Собираем точки дуги; для каждого столбца запоминаем самую верхнюю
		for (int y = h - 1, k = w * y; y >= 0; k -= w, y--)
		{
			for (int x = 0; x < w; x++)
			{
				if (pixels[k + x] == white)
				{
					indentList.add(new IntPoint(x, y));
	
					reds[x] = y;
				}
			}
		}

		int[][] distances = tracer.computeDistances(offset);
		final int[] nl = new int[4];
		final int[] nc = new int[4];
		final int[] diff = new int[4];
		for (int i = 0, s = 24; i < nl.length; i++, s -= 8)
		{
			nl[i] = (startColor >>> s) & 0xff;
			nc[i] = (endColor >>> s) & 0xff;
			diff[i] = nc[i] - nl[i];
		}
		
		for (int y = 0, i = 0; y < h; y++, i += w)
		{
			for (int x = 0; x < w; x++)
			{
				// Если точка попадает в зону градиента
				if (distances[x][y] != Integer.MAX_VALUE)
				{
					int hsv = 0;
					for (int j = 0, s = 24; j < nl.length; j++, s -= 8)
					{
						int bb;
						// The colored side is below the arc when inverted and at or above it
						// otherwise; e.g. a channel going from 0 to 255 at distance 5 with offset
						// 10 gives 127.
						if ((y > reds[x] && inverted) || (y <= reds[x] && !inverted))
							bb = (int) (nl[j] + 1.0f * diff[j] * distances[x][y] / offset);
						else
							bb = nl[j];
						if (bb > 255) bb = 255;
						hsv = hsv | (bb << s);
					}
					pixels[i + x] = hsv;
				}
				else
				{
					// Outside the zone, the colored side gets endColor and the other side gets
					// startColor.
					if ((y > reds[x] && inverted) || (y <= reds[x] && !inverted))
						pixels[i + x] = endColor;
					else
						pixels[i + x] = startColor;
				}
			}
		}
		
		// Рисуем шахматный фон под изображением
		CheckerboardPanel.paintCheckerboard(g, 0xFF000000, 0xFFFFFFFF, 10,
			0, 0, w, h);

		image.setRGB(0, 0, w, h, pixels, 0, w);
		g.drawImage(image, 0, 0, null);
	}
}
