package ru.rallerel.colorpicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
* Панель выбора цвета. Верхняя полоса выбирает основной тон, нижняя - опорный
* цвет градиента (прозрачный, черный или белый), справа показаны начальный и
* выбранный цвета.
*/
public final class ColorPicker extends JPanel
	{
	/**
	* Массив опорных цветов, к которым идет градиент основной области.
	*/
	final static int[] gradientColors = {0, 0xff000000, 0xffffffff};

	/**
	* каналы каждого участка спектра: первый заполнен полностью, второй
	* меняется по мере продвижения по участку.
	*/
	private static final int[] channelFrom = { 1, 2, 2, 3, 3, 1 };
	private static final int[] channelTo = { 2, 1, 3, 2, 1, 3 };

	/**
	* индексы выбранного тона и опорного цвета градиента.
	*/
	int hueIndex;
	int shadeIndex;


	/**
	* последние выбранные индексы, с них начинают новые панели.
	*/
	static int lastHue;
	static int lastAlpha;

	/**
	* цвет, который мы меняем
	*/
	int endColor;

	/**
	* цвет, с которым мы сравниваем
	*/
	int startColor;

	/**
	* точка последнего выбора в основной области, -1 если ее нет
	*/
	int mouseX = -1;
	int mouseY = -1;

	/**
	* получает уведомления об изменении выбранного цвета
	*/
	ValueListener listener;

	public ColorPicker ()
		{
		this (0, 0);
		}

	private ColorPicker (int width, int height)
		{
		endColor = 0;
		startColor = 0;

		addMouseListener (new PanelMouseListener (this));

		hueIndex = lastHue;
		shadeIndex = lastAlpha;
		}

	public final void setStartColor (int color)
		{
		startColor = color;

		if (isVisible ()) repaint ();
		}

	public final int getColor ()
		{
		return endColor;
		}

	public final void setColor (int color)
		{
		this.endColor = color;

		if (isVisible ()) repaint ();
		else if (!painting) startColor = color;

		if (listener != null) listener.valueChanged (color);
		}

	public final void setListener (ValueListener listener)
		{
		this.listener = listener;
		}

	/**
	* Определяет, какая из ячеек полосы попадает под мышь.
	*/
	int indexAt (float pos, int count, int spacing, int width)
		{
		int step = cellSize (5, count, width) + 5;

		if (pos <= 2)
			return 0;

		if (pos >= 2 + count * step)
			return count - 1;

		return (int)((pos - 2) / step);
		}

	private boolean painting;

	@Override
	public final void paintComponent (Graphics g)
		{
		painting = true;
		Insets ins = getInsets ();
		int width = getWidth () - ins.left - ins.right;
		int height = getHeight () - ins.bottom - ins.top;

		// высота основной области между верхней и нижней полосами
		int visibleHeight = height - 40 - 40 - 20;

		// Фон под основной областью
		CheckerboardPanel.paintCheckerboard (g, 0xff000000, 0xffffffff, 10, 0, 50, width, visibleHeight);

		// Основная область
		BufferedImage b = renderBar (gradientColors[shadeIndex], width - 40 - 5, visibleHeight, hueIndex);
		if (b != null) g.drawImage (b, 0, 50, null);

		// начальный и выбранный цвета справа
		g.setColor (new Color (startColor, true));
		g.fillRect (width - 40, 50, 40, visibleHeight / 2);
		g.setColor (new Color (endColor, true));
		g.fillRect (width - 40, 50 + visibleHeight / 2, 40, visibleHeight - visibleHeight / 2);

		// разделитель и поля под полосами
		g.setColor (Color.GRAY);
		g.fillRect (width - 40 - 5, 50, 5, visibleHeight);
		g.fillRect (0, 0, width, 50);
		g.fillRect (0, visibleHeight + 50, width, 50);

		int cell = cellSize (5, 6, width);

		for (int i = 0; i < 6; i++)
			{
			b = renderBar (0xffffffff, cell, 40, i);
			int x = i * (cell + 5);
			if (b != null)
				g.drawImage (b, x + 5, 5, null);
			}

		// Выбранный тон подсвечен
		{
		int x = hueIndex * (cell + 5);
		drawFrame (g, Color.WHITE, 5, x, 0, cell + 10, 50);
		}


		// Переключатель опорных цветов
		int shadeCell = cellSize (5, gradientColors.length, width);

		CheckerboardPanel.paintCheckerboard (g, 0xff000000, 0xffffffff, 10, 5, height - 40 - 5, shadeCell, 40);
		for (int i = 0; i < gradientColors.length; i++)
			{
			int x = i * (shadeCell + 5);

			b = renderBar (gradientColors[i], shadeCell, 40, -1);

			if (b != null) g.drawImage (b, x + 5, height - 40 - 5, null);
			}

		int x = shadeIndex * (shadeCell + 5);

		drawFrame (g, Color.WHITE, 5, x, height - 40 - 10, shadeCell + 10, 50);

		// точка последнего выбора
		g.setColor (new Color (0xffffffff));
		if (mouseX >= 0 && mouseY >= 0)
			g.drawArc (mouseX - 5, mouseY - 5, 10, 10, 0, 360);
		}

	/**
	* Высчитывает размеры ячейки в строке из sections ячеек, занимающих
	* общую ширину width с разделителями spacing.
	*/
	private static int cellSize (int spacing, int sections, int width)
		{
		return (width - spacing * (sections + 1)) / sections;
		}

	/**
	* Заполняет цветной бар regionWidth на regionHeight: по вертикали идет тон,
	* по горизонтали - переход к цвету color.
	* @param part индекс тона 0-5, либо -1 для всего спектра.
	*/
	private BufferedImage renderBar (int color, int regionWidth, int regionHeight, int part)
		{
		if (regionWidth <= 0 || regionHeight <= 0) return null;

		int[] data = new int[regionWidth * regionHeight];

		int row = 0; // смещение относительно начала, а не номер строки

		for (int y = 0; y < regionHeight; y++)
			{
			int[] smallBar = channelWeights (y, part, regionHeight);

			// разница каналов между цветом строки и цветом color,
			// от -255 до 255
			int[] dc;
			{
			dc = new int[smallBar.length];
			for (int i = 0, shift = 24; i < 4; i++, shift -= 8)
				dc[i] = ((color >>> shift) & 0xff) - smallBar[i];
			}

			int[] pp = new int[smallBar.length];

			for (int x = 0; x < regionWidth; x++)
				{
				int k = x;

				for (int i = 0; i < 4; i++)
					pp[i] = smallBar[i] + k * dc[i] / regionWidth;

				data[row + x] = packArgb (pp);
				}
			row += regionWidth;
			}

		BufferedImage b = new BufferedImage (regionWidth, regionHeight, BufferedImage.TYPE_INT_ARGB);
		b.setRGB (0, 0, regionWidth, regionHeight, data, 0, regionWidth);
		return b;
		}

	static int packArgb (int[] pp)
		{
		int g = 0;
		for (int i = 0, shift = 24; i < 4; i++, shift -= 8)
			g |= pp[i] << shift;
		return g;
		}

	static int[] channelWeights (int y, int part, int regionHeight)
		{
		int k = (y << 8) * (part >= 0 ? 1 : 6) / regionHeight;

		int[] smallBar = new int[] {0xff, 0, 0, 0};
		if (((part >= 0 ? part : k / 0x100) & 1) == 1)
			{
			int index = part >= 0 ? part : k / 0x100;
			smallBar[channelFrom[index]] = 0xff;
			smallBar[channelTo[index]] = 0xff - (k - (part >= 0 ? 0 : index << 8));
			}
		else
			{
			int index = part >= 0 ? part : k / 0x100;
			smallBar[channelFrom[index]] = 0xff;
			smallBar[channelTo[index]] = k - (part >= 0 ? 0 : index << 8);
			}
		return smallBar;
		}

	/**
	* рисует рамку выделения выбранной ячейки полосы; высота рамки всегда 50.
	*/
	private static void drawFrame (Graphics g, Color frameColor, int spacing,
		int barX, int barY, int secondWidth, int secondHeight)
		{
		int depth = 5;

		g.setColor (frameColor);

		for (int backdrop = 0; backdrop < depth; backdrop++)
			{
			g.drawLine (barX, barY + backdrop, barX + secondWidth - 1, barY + backdrop);
			g.drawLine (barX, barY + 50 - backdrop - 1, barX + secondWidth - 1, barY + 50 - backdrop - 1);

			g.drawLine (barX + backdrop, barY, barX + backdrop, barY + 50 - 1);
			g.drawLine (barX + secondWidth - backdrop - 1, barY, barX + secondWidth - backdrop - 1, barY + 50 - 1);
			}
		}

	@Override
	public final Dimension getPreferredSize ()
		{
		return new Dimension (290, 330);
		}
	}
