/*
 * Pairs a raw List with a time and a dirty flag, all public and mutable.
 */
package app.face.render;

import java.util.List;

public final class TimedList
{
  public long time;
  public List items;        // list itself
  public boolean dirty;

  public TimedList(long time, List items)
  {
    this.time = time;
    this.items = items;
  }
}
