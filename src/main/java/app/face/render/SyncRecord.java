/*
 * Sync settings saved as one space-separated line: toString writes clock offset, sync time,
 * enabled and repeat, and the String constructor reads them in that order, as in "250 9000 true
 * false".
 */
package app.face.render;

public final class SyncRecord implements Cloneable
{
  public long clockOffset;
  public long syncTime;
  public boolean repeat;
  public boolean enabled;

  public SyncRecord(String data)
  {
    // null leaves every field at its default.
    if (data == null)
      return;
    String items[] = data.split(" ");
    clockOffset = Long.parseLong(items[0]);
    syncTime = Long.parseLong(items[1]);
    enabled = Boolean.parseBoolean(items[2]);
    repeat = Boolean.parseBoolean(items[3]);
  }

  public String toString()
  {
    StringBuilder data = new StringBuilder();
    data.append(clockOffset).append(" ").append(syncTime).append(" ");
    data.append(enabled).append(" ").append(repeat);
    return data.toString();
  }

  /**
   * All fields are primitives, so the shallow clone is independent.
   */
  public SyncRecord copy() throws CloneNotSupportedException
  {
    return (SyncRecord) clone();
  }

  @Override
  public final Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
}
