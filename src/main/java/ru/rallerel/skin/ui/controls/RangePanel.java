/*
 * Maps the two float fields of DualFieldPanel to a ValuePair, with first in the min field and
 * second in the max field.
 */
package ru.rallerel.skin.ui.controls;

import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueUnit;

/**
 * Диапазон. Просто заменяет параметры типов для DualFieldPanel
 */
public class RangePanel extends DualFieldPanel {

  public RangePanel(String name, ValueUnit unit) {
    // No orientation is passed; FloatFieldPanel uses one only for the Degree unit.
    super(name, unit, null);
  }

  @Override
  protected final void extractValues(Object val, FloatValue[] fields) {
    ValuePair pair = (ValuePair) val;
    fields[0] = pair.first;
    fields[1] = pair.second;
  }

  @Override
  protected final Object buildValue(FloatValue[] fields) {
    // An existing pair is updated in place, so holders of it see the new bounds. Only a read with
    // no prior value builds a new ValuePair.
    if (value != null) {
      //обновляем данные диапазона
      ((ValuePair) value).first = fields[0];
      ((ValuePair) value).second = fields[1];
      return (ValuePair) value;
    }
    return new ValuePair(fields[0], fields[1]);
  }
}
