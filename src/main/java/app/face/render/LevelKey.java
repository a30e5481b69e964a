/*
 * Key of a class, two integers and an optional text, written by toString as
 * type_major_minor[_extra] and read back by the String constructor.
 */
package app.face.render;

import android.util.Log;

public final class LevelKey
{
  public Class type;
  public int major;
  public int minor;
  public String extra;

  public LevelKey()
  {
  }

  public LevelKey(String name)
  {
    String items[] = name.split("_");
    try
    {
      type = Class.forName(items[0]);
      major = Integer.parseInt(items[1]);
      minor = Integer.parseInt(items[2]);
      if (items.length > 3)
      {
        extra = null;
        StringBuilder data = new StringBuilder();
        // Rejoins every part after the third with underscores, so extra may contain them:
        // "p.Q_1_2_a_b" gives extra "a_b"; the class name itself cannot contain one.
        for (int i = 3; i < items.length; i++)
        {
          if (i == 3)
            data.append(items[i]);
          else data.append("_").append(items[i]);
        }
        extra = data.toString();
      }
    }
    catch (Exception e)
    {
      // On failure, fields parsed so far stay set and the rest keep their defaults.
      Log.e("TimeStarterLog", "Problem restoring level data from " + name, e);
    }
  }

  public String toString()
  {
    String typeName = type == null ? null : type.getName();
    return extra == null ?
        typeName + "_" + major + "_" + minor :
        typeName + "_" + major + "_" + minor + "_" + extra;
  }
}
