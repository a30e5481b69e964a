package ru.rallerel.skin.ui.controls;

/**
 * Обработчик нажатия кнопки контрола
 */
public interface ControlChangeListener {

  /**
   * Нажата кнопка панельки
   * 
   * @param addressField
   *          - панелька, кнопка которой нажата
   */
  public void changed(ControlPanel addressField);

}
