package ru.rallerel.skin.ui.controls;

import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;

/**
 * Поля предназначен для редактирования диапазонов или точек
 */
public abstract class DualFieldPanel {

  private JPanel      panel      = new JPanel();

  private JLabel label = new JLabel();

  private JLabel valueLabel     = new JLabel();

  protected Object value;

  private FloatFieldPanel minField;

  private FloatFieldPanel maxField;

  /**
   * Контрол с 2-я полями
   * 
   * @param orientation
   *          - ориентация полей, только для {@link ValueUnit#Degree}
   */
  public DualFieldPanel(String name, ValueUnit unit,
      AngleDirection orientation) {
    this(name, unit, 3, "!", "*", orientation);
  }

  /**
   * Контрол с 2-я полями, в каждом 3 знака после запятой
   * 
   * @param flag
   *          - отметка ошибки ввода в поля
   * @param orientation
   *          - только для {@link ValueUnit#Degree}, иначе может быть null
   */
  private DualFieldPanel(String name, ValueUnit unit, int digits,
      String flag, String valueText, AngleDirection orientation) {
    minField = new FloatFieldPanel(null, unit, 3, flag, orientation);
    maxField = new FloatFieldPanel(null, unit, 3, flag, orientation);
    valueLabel.setText(valueText);
    label.setText(name);

    LayoutBuilder lb = new LayoutBuilder(panel);
    lb.add(maxField.getPanel()).right(0).width(33);
    lb.add(valueLabel).leftOf(maxField.getPanel(), 0).centerVertically();
    lb.add(minField.getPanel()).leftOf(valueLabel, 4).width(33);
    lb.add(label).left(0).leftOf(minField.getPanel(), 0).centerVertically();
  }

  /**
   * Устанавливаем и выводим значение полей
   */
  public final void setValue(Object value) {
    this.value = value;
    if (value == null) {
      minField.setModelValue( (FloatValue) null);
      maxField.setModelValue( (FloatValue) null);
    }
    else {
      FloatValue[] vals = new FloatValue[2];
      extractValues(value, vals);
      minField.setModelValue(vals[0]);
      maxField.setModelValue(vals[1]);
    }
    if (this.value != null) {
      minField.updateColor();
      maxField.updateColor();
    }
  }

  public final JPanel getPanel() {
    return panel;
  }

  /**
   * Извлекает значения из <code>value</code> в <code>fields</code>
   */
  protected abstract void extractValues(Object value, FloatValue[] fields);

  /**
   * Создает или обновляет {@link #value} из полей
   * 
   * @return новый обновленный {@link #value}
   */
  protected abstract Object buildValue(FloatValue[] fields);

  /**
   * @return значение, введенное в поля
   */
  public final Object getValue() throws ParseException {
    FloatValue[] vals = new FloatValue[2];
    vals[0] = minField.getModelValue();
    vals[1] = maxField.getModelValue();
    this.value = buildValue(vals);
    return this.value;
  }

  public final FloatFieldPanel getMinField() {
    return minField;
  }

  public final FloatFieldPanel getMaxField() {
    return maxField;
  }

}
