/*
 * Relays a press of a control's button to one ControlChangeListener, naming the panel it belongs
 * to.
 */
package ru.rallerel.skin.ui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Передает нажатие кнопки контрола слушателю
 */
final class ControlActionListener implements ActionListener {

  /**
   * ControlPanel.addChangeListener sets this after construction and compares it to skip
   * duplicates.
   */
  ControlChangeListener listener;

  private ControlPanel  panel;

  ControlActionListener(ControlPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    listener.changed(panel);
  }

}
