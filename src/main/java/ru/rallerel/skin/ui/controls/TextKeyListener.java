package ru.rallerel.skin.ui.controls;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

import ru.rallerel.core.ValueListener;

/**
 * Оповещает слушателя при изменении текста поля
 */
public final class TextKeyListener implements KeyListener {

  private JTextField field;

  /**
   * Это для оптимизации, так как событий нажатия клавиши навалом, а обработчик нужно вызывать
   * строго при смене текста
   */
  private String     lastText;

  private ValueListener    target;

  public TextKeyListener(JTextField field, ValueListener target) {
    this.field = field;
    this.target = target;
  }

  @Override
  public final void keyTyped(KeyEvent e) {
  }

  @Override
  public final void keyPressed(KeyEvent e) {
  }

  @Override
  public final void keyReleased(KeyEvent e) {
    //смена текста
    String txt = field.getText();
    if (txt.equals(lastText)) return;
    lastText = txt;
    target.valueChanged(null);
  }

}
