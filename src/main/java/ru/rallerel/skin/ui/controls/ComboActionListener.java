/*
 * Forwards each combo-box action to every ValueListener registered on the owning ComboPanel,
 * handing them the panel's freshly read StringValue.
 */
package ru.rallerel.skin.ui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.StringValue;

/**
 * Оповещение всех слушателей об изменении поля по выбору
 */
final class ComboActionListener implements ActionListener {

  private ComboPanel owner;

  ComboActionListener(ComboPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Reading once before the loop refreshes the value's text and gives all listeners the same
    // object.
    StringValue nValue = owner.getModelValue();
    for (int i = 0; i < owner.listeners.size(); i++) {
      ValueListener l = (ValueListener) owner.listeners.get(i);
      l.valueChanged(nValue);
    }
  }
}
