package ru.rallerel.skin.ui.controls;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import app.export.Equality;
import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;

/**
 * Поля преобразуют данные из {@link FloatValue} и обратно в удобный для
 * отображения вид и позволяет редактировать
 */
public class FloatFieldPanel extends TextFieldPanel {

  // ////////флаги для оповещения слушателей

  /**
   * Каждый слушатель получает свой флаг вызова через SwingUtilities
   */
  private List listeners2 = new ArrayList();

  private List notifyFlags = new ArrayList();

  private ValueUnit unit;

  /**
   * ориентация отсчета нулевого градуса, только для углов
   */
  private AngleDirection orientation;

  private DecimalFormat format;

  /**
   * @param unit
   *          - тип значения
   * @param orientation
   *          - только для углов, иначе может быть null
   */
  public FloatFieldPanel(String name, ValueUnit unit, int digits,
      AngleDirection orientation) {
    this(name, unit, digits, "!", orientation);

  }

  /**
   * @param flag
   *          - отметка ошибки ввода, передается в {@link TextFieldPanel}
   * @param unit
   *          - тип значения
   * @param orientation
   *          - только для углов, иначе может быть null
   */
  public FloatFieldPanel(String name, ValueUnit unit, int digits, String flag,
      AngleDirection orientation) {
    super(name, flag);
    this.orientation = orientation;
    this.unit = unit;
    //число знаков после запятой задается параметром
    format = new DecimalFormat();
    format.setMaximumFractionDigits(digits);
  }

  /**
   * Добавляем слушателя ввода
   */
  public final void addListener(ValueListener l, boolean delayNotification) {
    if (!listeners2.contains(l)) {
      listeners2.add(l);
      //слушатели с отложенным уведомлением оповещаются только принудительно
      notifyFlags.add(Boolean.valueOf(delayNotification));
    }
  }

  /**
   * Проверка того, что введено в поле и обновление данных
   * 
   * @throws ParseException
   */
  public final FloatValue getModelValue() throws ParseException {
    Number n;
    try {
      JTextField f = field;
      char separator = format.getDecimalFormatSymbols().getDecimalSeparator();
      //допускаем ввод дробной части как через точку, так и через запятую
      char other = separator == ',' ? '.' : ',';
      String text = f.getText().replace(other, separator);
      int extra = text.indexOf(separator, text.indexOf(separator) + 1);
      if (extra > 0)
        throw new ParseException("Too many decimal points - " + text, extra);
      n = format.parse(text);
    } catch (ParseException e) {
      showError(true);
      throw e;
    }
    float val = n.floatValue();
    //если это процент
    if (unit == ValueUnit.Percent) val = val / 100f;
    else if (unit == ValueUnit.Degree) {
      val = convertAngle(val, orientation);
    }
    boolean modelChanged;
    if (value == null) {
      value = new FloatValue(null, false, val, unit);
      modelChanged = true;
    }
    else {
      modelChanged = ((FloatValue) value).number != val;
      //обновляем данные, соответствующие введенным в поля
      ((FloatValue) value).number = val;
    }
    boolean notifyListeners = notifyOnChange;
    if (modelChanged) {
      SwingUtilities
          .invokeLater(new FloatFieldNotifier(this, notifyListeners));
    }
    return (FloatValue) value;
  }

  /**
   * Устанавливает значение в поле. Если оно отличается от прежнего,
   * оповещаются слушатели без отложенного уведомления.
   */
  public final void setModelValue(FloatValue nValue) {
    boolean sameValue = Equality.equalsNullSafe(nValue, value);
    super.setValue(nValue);
    if (!sameValue) {
      notifyListeners(false);
    }
  }

  /**
   * Оповещение слушателей об изменении данной панельки
   */
  void notifyListeners(boolean force) {
    for (int i = 0; i < listeners2.size(); i++) {
      ValueListener l = (ValueListener) listeners2.get(i);
      boolean delayedNotification = ((Boolean) notifyFlags.get(i))
          .booleanValue();
      //принудительное уведомление слушателей об изменении
      if (force || !delayedNotification) {
        l.valueChanged((FloatValue) value);
      }
    }
  }

  /**
   * Конвертируем угол в градусах, полученный из редактируемых полей,
   * к системе отсчета, принятой в тригонометрии.
   * 
   * @param fromOrientation
   *          - ориентация градусника
   * @return угол от 0 до 360 в тригонометрической системе
   */
  public static float convertAngle(float originalValue,
      AngleDirection fromOrientation) {
    float val = originalValue;
    //приводим угол внутрь допустимых пределов
    if (val >= 360 || val <= -360) val -= (int) (val / 360f) * 360;
    //если отрицательное значение, то следует прибавить 360, чтобы в итоге
    //получить угол от 0 до 360, а не от -360 до 0
    if (val < 0) val += 360f;
    //переводим значение в тригонометрическую систему
    switch (fromOrientation) {
      case TopClockwise: {
        val = 90 - val;
        if (val < 0) val += 360f;
        break;
      }
      case TopCounterclockwise: {
        val += 90;
        if (val >= 360) val -= 360f;
        break;
      }
    }
    return val;
  }

  /**
   * @param toOrientation
   *          - к какой ориентации градусника скорректировать значение
   * @return значение из тригонометрической системы, скорректированное к
   *         отсчету градусов, привычному пользователю
   */
  public static float convertAngleBack(float originalValue,
      AngleDirection toOrientation) {

    float val = originalValue;
    //переводим значение из тригонометрической системы
    switch (toOrientation) {
      case TopClockwise: {
        val = 90 - val;
        break;
      }
      case TopCounterclockwise: {
        val -= 90;
        break;
      }
    }
    return val;
  }

  @Override
  public final AbstractValue getValue() throws ParseException {
    return getModelValue();
  }

  @Override
  public final void setValue(AbstractValue value) {
    setModelValue((FloatValue) value);
  }

  @Override
  protected final void updateText(AbstractValue o) {
    FloatValue numValue = (FloatValue) o;
    float num = numValue.number;
    switch (unit) {
      case Pixel: {
        field.setText(format.format((int) num));
        break;
      }
      case Percent: {
        field.setText(format.format(num * 100f));
        break;
      }
      case Degree: {
        float angle = convertAngleBack(num, orientation);
        field.setText(format.format(angle));
        break;
      }
    }
  }

}
