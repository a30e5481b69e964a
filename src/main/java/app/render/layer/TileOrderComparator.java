/*
 * Orders Margin objects ascending by size, returning -1, 1 or 0, so a sort with it puts the
 * smallest margins first.
 */
package app.render.layer;

import app.graphics.render.Margin;

import java.util.Comparator;

final class TileOrderComparator implements Comparator {
	TileOrderComparator(LayerRenderer renderer) {}

	@Override
	public final int compare(Object o1, Object o2) {
		Margin m1 = (Margin)o1, m2 = (Margin)o2;
		if (m1.size < m2.size) {
			return -1;
		} else if (m1.size > m2.size) {
			return 1;
		}
		return 0;
	}
}
