/*
 * Runnable posted by IntFieldPanel that passes the panel's IntValue to each registered listener.
 */
package ru.rallerel.skin.ui.controls;

import java.util.Iterator;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.IntValue;

/**
 * Обработчик оповещения слушателей о новых значениях
 */
final class IntFieldNotifier implements Runnable {

  private IntFieldPanel  panel;

  IntFieldNotifier(IntFieldPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void run() {
    for (Iterator iter = panel.listeners.iterator(); iter
        .hasNext();) {
      ValueListener l = (ValueListener) iter.next();
      // The value is read when the runnable runs, not when it was queued, so listeners see the
      // latest value.
      l.valueChanged((IntValue)panel.value);
    }
  }

}
