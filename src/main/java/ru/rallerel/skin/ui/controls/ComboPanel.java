/*
 * Lays out a combo box next to the inherited button and keeps a StringValue in step with the
 * selected item's text. Selecting an item fires ComboActionListener, which reads getModelValue and
 * passes the result to the listeners kept here. updateView works the other way, selecting the item
 * whose text matches.
 */
package ru.rallerel.skin.ui.controls;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.StringValue;

/**
 * Выпадающий список
 */
public class ComboPanel extends ControlPanel {

  private JPanel panel = new JPanel();

  private JComboBox comboBox = new JComboBox();

  /**
   * Package-visible so that ComboActionListener can iterate it; addListener skips duplicates.
   */
  List listeners = new ArrayList();

  public ComboPanel() {
    LayoutBuilder lb = new LayoutBuilder(panel);
    lb.add(button).right(2);
    lb.add(comboBox).left(5).leftOf(button, 5);

    comboBox.addActionListener(new ComboActionListener(this));
  }

  /**
   * Добавляем слушателя ввода
   */
  public final void addListener(ValueListener l) {
    if (!listeners.contains(l)) listeners
        .add(l);
  }

  /**
   * Устанавливаем новую модель данных
   */
  public final void setModel(ComboBoxModel model) {
    comboBox.setModel(model);
  }

  /**
   * Обновление данных по выбранному элементу
   */
  public final StringValue getModelValue() {
    if (value == null) value = new StringValue(null, false, null);
    //обновляем данные, соответствующие выбранному элементу
    int i = comboBox.getSelectedIndex();
    // With no selection the previous text stays, so clearing the combo box does not clear the
    // value's text.
    if (i >= 0)
      ((StringValue) value).text = comboBox.getModel().getElementAt(i)
          .toString();
    return (StringValue) value;
  }

  public final JPanel getPanel() {
    return panel;
  }

  @Override
  public final AbstractValue getValue() {
    return getModelValue();
  }

  @Override
  protected final void updateView(AbstractValue v) {
    StringValue stringValue = (StringValue) v;
    // The selection is cleared first, so a null value, null text or text absent from the model all
    // leave nothing selected.
    comboBox.setSelectedIndex(-1);
    if (stringValue == null || stringValue.text == null) return;
    ComboBoxModel model = comboBox.getModel();
    for (int i = 0; i < model.getSize(); i++) {
      Object o = model.getElementAt(i);
      // Matching uses the element's toString, the same text getModelValue stores, so a value read
      // out can be shown again.
      if (stringValue.text.equals(o.toString())) {
        comboBox.setSelectedIndex(i);
        return;
      }
    }
  }

}
