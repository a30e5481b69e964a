/*
 * Maps the two float fields of DualFieldPanel to a ValueRange, with first in the min field and
 * second in the max field.
 */
package ru.rallerel.skin.ui.controls;

import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueRange;
import ru.rallerel.watch.data.ValueUnit;

/**
 * Точка. Просто заменяет параметры типов для DualFieldPanel
 */
public class PointPanel extends DualFieldPanel {

  public PointPanel(String name, ValueUnit unit) {
    // No orientation is passed; FloatFieldPanel uses one only for the Degree unit.
    super(name, unit, null);
  }

  @Override
  protected final void extractValues(Object val, FloatValue[] fields) {
    ValueRange pair = (ValueRange) val;
    fields[0] = pair.first;
    fields[1] = pair.second;
  }

  @Override
  protected final Object buildValue(FloatValue[] fields) {
    // An existing value is updated in place, so holders of it see the new points. Only a read with
    // no prior value builds a new ValueRange.
    if (value != null) {
      //обновляем данные точки
      ((ValueRange) value).first = fields[0];
      ((ValueRange) value).second = fields[1];
      return (ValueRange) value;
    }
    return new ValueRange(fields[0], fields[1]);
  }
}
