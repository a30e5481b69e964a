/*
 * Puts a ColorSwatch next to the inherited button and stores its color as an int in an IntValue.
 * Reading copies the swatch's int into a value created on first use. Writing sets the swatch,
 * using 0 when the value is null. Input listeners are attached directly to the swatch.
 */
package ru.rallerel.skin.ui.controls;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JPanel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.colorpicker.ColorSwatch;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.IntValue;

/**
 * Панель выбора цвета, значение хранится в {@link IntValue}
 */
public class DialogFieldPanel extends ControlPanel {

  private JPanel panel = new JPanel();

  private ColorSwatch field;

  public DialogFieldPanel(Frame frame, String text, String buttonText) {
    field = new ColorSwatch(frame, text, buttonText);
    LayoutBuilder lb = new LayoutBuilder(panel);
    lb.add(button).right(2).centerVertically();
    lb.add(field).left(5).leftOf(button, 5);
    field.setPreferredSize(new Dimension(0, 50));
  }

  /**
   * Добавляем слушателя ввода
   */
  public final void addFieldListener(ValueListener l, boolean delayNotification) {
    field.addListener(l, delayNotification);
  }

  @Override
  public final AbstractValue getValue() {
    return getModelValue();
  }

  public final IntValue getModelValue() {
    // The value is created on first read with a color of 0. The swatch's value then overwrites it,
    // so the initial 0 never reaches a caller.
    if (value == null) value = new IntValue(null, false, 0);
    //обновляем данные, соответствующие введенным в поля
    ((IntValue) value).value = field.getValue();
    return (IntValue) value;
  }

  @Override
  protected final void updateView(AbstractValue o) {
    IntValue colorValue = (IntValue) o;
    // A null value shows as color 0, the same number getModelValue starts from.
    if (colorValue == null) field.setValue(0);
    else field.setValue(colorValue.value);
  }

  public final JPanel getPanel() {
    return panel;
  }

}
