package ru.rallerel.skin.ui.controls;

import java.awt.Color;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;

import ru.rallerel.watch.data.AbstractValue;

/**
 * Базовый контрол с кнопкой, цвет надписи которой показывает, задано ли
 * значение
 */
public abstract class ControlPanel {

  public static final Color  defaultColor    = new Color(0xdd0000);

  private static Color       defaultForeground;

  public AbstractValue   value;

  protected JButton          button          = new JButton();

  /**
   * Цвет надписи на кнопке при заданном значении
   */
  private Color              foreground;

  private List               listeners       = new ArrayList();

  /**
   * Контрол стандартного цвета
   */
  public ControlPanel() {
    this("S", defaultColor);
  }

  private ControlPanel(String text, Color defaultColor) {
    foreground = defaultColor;
    if (defaultForeground == null) defaultForeground = button.getForeground();
    button.setText(text);
  }

  /**
   * Добавляем слушателя к кнопке
   */
  public final void addChangeListener(ControlChangeListener l) {
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      ControlActionListener al = (ControlActionListener) iter.next();
      if (al.listener == l) {
        //уже существует
        return;
      }
    }
    ControlActionListener al = new ControlActionListener(this);
    al.listener = l;
    listeners.add(al);
    button.addActionListener(al);
  }

  /**
   * Обновляем контрол для конкретного значения, соответствующего ему.
   * 
   * @param value
   *          - значение, которое необходимо воплотить в представление
   */
  public void setValue(AbstractValue value) {
    this.value = value;
    updateView(value);
    updateColor();
  }

  /**
   * Обновление данных контрола из <code>value</code>
   */
  protected abstract void updateView(AbstractValue value);

  /**
   * @return значение, введенное в контрол или проверка его введенных данных и
   *         обновление <code>value</code>, если она не <code>null</code>
   */
  public abstract AbstractValue getValue() throws ParseException;

  /**
   * Приводим цвет слов на кнопке в порядок исходя из значения {@link #value}
   */
  protected final void updateColor() {
    boolean errorField = (value == null)
        || (value.name == null)
        || (value.name.trim().equals(""))
        || !value.enabled;
    button.setForeground(errorField ? ControlPanel.defaultForeground
        : foreground);
  }

}
