/*
 * Runnable that calls FloatFieldPanel.notifyListeners later with the captured flag; true also
 * reaches listeners registered for delayed notification.
 */
package ru.rallerel.skin.ui.controls;

/**
 * Обработчик оповещения слушателей о новых значениях
 */
final class FloatFieldNotifier implements Runnable {

  private FloatFieldPanel panel;

  private final boolean flag;

  FloatFieldNotifier(FloatFieldPanel panel, boolean flag) {
    this.panel = panel;
    this.flag = flag;
  }

  @Override
  public final void run() {
    panel.notifyListeners(flag);
  }

}
