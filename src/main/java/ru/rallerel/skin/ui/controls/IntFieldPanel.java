package ru.rallerel.skin.ui.controls;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.IntValue;

/**
 * Поля преобразуют данные из {@link IntValue} и обратно в удобный для
 * отображения вид и позволяет редактировать
 */
public class IntFieldPanel extends TextFieldPanel {

  List listeners = new ArrayList();

  public IntFieldPanel(String name) {
    super(name, "!");
  }

  /**
   * Добавляем слушателя ввода
   */
  public final void addListener(ValueListener l) {
    if (!listeners.contains(l)) listeners
        .add(l);
  }

  /**
   * Проверка того, что введено в поле и обновление данных
   * 
   * @throws ParseException
   */
  public final IntValue getModelValue() throws ParseException {
    int n;
    try {
      n = Integer.parseInt(field.getText());
    } catch (NumberFormatException e) {
      showError(true);
      throw new ParseException(e.getMessage(), 0);
    }
    //если ввели 01, то строка скорректируется к 1
    field.setText("" + n);
    boolean modelChanged;
    if (value == null) {
      value = new IntValue(null, false, n);
      modelChanged = true;
    }
    else {
      modelChanged = ((IntValue) value).value != n;
      ((IntValue) value).value = n;
    }
    if (notifyOnChange && modelChanged) {
      SwingUtilities.invokeLater(new IntFieldNotifier(this));
    }
    return (IntValue) value;
  }

  @Override
  public final AbstractValue getValue() throws ParseException {
    return getModelValue();
  }

  @Override
  protected final void updateText(AbstractValue o) {
    IntValue numValue = (IntValue) o;
    field.setText("" + numValue.value);
  }

}
