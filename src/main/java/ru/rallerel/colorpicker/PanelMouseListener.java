/*
 * Turns a mouse release on the color panel into a change of the panel's state, chosen by region.
 * The top 50 pixels pick the hue cell. The bottom strip picks the gradient reference color. The
 * right column copies the chosen color into the start color. Anywhere else picks a color from the
 * main area.
 */
package ru.rallerel.colorpicker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
* Обрабатывает отпускание кнопки мыши на панели выбора цвета.
*/
final class PanelMouseListener extends MouseAdapter
	{
	/**
	* панель, которой принадлежит обработчик
	*/
	private ColorPicker owner;

	PanelMouseListener (ColorPicker owner)
		{
		this.owner = owner;
		}

	/**
	* Определяет, в какую область панели попала мышь, и меняет выбор.
	*/
	@Override
	public final void mouseReleased(MouseEvent e)
		{
		float mouseX = e.getX ();
		float mouseY = e.getY ();
		int newIndex;

		if (mouseY < 50)
			{
			owner.mouseX = -1;
			owner.mouseY = -1;
			newIndex = owner.indexAt (mouseX, 6, 5, owner.getWidth ());
			if (owner.hueIndex != newIndex)
				{
				ColorPicker.lastHue = newIndex;
				owner.hueIndex = newIndex;
				owner.repaint ();
				return;
				}
			}
		else if (mouseY > owner.getHeight () - 40 - 10)
			{
			owner.mouseX = -1;
			owner.mouseY = -1;
			newIndex = owner.indexAt (mouseX, ColorPicker.gradientColors.length, 5, owner.getWidth ());
			if (owner.shadeIndex != newIndex)
				{
				owner.shadeIndex = newIndex;
				ColorPicker.lastAlpha = newIndex;
				owner.repaint ();
				return;
				}
			}
		else if (mouseX > owner.getWidth () - 40 - 5)
			{
			// при щелчке справа выбранный цвет становится начальным
			if (owner.startColor != owner.endColor)
				{
				owner.startColor = owner.endColor;
				owner.repaint ();
				}
			}
		else
			{
			owner.mouseX = (int) mouseX;
			owner.mouseY = (int) mouseY;
			{
			// Subtracting the 50-pixel top band maps the main area, which is height minus 100
			// tall, onto tone weights 0 to 255.
			int[] startBar = ColorPicker.channelWeights ((int)mouseY - 40 - 10, owner.hueIndex, owner.getHeight () - 40 - 40 - 20);

			// каналы опорного цвета градиента
			final int start = ColorPicker.gradientColors[owner.shadeIndex];
			int[] startChanels;
				{
				startChanels = new int[4];
				for (int i = 0, shift = 24; i < 4; i++, shift -= 8)
					startChanels[i] = (start >>> shift) & 0xff;
				}

			// по горизонтали цвет переходит от тона к опорному цвету

			int[] d = new int[4];
				{
				// The color blends from the hue at the left edge to the reference color at the
				// right. For example, with width 290 the area is 245 wide, so x 5 gives factor 1
				// and x 245 gives 5/245.
				for (int i = 0; i < 4; i++)
					d[i] = (int)(startChanels[i] + (startBar[i] - startChanels[i]) * (owner.getWidth () - 40 - 5 - mouseX + 5) / (owner.getWidth () - 40 - 5));
				}

			int matched = ColorPicker.packArgb (d);

			// The listener fires only on a real change, and startColor is left as it is, unlike in
			// ColorPicker.setColor.
			if (owner.endColor != matched)
				{
				owner.endColor = matched;
				owner.repaint ();

				if (owner.listener != null)
					owner.listener.valueChanged (matched);
				}
			}
			}
		}
	}
