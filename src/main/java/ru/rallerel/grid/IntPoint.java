/*
 * A mutable pair of public integer coordinates, x and y.
 */
package ru.rallerel.grid;

public final class IntPoint {

  public int x;
  public int y;

  public IntPoint (int x, int y) {
    this.x = x;
    this.y = y;
  }
}
