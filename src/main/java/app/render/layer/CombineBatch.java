package app.render.layer;

import java.util.List;

/**
 * Пачка элементов для одного прохода комбинирования.
 */
public final class CombineBatch {
	/** Состояния элементов, отправляемых на отрисовку слоёв */
	public List items;
	/** Индекс первого используемого элемента */
	public int index;
	/** Время события */
	public long timestamp;
	/** Приёмник, если null - отрисовка без ожидания готовности */
	public RendererHost worker;
	
	public CombineBatch(long timestamp, int index, List items, RendererHost receiver) {
		this.items = items;
		this.index = index;
		this.timestamp = timestamp;
		this.worker = receiver;
	}
}
