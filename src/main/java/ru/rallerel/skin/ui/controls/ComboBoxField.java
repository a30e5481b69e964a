package ru.rallerel.skin.ui.controls;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * {@link JComboBox} с дополнительными операциями (установка начального состояния и получение
 * значения
 */
public class ComboBoxField {

  private JComboBox comboBox = new JComboBox();

  public final JComboBox getComboBox() {
    return comboBox;
  }

  /**
   * Устанавливаем новую модель данных
   */
  public final void setModel(ComboBoxModel model) {
    comboBox.setModel(model);
  }

  /**
   * Находим в модели нужный текст
   * 
   * @param selectedText
   *          - текст, который нужно отобразить при развороте списка, если не будет
   *          найден, приведет к исключению, <code>null</code> - не выбирать ничего
   * @throws IllegalArgumentException
   *           - такого текста в списке нет
   */
  public final void selectByText(String selectedText) {
    if (selectedText != null) {
      ComboBoxModel model = comboBox.getModel();
      for (int i = 0; i < model.getSize(); i++) {
        Object o = model.getElementAt(i);
        if (selectedText.equals(o.toString())) {
          comboBox.setSelectedIndex(i);
          return;
        }
      }
      //ничего не нашли
      throw new IllegalArgumentException("Value '" + selectedText
          + "' isn't found in combo box's model data");
    }
    else comboBox.setSelectedIndex(-1);
  }

  /**
   * @return текст, отображаемый при развороте списка для текущего элемента
   */
  public final String getSelectedText() {
    int i = comboBox.getSelectedIndex();
    if (i >= 0) return comboBox.getModel().getElementAt(i).toString();
    return null;
  }

}
