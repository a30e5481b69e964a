/*
 * Marks the boundary cells of nonzero regions in a row-major grid, links them into ordered chains
 * of points, and then turns those chains into a clipped distance field. traceContours has to run
 * first: it fills edges and visited and appends chains to contours, and computeDistances reads
 * them. computeDistances sets every chain cell to 0, splits each chain into runs that share one
 * step direction and passes each run to markSpan. markSpan paints bands at right angles to the run
 * with fillStraight or fillDiagonal, then fills the outer side of each bend with octant wedges
 * taken from the cost tables. Every write only lowers a cell, so where bands overlap the cell
 * keeps the smallest estimate.
 */
package ru.rallerel.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ContourTracer {

  /**
   * walkX and walkY add these offsets in turn to a start coordinate c, so they probe c, then c +
   * 1, then c - 1.
   */
  private static final int[] steps = new int[] { 1, -2 };
  /**
   * Each row holds dx, dy and an angle in degrees, with y growing downward, so (0, -1) is 90; rows
   * are grouped by dx, and directionAngle depends on that grouping.
   */
  private static final int[][] angleTable = new int[][] { { -1, -1, 135 }, { -1, 0, 180 }, { -1, 1, 225 }, { 0, -1, 90 }, { 0, 1, 270 }, { 1, -1, 45 }, { 1, 0, 0 },
                                                          { 1, 1, 315 } };
  private int width, height;
  /**
   * Each entry is one traced chain of IntPoint in walk order.
   */
  public List<List<IntPoint>> contours = new ArrayList<List<IntPoint>>();
  private boolean[][] edges;
  /**
   * Set when a cell is put into a chain, so each edge cell joins at most one chain.
   */
  private boolean[][] visited;
  /**
   * Indexed [x][y]; Integer.MAX_VALUE means no contour lies within the max passed to
   * computeDistances.
   */
  private int[][] distance;
  /**
   * straightCosts[k] approximates (k + 1) times the square root of 2, the distance of the k-th
   * cell on a ray at right angles to a diagonal run.
   */
  private int[] straightCosts;
  private int[] knightCosts;
  /**
   * offsetCosts[i][j] is the rounded length of an offset (i + 2, j + 1); only columns j <= i are
   * filled.
   */
  private int[][] offsetCosts;

  public ContourTracer (int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Rebuilds the distance array from the chains in contours and returns it, so traceContours must
   * run before it.
   */
  public final int[][] computeDistances (int max) {
    distance = new int[width][height];
    for (int x = 0; x < width; x++)
      Arrays.fill(distance[x],Integer.MAX_VALUE);

    straightCosts = new int[max];
    knightCosts = new int[max];
    // The float sum starts at the square root of 2 and grows by the same step, so straightCosts
    // begins 1, 3, 4, 6.
    float delta = (float)Math.sqrt(2), x = delta;
    for (int i = 0; i < max; i++, x += delta) {
      straightCosts[i] = Math.round(x);
      // The rounded length of offset (i, i + 1), giving 1, 2, 4 for i = 0, 1, 2.
      knightCosts[i] = (int)Math.round(Math.sqrt(i * i + (i + 1) * (i + 1)));
    }
    if (max > 2) {
      // (2, 1), (3, 1), (3, 2), (4, 1), (4, 2), (4, 3), (5, 1), ...
      offsetCosts = new int[max - 2][max - 2];
      // Row i covers offsets whose major part is i + 2; for example, row 1 holds round(sqrt(10)) =
      // 3 and round(sqrt(13)) = 4.
      for (int i = 0, j, y, x2y2; i < offsetCosts.length; i++) {
        y = 1;
        j = 0;
        for (x2y2 = (i + 2) * (i + 2); y < i + 2; y++, j++)
          offsetCosts[i][j] = (int)Math.round(Math.sqrt(x2y2 + y * y));
      }
    } else
      offsetCosts = new int[0][0];

    for (int i = 0; i < contours.size(); i++) {
      List contour = (List)contours.get(i);
      // start is the index where the current run begins; firstDx and firstDy keep the first step
      // so a closed chain can bend back into it.
      int lastDx = 0, lastDy = 0, firstDx = 0, firstDy = 0, start = 0, j = 0;
      boolean wrapped = false;
      IntPoint last = null, curr;
      while (true) {
        curr = (IntPoint)contour.get(j);
        distance[curr.x][curr.y] = 0;
        if (last != null) {
          int dx = curr.x - last.x;
          int dy = curr.y - last.y;
          // A zero stored direction means this is the chain's first step.
          if (lastDx == 0 && lastDy == 0) {
            lastDx = firstDx = dx;
            lastDy = firstDy = dy;
          } else if (lastDx != dx || lastDy != dy) {
            // The direction changed at last, so the run from start to last ends there and turns
            // toward (dx, dy).
            markSpan(max,(IntPoint)contour.get(start),last,lastDx,lastDy,dx,dy);
            lastDx = dx;
            lastDy = dy;
            // The next run begins at the bend point, index j - 1.
            start = j - 1;
          }
        }
        last = curr;
        j++;
        if (!wrapped && j != contour.size())
          continue;
        // The chain counts as closed when its last point is 8-adjacent to its first.
        if (Math.abs(((IntPoint)contour.get(0)).x - last.x) <= 1 && Math.abs(((IntPoint)contour.get(0)).y - last.y) <= 1) {
          // closed contour: pass the first node once more to join both ends
          if (!wrapped) {
            wrapped = true;
            // Visiting index 0 a second time compares the step from last back to first, and may
            // close a run with start = -1.
            j = 0;
            continue;
          }
          // start is -1 when the bend fell on the wrap point; it maps to the last index.
          if (start < 0)
            start = contour.size() + start;
          markSpan(max,(IntPoint)contour.get(start),last,lastDx,lastDy,firstDx,firstDy);
        } else {
          // disconnected
          markSpan(max,(IntPoint)contour.get(start),last,lastDx,lastDy,-lastDx,-lastDy);
          markSpan(max,(IntPoint)contour.get(1),(IntPoint)contour.get(0),-firstDx,-firstDy,firstDx,firstDy);
        }
        break;
      }
    }
    return distance;
  }

  /**
   * Paints the band around a run from p1 to p2 that moves in direction (dx1, dy1), then, if the
   * next direction differs, fills the outer side of the bend at p2.
   */
  private void markSpan (int max, IntPoint p1, IntPoint p2, int dx1, int dy1, int dx2, int dy2) {
    if (dx1 != 0 && dy1 != 0)
      fillDiagonal(p1,p2,dx1,dy1,max);
    else
      fillStraight(p1,p2,dx1 == 0,max);

    if (dx2 == dx1 && dy2 == dy1)
      return;

    final int startAngle = directionAngle(dx1,dy1);
    int endAngle = directionAngle(dx2,dy2);
    int angleDiff = endAngle - startAngle;
    // Takes the shorter turn; for example, start 315 and end 0 give -315, which becomes end 360
    // and a turn of 45.
    if (angleDiff > 180) {
      // switch to shorter way
      endAngle -= 360;
      angleDiff = endAngle - startAngle;
    } else if (angleDiff < -180) {
      endAngle += 360;
      angleDiff = endAngle - startAngle;
    }
    int lastTurnAngle = startAngle;
    // The loop runs once for every 45 degrees of turn.
    for (int k = 0, steps = 0; angleDiff > 0 && lastTurnAngle < endAngle || angleDiff < 0 && lastTurnAngle > endAngle; lastTurnAngle += angleDiff > 0 ? 45
        : -45, steps++) {
      // temp is where the outer octant wedge starts; a turn from 0 to 90 gives temps 270 and 315,
      // which cover the lower-right quarter, the outside of a right-then-up corner.
      int temp = lastTurnAngle + (angleDiff > 0 ? -90 : 45);
      if (temp < 0)
        temp += 360;
      else if (temp >= 360)
        temp -= 360;

      // Between two wedges, the boundary ray through p2 is painted by a single-point fill; on the
      // first step that ray is already covered by the run's own band.
      if (steps > 0) {
        if (startAngle % 90 == 0) {
          int m = (angleDiff > 0 && (startAngle == 270 || startAngle == 90) || angleDiff < 0 && (startAngle == 180 || startAngle == 0)) ? 1 : -1;
          if (k > 0) m = m == 1 ? -1 : 1;
          if ((steps & 1) == 1) {
            fillDiagonal(p2,p2,m,1,max);
            k++;
          } else
            fillStraight(p2,p2,startAngle % 180 == 0,max);
        } else {
          boolean vertical = (angleDiff > 0 && (startAngle == 45 || startAngle == 225) || angleDiff < 0 && (startAngle == 135 || startAngle == 315));
          if (k > 0) vertical = !vertical;
          if ((steps & 1) == 1) {
            fillStraight(p2,p2,vertical,max);
            k++;
          } else
            fillDiagonal(p2,p2,-dx1,dy1,max);
        }
      }

      // stamp circle segment
      switch (temp) {
      // Each case writes offsets whose major part is i + 2 and minor part j + 1, the wedge from
      // temp to temp + 45 degrees, leaving out the axis and diagonal rays.
      case 0:
        for (int i = 0, xPlus2 = p2.x + 2, yMinus2 = p2.y - 2; i < offsetCosts.length; i++, xPlus2++, yMinus2--)
          for (int y = p2.y - 1, j = 0; y > yMinus2; y--, j++)
            if (xPlus2 < width && y >= 0 && distance[xPlus2][y] > offsetCosts[i][j] && max > offsetCosts[i][j])
              distance[xPlus2][y] = offsetCosts[i][j];
        break;
      case 90:
        for (int i = 0, yMinus2 = p2.y - 2, xMinus2 = p2.x - 2; i < offsetCosts.length; i++, yMinus2--, xMinus2--)
          for (int x = p2.x - 1, j = 0; x > xMinus2; x--, j++)
            if (x >= 0 && yMinus2 >= 0 && distance[x][yMinus2] > offsetCosts[i][j] && max > offsetCosts[i][j])
              distance[x][yMinus2] = offsetCosts[i][j];
        break;
      case 180:
        for (int i = 0, xMinus2 = p2.x - 2, yPlus2 = p2.y + 2; i < offsetCosts.length; i++, xMinus2--, yPlus2++)
          for (int y = p2.y + 1, j = 0; y < yPlus2; y++, j++)
            if (xMinus2 >= 0 && y < height && distance[xMinus2][y] > offsetCosts[i][j] && max > offsetCosts[i][j])
              distance[xMinus2][y] = offsetCosts[i][j];
        break;
      case 270:
        for (int i = 0, yPlus2 = p2.y + 2, xPlus2 = p2.x + 2; i < offsetCosts.length; i++, yPlus2++, xPlus2++)
          for (int x = p2.x + 1, j = 0; x < xPlus2; x++, j++)
            if (x < width && yPlus2 < height && distance[x][yPlus2] > offsetCosts[i][j] && max > offsetCosts[i][j])
              distance[x][yPlus2] = offsetCosts[i][j];
        break;
      case 45:
        for (int i = 0, yMinus2 = p2.y - 2, xPlus2 = p2.x + 2; i < offsetCosts.length; i++, yMinus2--, xPlus2++)
          for (int x = p2.x + 1, j = 0; x < xPlus2; x++, j++)
            if (x < width && yMinus2 >= 0 && distance[x][yMinus2] > offsetCosts[i][j] && max > offsetCosts[i][j])
              distance[x][yMinus2] = offsetCosts[i][j];
        break;
      case 135:
        for (int i = 0, xMinus2 = p2.x - 2, yMinus2 = p2.y - 2; i < offsetCosts.length; i++, xMinus2--, yMinus2--)
          for (int y = p2.y - 1, j = 0; y > yMinus2; y--, j++)
            if (xMinus2 >= 0 && y >= 0 && distance[xMinus2][y] > offsetCosts[i][j] && max > offsetCosts[i][j])
              distance[xMinus2][y] = offsetCosts[i][j];
        break;
      case 225:
        for (int i = 0, yPlus2 = p2.y + 2, xMinus2 = p2.x - 2; i < offsetCosts.length; i++, yPlus2++, xMinus2--)
          for (int x = p2.x - 1, j = 0; x > xMinus2; x--, j++)
            if (x >= 0 && yPlus2 < height && distance[x][yPlus2] > offsetCosts[i][j] && max > offsetCosts[i][j])
              distance[x][yPlus2] = offsetCosts[i][j];
        break;
      case 315:
        for (int i = 0, xPlus2 = p2.x + 2, yPlus2 = p2.y + 2; i < offsetCosts.length; i++, xPlus2++, yPlus2++)
          for (int y = p2.y + 1, j = 0; y < yPlus2; y++, j++)
            if (xPlus2 < width && y < height && distance[xPlus2][y] > offsetCosts[i][j] && max > offsetCosts[i][j])
              distance[xPlus2][y] = offsetCosts[i][j];
      }
    }
  }

  /**
   * Clamps each component to -1..1 and looks up the angle; (0, 0) finds no dy = 0 in the dx = 0
   * group and falls through to row (1, 0), so it returns 0.
   */
  private static int directionAngle (int dx, int dy) {
    dx = dx < -1 ? -1 : dx > 1 ? 1 : dx;
    dy = dy < -1 ? -1 : dy > 1 ? 1 : dy;
    int after = 0;
    for (int i = 0; i < angleTable.length; i++) {
      // after is set at the first row whose dx matches, and from there the first row whose dy
      // matches wins.
      if (after == 0 && angleTable[i][0] == dx)
        after++;
      if (after > 0 && angleTable[i][1] == dy)
        return angleTable[i][2];
    }
    return -1;
  }

  /**
   * Paints straightCosts along the two rays at right angles to a diagonal run at each of its
   * cells, and knightCosts in the gaps between neighbouring rays.
   */
  private void fillDiagonal (IntPoint p1, IntPoint p2, int dirX, int dirY, int max) {
    int k, x, y, cornerX, cornerY, sideX, sideY, minX, maxX, minY, maxY;
    if (dirX > 0 && dirY > 0 || dirX < 0 && dirY < 0) {
      // dx and dy have the same sign
      minX = Math.min(p1.x,p2.x);
      minY = Math.min(p1.y,p2.y);
      maxX = Math.max(p1.x,p2.x);
      // Walks from the cell with the smaller x along (+1, +1), so p1 and p2 must lie on the same
      // diagonal.
      for (; minX <= maxX; minX++, minY++) {
        // Ends once the cost reaches max; straightCosts[k] is at least k + 1, so k stays inside
        // the array.
        for (cornerX = minX + 1, cornerY = minY - 1, x = minX - 1, y = minY + 1, sideX = minX, sideY = minY, k = 0; straightCosts[k] < max; k++, cornerX++, cornerY--, x--, y++, sideX--, sideY--) {
          if (cornerX < width && cornerY >= 0 && distance[cornerX][cornerY] > straightCosts[k])
            distance[cornerX][cornerY] = straightCosts[k];
          if (x >= 0 && y < height && distance[x][y] > straightCosts[k])
            distance[x][y] = straightCosts[k];

          // knight-move neighbours, only between two segment points
          if (minX < maxX) {
            if (sideX >= 0 && y < height && distance[sideX][y] > knightCosts[k])
              distance[sideX][y] = knightCosts[k];
            if (cornerX < width && sideY >= 0 && distance[cornerX][sideY] > knightCosts[k])
              distance[cornerX][sideY] = knightCosts[k];
          }
        }
      }
    } else {
      // dx and dy have opposite signs
      minX = Math.min(p1.x,p2.x);
      maxY = Math.max(p1.y,p2.y);
      maxX = Math.max(p1.x,p2.x);
      // Walks from the cell with the smaller x along (+1, -1), starting at the larger y.
      for (; minX <= maxX; minX++, maxY--) {
        for (cornerX = minX + 1, cornerY = maxY + 1, x = minX - 1, y = maxY - 1, sideX = minX, sideY = maxY, k = 0; straightCosts[k] < max; k++, cornerX++, cornerY++, x--, y--, sideX--, sideY++) {
          if (cornerX < width && cornerY < height && cornerY >= 0 && distance[cornerX][cornerY] > straightCosts[k])
            distance[cornerX][cornerY] = straightCosts[k];
          if (x >= 0 && y >= 0 && distance[x][y] > straightCosts[k])
            distance[x][y] = straightCosts[k];

          // knight-move neighbours, only between two segment points
          if (minX < maxX) {
            if (cornerX < width && sideY < height && sideY >= 0 && distance[cornerX][sideY] > knightCosts[k])
              distance[cornerX][sideY] = knightCosts[k];
            if (sideX >= 0 && y >= 0 && distance[sideX][y] > knightCosts[k])
              distance[sideX][y] = knightCosts[k];
          }
        }
      }
    }
  }

  /**
   * Paints k = 1 .. max - 1 into the lines at distance k on both sides of a straight run, across
   * the run's whole extent.
   */
  private void fillStraight (IntPoint p1, IntPoint p2, boolean vertical, int max) {
    int k, x, y, maxX, maxY, minX, minY;
    if (vertical) {
      // minX moves out to the right and maxX to the left as k grows.
      for (minX = Math.min(p1.x,p2.x) + 1, maxX = minX - 2, k = 1; k < max; k++, minX++, maxX--) {
        for (y = Math.min(p1.y,p2.y), maxY = Math.max(p1.y,p2.y); y <= maxY; y++) {
          if (minX < width && distance[minX][y] > k)
            distance[minX][y] = k;
          if (maxX >= 0 && distance[maxX][y] > k)
            distance[maxX][y] = k;
        }
      }
    } else {
      for (minY = Math.min(p1.y,p2.y) + 1, maxY = minY - 2, k = 1; k < max; k++, minY++, maxY--) {
        for (x = Math.min(p1.x,p2.x), maxX = Math.max(p1.x,p2.x); x <= maxX; x++) {
          if (minY < height && distance[x][minY] > k)
            distance[x][minY] = k;
          if (maxY >= 0 && distance[x][maxY] > k)
            distance[x][maxY] = k;
        }
      }
    }
  }

  /**
   * Marks edge cells in a row pass and a column pass, then grows a chain from each unvisited edge
   * cell found in row-major order, appending it to contours.
   */
  public final void traceContours (int[] data, int width, boolean start, boolean end) {

    int start2;
    // find edge points that are high
    edges = new boolean[this.width][height];
    visited = new boolean[this.width][height];

    // In each row, the first nonzero cell of a run is a left edge unless x is 0, and the last one
    // before a zero is a right edge; a run that reaches the right border gets no right edge.
    for (int y = 0, x; y < height; y++) {
      boolean inside = false;
      // data is row-major, so cell (x, y) is data[x + y * this.width].
      for (x = 0, start2 = y * this.width; x < this.width; x++)
        if (data[x + start2] != 0) {
          // left edge
          if (!inside) {
            inside = true;
            if (x > 0)
              edges[x][y] = true;
          }
        } else if (inside) {
          inside = false;
          // right edge
          if (!edges[x - 1][y])
            edges[x - 1][y] = true;
        }
    }
    // The same rule per column marks top and bottom edges.
    for (int x = 0, y; x < this.width; x++) {
      boolean inside = false;
      for (y = 0, start2 = 0; y < height; y++, start2 += this.width)
        if (data[x + start2] != 0) {
          // top edge
          if (!inside) {
            inside = true;
            if (y > 0)
              edges[x][y] = true;
          }
        } else if (inside) {
          inside = false;
          // bottom edge
          if (!edges[x][y - 1])
            edges[x][y - 1] = true;
        }
    }

    List current;
    int from, to, count, dx, dy, walk;
    for (int y = 0; y < this.height; y++)
      for (int x = 0; x < this.width; x++)
        if (edges[x][y] && !visited[x][y]) {
          current = new ArrayList();
          contours.add(current);
          current.add(new IntPoint(x, y));
          visited[x][y] = true;
          // The walk runs twice from the seed, first down (dy = 1) and then up; the list is
          // reversed between the two walks, so the chain runs from the far end of the down walk,
          // through the seed, to the far end of the up walk.
          for (int i = 0; i < 2; i++) {
            // "cur" is used to track current position
            IntPoint cur = new IntPoint(x, y);
            dy = 0;
            while (true) {
              dx = 0;
              if (dy == 0)
                dy = i == 0 ? 1 : -1;
              // step along y, picking the next edge point in x
              while ((cur.y += dy) >= 0 && cur.y < this.height && (walk = walkX(cur,current)) != 0) {
                // Three unvisited edge cells in a row mark a horizontal run, so the code looks two
                // cells beyond for a continuation.
                if (walk == 3) {
                  if ((from = cur.x - 2) >= 0 && edges[from][cur.y] && !visited[from][cur.y])
                    dx = -1;
                  else if ((from = cur.x + 2) < this.width && edges[from][cur.y] && !visited[from][cur.y])
                    dx = 1;

                  // With no continuation, the loop adds x - 1, x and x + 1, and the row stepping
                  // stops.
                  if (dx == 0) {
                    to = cur.x - 1;
                    dx = 1;
                    count = 2;
                  } else {
                    // With a continuation, four cells are added, ending at from; for dx = -1 they
                    // are x + 1, x, x - 1, x - 2, and stepping goes on from x - 2.
                    to = cur.x - dx;
                    count = 3;
                  }
                  for (; Math.abs(cur.x - to) < count; to += dx) {
                    current.add(new IntPoint(to,cur.y));
                    visited[to][cur.y] = true;
                  }
                  if (count != 3) {
                    dx = 0;
                    break;
                  }
                  cur.x = from;
                }
              }
              if (dx == 0) {
                // no further step along y, turn to x
                cur.y -= dy;
                if (++cur.x < this.width && walkY(cur,current) > 0)
                  dx = 1;
                else if ((cur.x -= 2) >= 0 && walkY(cur,current) > 0)
                  dx = -1;
                else
                  break;
              }
              dy = 0;
              // step along x, picking the next edge point in y
              while ((cur.x += dx) >= 0 && cur.x < this.width && (walk = walkY(cur,current)) != 0) {
                // Same run handling as above, with the roles of x and y swapped.
                if (walk == 3) {
                  if ((from = cur.y - 2) >= 0 && edges[cur.x][from] && !visited[cur.x][from])
                    dy = -1;
                  else if ((from = cur.y + 2) < this.height && edges[cur.x][from] && !visited[cur.x][from])
                    dy = 1;

                  if (dy == 0) {
                    to = cur.y - 1;
                    dy = 1;
                    count = 2;
                  } else {
                    to = cur.y - dy;
                    count = 3;
                  }
                  for (; Math.abs(cur.y - to) < count; to += dy) {
                    current.add(new IntPoint(cur.x, to));
                    visited[cur.x][to] = true;
                  }
                  if (count != 3) {
                    dy = 0;
                    break;
                  }
                  cur.y = from;
                }
              }
              if (dy == 0) {
                // no further step along x, turn to y
                cur.x -= dx;
                if (++cur.y < this.height && walkX(cur,current) > 0)
                  dy = 1;
                else if ((cur.y -= 2) >= 0 && walkX(cur,current) > 0)
                  dy = -1;
                else
                  break;
              }
            }

            // reverse starting contour, as it has opposite direction
            if (i == 0)
              Collections.reverse(current);
          }
        }
  }

  /**
   * @return number of unvisited edge points at x, x + 1 and x - 1; with one or
   *         two of them the point is added to the contour
   */
  private int walkX (IntPoint p, List current) {
    int count = 0, bestIndex = -1, x, dx = -1, res;
    // x starts at p.x, then steps by +1 and -2, probing p.x, p.x + 1 and p.x - 1; the final
    // increment adds 0.
    for (x = p.x; dx < steps.length; dx++, x += dx == steps.length ? 0 : steps[dx])
      if (x >= 0 && x < width && edges[x][p.y] && !visited[x][p.y]) {
        count++;
        bestIndex = x;
      }
    if (count == 0)
      res = count;
    else if (count < 3) {
      // A single candidate moves p onto it; with two, p keeps its x.
      if (count == 1)
        p.x = bestIndex;
      current.add(new IntPoint(p.x,p.y));
      visited[p.x][p.y] = true;
      res = count;
    } else
      res = count;
    return res;
  }

  /**
   * @return number of unvisited edge points at y, y + 1 and y - 1; with one or
   *         two of them the point is added to the contour
   */
  private int walkY (IntPoint p, List current) {
    int count = 0, bestIndex = -1, y, dy = -1, res;
    // Probes p.y, p.y + 1 and p.y - 1 in the same way as walkX.
    for (y = p.y; dy < steps.length; dy++, y += dy == steps.length ? 0 : steps[dy])
      if (y >= 0 && y < height && edges[p.x][y] && !visited[p.x][y]) {
        count++;
        bestIndex = y;
      }
    if (count == 0)
      res = count;
    else if (count < 3) {
      // A single candidate moves p onto it; with two, p keeps its y.
      if (count == 1)
        p.y = bestIndex;
      current.add(new IntPoint(p.x,p.y));
      visited[p.x][p.y] = true;
      res = count;
    } else
      res = count;
    return res;
  }
}
