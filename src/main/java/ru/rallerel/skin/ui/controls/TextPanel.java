/*
 * Lays out a text field next to the inherited button and keeps a StringValue's text equal to the
 * field's text. Each listener gets its own TextKeyListener, which reports only key releases that
 * changed the text.
 */
package ru.rallerel.skin.ui.controls;

import javax.swing.JPanel;
import javax.swing.JTextField;

import ru.rallerel.core.ValueListener;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.StringValue;

/**
 * Текст
 */
public class TextPanel extends ControlPanel {

  private JPanel panel = new JPanel();

  private JTextField field = new JTextField();

  public TextPanel() {
    LayoutBuilder lb = new LayoutBuilder(panel);
    lb.add(button).right(2);
    lb.add(field).left(5).leftOf(button, 5);
  }

  /**
   * Добавляем слушателя ввода
   */
  public final void addTextListener(ValueListener l) {
    // The listener receives null rather than the value, so it must call getValue to read the text.
    field.addKeyListener(new TextKeyListener(field, l));
  }

  public final JPanel getPanel() {
    return panel;
  }

  @Override
  public final AbstractValue getValue() {
    // The value is created on the first read and reused afterwards, and each read overwrites its
    // text.
    if (value == null) value = new StringValue(null, false, field.getText());
    //обновляем данные, соответствующие введенным в поля
    ((StringValue) value).text = field.getText();
    return (StringValue) value;
  }

  @Override
  protected final void updateView(AbstractValue v) {
    StringValue stringValue = (StringValue) v;
    // A null value or null text clears the field.
    if (stringValue != null && stringValue.text != null)
      field.setText(stringValue.text);
    else field.setText("");
  }
}
