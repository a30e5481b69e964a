package app.render.layer;

import java.util.Comparator;

/** Компаратор для сортировки заданий по стоимости */
final class DelayComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		TileState t1 = (TileState)o1, t2 = (TileState)o2;
		return t1.cost - t2.cost;
	}
}
