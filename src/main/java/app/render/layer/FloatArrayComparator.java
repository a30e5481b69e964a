/*
 * Orders float arrays ascending by their first element only. Equal first elements compare as 0,
 * and all later elements are ignored.
 */
package app.render.layer;

import java.util.Comparator;

final class FloatArrayComparator implements Comparator {
	FloatArrayComparator(LayerRenderer renderer) {}

	@Override
	public final int compare(Object o1, Object o2) {
		float[] m1 = (float[])o1, m2 = (float[])o2;
		if (m1[0] < m2[0]) {
			return -1;
		} else if (m1[0] > m2[0]) {
			return 1;
		}
		return 0;
	}
}
