/*
 * Puts a check box next to the inherited button and keeps a Switch value in step with the box.
 * Reading copies the box state into the value, and setting a value ticks or clears the box. Each
 * listener is chosen to hear either only the box's action events or every state change.
 */
package ru.rallerel.skin.ui.controls;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.Switch;

/**
 * Выбор true/false значения
 */
public class CheckBoxField extends ControlPanel {

  private JPanel panel = new JPanel();

  private JCheckBox checkBox = new JCheckBox();

  public CheckBoxField(String name) {
    checkBox.setText(name);
    LayoutBuilder lb = new LayoutBuilder(panel);
    lb.add(button).right(5);
    // The button is added first so that the check box can be anchored to its left edge.
    lb.add(checkBox).left(5).leftOf(button, 5);
  }

  /**
   * Добавляем слушателя изменений выбора
   * 
   * @param l
   * @param byKeyboard
   *          - если true, слушатель получает события действия флажка, иначе
   *          любое изменение его состояния
   */
  public final void addActionListener(final ActionListener l,
      boolean byKeyboard) {
    // With byKeyboard the listener gets the box's own action events; otherwise ActionItemListener
    // forwards every item state change, including those caused by setSelected in updateView.
    if (byKeyboard)
      checkBox.addActionListener(l);
    else {
      checkBox.addItemListener(new ActionItemListener(l));
    }
  }

  @Override
  public final AbstractValue getValue() {
    return getModelValue();
  }

  public final Switch getModelValue() {
    // The Switch is created only on the first read. Later reads reuse the same object and
    // overwrite its flag, so callers holding it see the change.
    if (value == null)
      value = new Switch(null, false, checkBox.isSelected());
    ((Switch) value).enabled2 = checkBox.isSelected();
    return (Switch) value;
  }

  @Override
  protected final void updateView(AbstractValue o) {
    Switch b = (Switch) o;
    // A null value shows as unchecked.
    checkBox.setSelected(b == null ? false : b.enabled2);
  }

  public final JPanel getPanel() {
    return panel;
  }

}
