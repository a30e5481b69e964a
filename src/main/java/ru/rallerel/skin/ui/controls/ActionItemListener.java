/*
 * Adapts item-state changes to an action listener, so a listener written for actions also hears
 * every selection change.
 */
package ru.rallerel.skin.ui.controls;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Передает изменение состояния элемента слушателю действия
 */
final class ActionItemListener implements ItemListener {

  private ActionListener listener;

  public ActionItemListener(ActionListener listener) {
    this.listener = listener;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    // The target gets null instead of an event, so it must not read its ActionEvent argument.
    listener.actionPerformed(null);
  }
}
