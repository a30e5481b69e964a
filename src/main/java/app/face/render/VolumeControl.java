/*
 * Volume source with a label, an icon resource and a readable, settable level.
 */
package app.face.render;

public interface VolumeControl
{
  public String getLabel();

  public int getIconResource();

  public int getLevel();

  public void setLevel(int level, boolean sound);
}
