/*
 * Holds one pending assignment of a value to a typed AbstractValue property reached by a path
 * under a DataSourceHolder. matchesIndexedPath tests whether the path ends in an indexed element
 * followed by one of the rotation or center suffixes, and applyValue converts the value to the
 * property's kind and stores it, returning whether anything changed.
 */
package app.face.render;

import app.export.Equality;
import ru.rallerel.shell.Logger;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.EnumValue;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.watch.data.Switch;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PropertyWriter
{
  private static final String patternTable[][] = {{"].rotation", "].center.first", "].center.second"},{"].g", "].e.a", "].e.b"}};
  private static final String prefixTable[] = {".layers[", ".f["};

  /**
   * Row 0 of both tables is used unless the class's simple name is "d", in which case row 1 is.
   */
  private static final String suffixes[] = patternTable[PropertyWriter.class.getSimpleName().equals("d") ? 1 : 0];
  private static final String prefix = prefixTable[PropertyWriter.class.getSimpleName().equals("d") ? 1 : 0];

  public DataSourceHolder target;
  public String path;
  private AbstractValue property;
  private Object value;
  private Field field;

  public PropertyWriter(DataSourceHolder target, String path, AbstractValue property, Object object, Object value, Field field)
  {
    this.target = target;
    this.path = path;
    this.property = property;
    this.value = value;
    this.field = field;
  }

  /**
   * True when target is set and path ends with prefix, zero or more digits, then one of the
   * suffixes: "a.layers[12].rotation" and "a.layers[].center.first" match, while
   * "a.layers[x].rotation" and "layers[3].rotation" do not.
   */
  public final boolean matchesIndexedPath()
  {
    if (target == null)
      return false;

    for (int i = 0; i < suffixes.length; i++)
    {
      if (path.endsWith(suffixes[i]))
      {
        boolean digits = true;
        int k = -1;
        // Scans right to left from the character just before the suffix; k only matters after the
        // digits end.
        for (int j = path.length() - suffixes[i].length() - 1; j >= 0; j--)
        {
          if (digits)
          {
            if (!Character.isDigit(path.charAt(j)))
            {
              digits = false;
              k = prefix.length();
              // On the first non-digit, k and j are bumped so that after the shared k-- and j--
              // the same character is compared with the last prefix character.
              j++;
            }
          }
          else
          {
            // Reaching prefix index 0 decides: a match there completes the prefix, anything else
            // fails this suffix; running out of characters first also fails.
            if (k == 0)
            {
              if (prefix.charAt(k) == path.charAt(j))
                return true;
              break;
            }
            if (prefix.charAt(k) != path.charAt(j))
              break;
          }
          k--;
        }
      }
    }
    return false;
  }

  /**
   * Returns true only when the stored value changes; an equal value, an incompatible value type or
   * an unknown property kind returns false, the latter two after logging.
   */
  public final boolean applyValue(Logger logger)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
  {
    if (property instanceof StringValue)
    {
      StringValue text = (StringValue) property;
      String data = value.toString();
      if (data.equals(text.text))
        return false;
      text.text = data;
    }
    else if (property instanceof IntValue)
    {
      if (!(value instanceof Number))
      {
        logger.error("Incompatible value type - " + value.getClass());
        return false;
      }
      IntValue numValue = (IntValue) property;
      // Any Number is accepted and compared as long, so a Double 5.9 becomes 5.
      long num = ((Number) value).longValue();
      if (numValue.value == num)
        return false;
      numValue.value = (int) num;
    }
    else if (property instanceof FloatValue)
    {
      if (!(value instanceof Number))
      {
        logger.error("Incompatible value type - " + value.getClass());
        return false;
      }
      FloatValue realValue = (FloatValue) property;
      float real = ((Number) value).floatValue();
      if (realValue.number == real)
        return false;
      realValue.number = real;
    }
    else if (property instanceof Switch)
    {
      Switch boolValue = (Switch) property;
      boolean bool;
      if (value instanceof Boolean)
        bool = (Boolean) value;
      else if (value instanceof Number)
        bool = ((Number) value).intValue() != 0;
      else
      {
        logger.error("Incompatible value type - " + value.getClass());
        return false;
      }

      if (boolValue.enabled2 == bool)
        return false;
      boolValue.enabled2 = bool;
    }
    else if (property instanceof EnumValue)
    {
      // Can this be a declared constant actually ?
      Class type = Equality.firstClassArgument(field.getGenericType());
      // Without an enum class there is no values() array to index, so the value is rejected.
      if ((type == null) || !Enum.class.isAssignableFrom(type))
      {
        logger.error("Undefined value type, type=" + field.getGenericType() + ", class=" + type);
        return false;
      }

      if (!(value instanceof Number))
      {
        logger.error("Incompatible value type - " + value.getClass());
        return false;
      }

      // The number is an ordinal into the enum's values(): 2 selects the third constant, and it
      // must be within range.
      int index = ((Number) value).intValue();
      Method method = type.getMethod("values");
      Enum[] values = (Enum[]) method.invoke(null);

      EnumValue enumValue = (EnumValue) property;
      if (enumValue.value == values[index])
        return false;
      enumValue.value = values[index];
    }
    else
    {
      logger.error("Unexpected property type - " + property.getClass());
      return false;
    }
    return true;
  }
}
