package app.render.layer;

import app.graphics.render.Bounds;
import app.graphics.render.ImageLoader;
import app.graphics.render.Renderer;
import app.graphics.render.Size;
import app.render.layer.debug.TimingLog;
import app.dalvezo.CpuInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.shell.Logger;
import ru.rallerel.shell.WorkerThread;

/**
 * Слой комбинирования проверок. Осуществляет многопоточную отрисовку
 * отдельных слоёв и их комбинирование в одно изображение.
 */
public final class TileCombiner {
	static {
		new Logger(true, "TimeStarterLog");
	}
	/** Сортировка задач по накопленной стоимости отрисовки */
	private static final Comparator DELAY_ORDER = new DelayComparator();
	/** Количество потоков каждого вида */
	private final int threadCount = CpuInfo.getCpuCount();
	/** Состояния элементов по ключу */
	private Map tiles = new HashMap();
	/** Приёмник готовых кадров */
	private ImageMonitor listener;
	/** Интерфейс отрисовки изображений */
	private Renderer renderer;
	/** Потоки для комбинирования изображений. Рисуются в последовательном порядке внутри каждого потока */
	private WorkerThread[] combineThreads = new WorkerThread[threadCount];
	/** Потоки для отрисовки отдельных проверок */
	private WorkerThread[] layerThreads = new WorkerThread[threadCount];
	/** Слои проверок, добавленные в каждый поток */
	private List[] layerQueues = new List[layerThreads.length];
	/** Задачи комбинирования проверок, добавленные в каждый поток */
	private List[] combineQueues = new List[combineThreads.length];
	/** Скомбинированные изображения каждого потока */
	private Object[] combineSources = new Object[combineThreads.length];
	/** Индекс последней скомбинированной задачи в каждом потоке */
	private int[] lastIndex = new int[combineThreads.length];
	/** Первый поток комбинирования, участвующий в текущем проходе */
	private int layerStart;
	/** Очередь пачек, ожидающих комбинирования */
	private List pending = new ArrayList();
	/** Текущий предмет отрисовки */
	private IndicatorSettings currentBatch;
	/** Передаётся задачам отрисовки слоёв */
	private ImageLoader monitor;
	/** Размеры результатов рендера */
	private Size renderParams;
	/** Учитывать ли оверлеи элементов */
	private boolean overlayEnabled;
	/** Номер текущего прохода комбинирования */
	private int generation;
	
	/**
	 * Инициализация рендера.
	 * @param launcher Приёмник готовых изображений
	 * @param renderParams Параметры готовых изображений
	 */
	public TileCombiner(ImageMonitor launcher, Renderer renderer, Size renderParams, ImageLoader monitor) {
		this.listener = launcher;
		this.renderer = renderer;
		this.renderParams = renderParams;
		this.monitor = monitor;
		for (int i = 0; i < combineThreads.length; i++) {
			this.lastIndex[i] = Integer.MAX_VALUE;
			this.combineThreads[i] = new WorkerThread("Combining thread" + i, new Logger(false));
			this.combineThreads[i].setPriority(2);
			this.combineQueues[i] = new ArrayList();
		}
		for (int i = 0; i < layerThreads.length; i++) {
			this.layerThreads[i] = new WorkerThread("Layer thread" + i, new Logger(false));
			this.layerThreads[i].setPriority(2);
			this.layerQueues[i] = new ArrayList();
		}
	}
	
	/**
	 * Очистка всех ресурсов. Остановка всех потоков и очистка всех очередей.
	 */
	public synchronized final void release() {
		if (combineThreads != null) {
			for (int i = 0; i < combineThreads.length; i++) {
				combineThreads[i].clearTasks();
				combineThreads[i].stopWorking();
				combineQueues[i].clear();
			}
		}
		if (layerThreads != null) {
			for (int i = 0; i < layerThreads.length; i++) {
				layerThreads[i].clearTasks();
				layerThreads[i].stopWorking();
				layerQueues[i].clear();
			}
		}
		this.combineThreads = null;
		this.combineQueues = null;
		this.layerThreads = null;
		this.layerQueues = null;
		this.pending = null;
		this.combineSources = null;
		this.renderer = null;
		this.listener = null;
		this.currentBatch = null;
		this.monitor = null;
		this.tiles = null;
	}

	/** Публикация списка изменённых элементов.
	 * @param widths Элементы PendingTile для перерисовки.
	 * @param time Время публикации.
	 * @param worker Приёмник результата. Если null - отрисовка выполняется без ожидания готовности.
	 */
	public final void submit(List widths, long time, RendererHost worker) {
		if (layerThreads == null) {
			// if tile combiner was released
			return;
		}
		CombineBatch batch = null;
		if ((batch = enqueue(widths, time, worker)) != null) {
			dispatch(batch, time);
		}
	}
		
	/** Формирует пачку и ставит её в очередь. Возвращает пачку, если её нужно запустить сразу. */
	private synchronized CombineBatch enqueue(List widths, long time, RendererHost worker) {
		if (currentBatch == null) {
			// nothing to draw without a current set
			return null;
		}
		List see = new ArrayList();
		int startIndex = Integer.MAX_VALUE;
		for (int i = 0; i < widths.size(); i++) {
			PendingTile info = (PendingTile)widths.get(i);
			int index = -1;
			if ( (index = indexOfItem(info.tile)) < 0) {
				// if tile is not in the current set
				continue;
			}
			TileState state = (TileState)tiles.get(keyFor(info.tile, index));
			// if task was removed
			if (state == null) {
				continue;
			}
			boolean useLevel = false;
			// элемент рисуется отдельным слоем, только если он имеет ненулевой размер
			// и (при включённых оверлеях) у него не установлен флаг буфера
			if (info.tile instanceof DataSourceHolder) {
				DataSourceHolder grid = info.tile;
				useLevel = (!overlayEnabled || 
						   !LayerRenderer.isEnabled(grid.isOptional))
						&& LayerRenderer.resolveLength(grid.size.second, 1) > 0
						&& LayerRenderer.resolveLength(grid.size.first, 1) > 0;
			}
			// если не используется
			if (!useLevel) {
				state.dirty = true;
				continue;
			}
			if (startIndex > index) {
				startIndex = index;
			}
			// элемент, пропущенный ранее, перерисовывается принудительно
			if (state.dirty) {
				info.changed = false;
				state.dirty = false;
			}
			if (!info.changed) {
				see.add(state);
			}
		}
		CombineBatch dispatch = new CombineBatch(time, startIndex, see, worker);
		pending.add(dispatch);
		if (pending.size() > 1) {
			// a previous batch is still in progress, this one waits in the queue
			return null;
		}
		// otherwise, send a command to dispatch
		return dispatch;
	}
	
	/** Отправка пачки слоёв в потоки. Пачки, приёмник которых не готов, пропускаются. */
	private void dispatch(CombineBatch flag, long gen) {
		// пока приёмник не готов, убираем пачку и переходим к следующей
		while (flag.worker != null && !flag.worker.isDue(gen)) {
			boolean more;
			synchronized (this) {
				pending.remove(flag);
				more = pending.size() > 0;
				if (more) {
					flag	= ((CombineBatch)pending.get(0));
					gen 	= flag.timestamp;
				}
			}
			if  (more) {
				continue;
			}
			return;
		}
		// sort items from the cheapest to the most expensive
		Collections.sort(flag.items, DELAY_ORDER);
		float step = currentScale();
		// высчитываем задержки по потокам
		int[] threadDelay = new int[layerQueues.length];
		int avgDelay = 0;
		int overworkedThread = -1;
		synchronized (this) {
			Bounds used = LayerRenderer.computeLayout(currentBatch, renderParams);
			// для каждого потока составляем расчётное время задержки
			for (int j = 0; j < layerQueues.length; j++) {
				int queueDelay = 0;
				for (int i = 0; i < layerQueues[j].size(); i++) {
					queueDelay += ((LayerRenderTask)layerQueues[j].get(i)).owner.cost;
				}
				threadDelay[j] = queueDelay;
				if (avgDelay < queueDelay) {
					avgDelay = queueDelay;
					overworkedThread = j;
				}
			}
			// распределяем слои по потокам
			for (int i = 0; i < flag.items.size(); i++) {
				TileState dirty = (TileState)flag.items.get(i);
				int tileIndex = indexOfItem(dirty.tile);
				LayerRenderTask layer = new LayerRenderTask(dirty, tileIndex, gen, step, renderParams, used, this, renderer, monitor);
				int mostSuitableThread = Integer.MAX_VALUE;
				int mostSuitableIndex = 0;
				for (int j = 0; j < threadDelay.length; j++) {
					if (j != overworkedThread) {
						int difference = Math.abs(avgDelay - (threadDelay[j] + dirty.cost));
						if (difference < mostSuitableThread) {
							mostSuitableThread = difference;
							mostSuitableIndex = j;
						}
					}
				}
				// уточняем задержку для потока
				threadDelay[mostSuitableIndex] += dirty.cost;
				// и обновляем самый загруженный поток
				if (threadDelay[mostSuitableIndex] > avgDelay) {
					avgDelay = threadDelay[mostSuitableIndex];
					overworkedThread = mostSuitableIndex;
				}
				layer.idle = false;
				layerQueues[mostSuitableIndex].add(layer);
				layerThreads[mostSuitableIndex].addTask(layer);
				if (Logger.isAvailable) {
					TimingLog.addDrawTime(gen, dirty.tile.name, mostSuitableIndex, dirty.cost);
				}
			}
			// before starting should clear all combine context
			for (int i = 0; i < lastIndex.length; i++) {
				lastIndex[i] = -1;
			}
			startTasks(flag.index, gen);
		}
	}
	
	/** Запуск первых задач комбинирования в каждом участвующем потоке */
	private void startTasks(int startIndex, long time) {
		synchronized (this) {
			generation++;
			int foundIndex = startIndex;
			layerStart = 0;
			for (int i = 0; i < combineThreads.length; i++) {
				combineThreads[i].clearTasks();
				if (foundIndex >= combineQueues[i].size()) {
					layerStart++;
				}
				foundIndex -= combineQueues[i].size();
			}
			if (layerStart >= combineThreads.length) {
				layerStart = combineThreads.length  - 1;
				while (layerStart > 0 && combineQueues[layerStart].size() == 0) {
					layerStart--;
				}
			}
			for (int i = 0; i < layerStart; i++) {
				if (combineSources[i] == null && combineQueues[i].size() > 0) {
					layerStart = i;
					break;
				}
			}
			// создаём буферы для каждого участвующего потока
			for (int i = layerStart; i < combineThreads.length; i++) {
				if (combineQueues[i].size() > 0) {
					combineSources[i] = renderer.createBuffer(renderParams);
				} else {
					combineSources[i] = null;
				}
			}
			CombineTask combine = null;
			for (int i = layerStart; i < combineThreads.length; i++) {
				if (combineQueues[i].size() == 0) {
					break;
				}
				combine = (CombineTask)combineQueues[i].get(0);
				combine.output = combineSources[i];
				combine.layer = null;
				combineThreads[i].addTask(combine);
				if (Logger.isAvailable) {
					TimingLog.addThreadTiming(time, combine.tile.name, i);
				}
			}
		}
	}
	
	/** Returns the current generation if the task may run now, otherwise -1 */
	protected final int acquireSlot(CombineTask task) {
		boolean used = false;
		synchronized (this) {
			int tileIndex = -1;
			if (layerThreads == null || (tileIndex = indexOfItem(task.tile)) < 0) {
				return -1;
			}
			TileState tileState = (TileState)tiles.get(keyFor(task.tile, tileIndex));
			int threadId = -1;
			if ((threadId = findCombineQueue(task)) < 0) {
				return -1;
			}
			int layerId = -1;
			if ((layerId = findIndexInQueue(task, threadId)) < 0) {
				return -1;
			}
			if (lastIndex[threadId] + 1 != layerId) {
				// if need to wait another task to finish
				return -1;
			}
			// find the layer that renders the same tile
			task.layer = null;
			used = tileState.dirty;
			if (!tileState.dirty) {
				search:
				for (int i = 0; i < layerQueues.length; i++) {
					for (int j = 0; j < layerQueues[i].size(); j++) {
						if (((LayerRenderTask)layerQueues[i].get(j)).owner.tile == task.tile) {
							task.layer = ((LayerRenderTask)layerQueues[i].get(j));
							break search;
						}
					}
				}
			}
		}
		if (used) {
			// skipped tile: mark its slot as done without drawing
			finishTile(task, this.generation);
			return -1;
		}
		return this.generation;
	}
		
	/** Event of combine done. Runs the next task of the thread or, when all threads are done, publishes the frame */
	protected final void finishTile(CombineTask task, int generation) {
		CombineBatch next = null;
		CombineBatch next2 = null;
		Object output = null;
		synchronized (this) {
			if (layerThreads == null) {
				return;
			}
			indexOfItem(task.tile);
			int threadId = -1;
			if ((threadId = findCombineQueue(task)) < 0) {
				return;
			}
			int layerIndex = -1;
			if ((layerIndex = findIndexInQueue(task, threadId)) < 0) {
				return;
			}
			if (generation != this.generation) {
				// too late
				return;
			}
			lastIndex[threadId] = layerIndex;
			layerIndex = lastIndex[threadId] + 1;
			if (layerIndex < combineQueues[threadId].size()) {
				// if combining is not finished yet
				task = (CombineTask)combineQueues[threadId].get(layerIndex);
				task.output = combineSources[threadId];
				combineThreads[threadId].addTask(task);
				if (Logger.isAvailable) {
					TimingLog.addThreadTiming(((CombineBatch)pending.get(0)).timestamp, task.tile.name, threadId);
				}
				return;
			}
			boolean finished = true;
			for (int i = layerStart; i < combineQueues.length; i++) {
				if (lastIndex[i] != combineQueues[i].size() - 1) {
					finished = false;
					break;
				}
			}
			if (!finished) {
				// if we need to wait another task to finish
				return;
			}
			// rendering finished, combine the buffers of all threads
			output = renderer.createBuffer(renderParams);
			Object canvas = renderer.wrapCanvas(output);
			for (int i = 0; i < combineQueues.length; i++) {
				if (combineQueues[i].size() > 0) {
					renderer.drawImage2(canvas, combineSources[i], 0, 0);
				}
			}
			// убираем завершённую пачку из очереди
			next = (CombineBatch)pending.remove(0);
			if (pending.size() > 0) {
				next2 = (CombineBatch)pending.get(0);
			}
		}
		// вызываем вне синхронизированного участка
		if (output != null) {
			listener.addFrame(output, next.timestamp);
			if (next.worker != null) {
				(next.worker).schedule(next.timestamp);
			}
			// и запускаем следующую пачку, если она есть
			if (next2 != null) {
				dispatch(next2, next2.timestamp);
			}
		}
	}
	
	/** Отрисовка отдельного слоя завершена.
	 * @param time время начала отрисовки в наносекундах */
	protected final synchronized void onLayerDone(LayerRenderTask layer, long time) {
		// may be released before the layer is finished
		if (layerQueues == null) { 
			return;
		}
		DataSourceHolder tile = layer.owner.tile;
		int tileIndex;
		TileState next = (TileState)tiles.get((tileIndex = indexOfItem(tile)) >= 0
											  ? keyFor(tile, tileIndex) : "");
		if (next == null) {
			return;
		}
		// время отрисовки в микросекундах
		long elapsed = (System.nanoTime() - time) / 1000;
		int touche = (int)next.averager.filter(0, elapsed);
		// усреднённое значение используется, когда оно уже накоплено
		if (next.averager.filled) {
			next.cost = touche;
		} else {
			next.cost = (int)elapsed;
		}
		next.hits++;
		// передаём результат слоя задаче комбинирования
		for (int j = 0; j < combineQueues.length; j++) {
			for (int i = 0; i < combineQueues[j].size(); i++) {
				CombineTask look = (CombineTask)combineQueues[j].get(i);
				if (look.tile == layer.owner.tile) {
					look.result = layer.result;
					look.layer = null;
					layer.result = null;
					j = combineQueues.length;
					break;
				}
			}
		}
		// убираем слой из очереди его потока
		for (int j = 0; j < layerQueues.length; j++) {
			for (int i = 0; i < layerQueues[j].size(); i++) {
				if (layerQueues[j].get(i) == layer) {					
					layerQueues[j].remove(i);
					j = layerQueues.length;
					break;
				}
			}
		}
		if (Logger.isAvailable) {
			TimingLog.addFinish(layer.timeStamp, layer.owner.tile.name, (int)elapsed);
		}
	}
	
	/**
	 * @return Render parameters
	 */
	public final Size getRenderParams() {
		return renderParams;
	}

	/**
	 * @param parameters Sets updated elements render parameters
	 */
	public final void setRenderParams(Size parameters) {
		renderParams = parameters;
	}

	/**
	 * @return True, if we should render overlays
	 */
	public final boolean isOverlayEnabled() {
		return overlayEnabled;
	}

	/**
	 * @param highlight True, if we should render overlays; all current elements are resubmitted
	 */
	public final void setOverlayEnabled(boolean highlight) {
		if (layerThreads == null) {
			return;
		}
		overlayEnabled = highlight;
		if (currentBatch == null || currentBatch.layers.size() <= 0) {
			return;
		}
		List project = new ArrayList();
		for (int i = 0; i < currentBatch.layers.size(); i++) {
			project.add(new PendingTile(currentBatch.layers.get(i), false));
		}
		submit(project, System.currentTimeMillis(), null);
	}

	/**
	 * @return Текущий набор значений отображения
	 */
	public final IndicatorSettings getSource() {
		return currentBatch;
	}

	/**
	 * Метод для смены значений отображения. Сбрасывает все очереди и запускает полную отрисовку.
	 * @param values Значения отображения.
	 */
	public final void resetSource(IndicatorSettings values, boolean dispatch) {
		if (layerThreads == null) {
			return;
		}
		CombineBatch flag = null;
		long time = System.currentTimeMillis();
		synchronized (this) {
			currentBatch = values;
			tiles.clear();
			listener.clearFrames(false);
			for (int i = 0; i < combineThreads.length; i++) {
				combineThreads[i].clearTasks();
				combineQueues[i].clear();
				combineSources[i] = null;
				lastIndex[i] = Integer.MAX_VALUE;
			}
			pending.clear();
			for (int i = 0; i < layerThreads.length; i++) {
				layerThreads[i].clearTasks();
				for (int j = 0; j < layerQueues[i].size(); j++) {
					((LayerRenderTask)layerQueues[i].get(j)).cancel();
				}
				layerQueues[i].clear();
			}
			// если есть элементы, создаём для них задачи и отправляем все на отрисовку
			if (values != null && values.layers.size() > 0) {
				List items = new ArrayList();
				float step = currentScale();
				// the image parameters are valid for all tiles
				Bounds used = LayerRenderer.computeLayout(currentBatch, renderParams);
				// раскладываем элементы по потокам комбинирования подряд идущими группами
				int state = values.layers.size() / combineThreads.length;
				int deg = values.layers.size() % combineThreads.length;
				if (state == 1) {
					deg = values.layers.size() - combineThreads.length;
				}
				int combineIndex = 0;
				for (int i = 0, j = state; i < values.layers.size(); i++) {
					DataSourceHolder current = values.layers.get(i);
					TileState status = new TileState(current);
					tiles.put(keyFor(current, i), status); 
					combineQueues[combineIndex].add(new CombineTask(current, step, used, this, renderer));
					items.add(new PendingTile(current, false));
					j--;
					if (j <= 0) {
						if (j == 0 && deg > 0) {
							deg--;
						} else {
							combineIndex++;
							j = state;
						}
					}
				}
				flag = enqueue(items, time, null);
			}
		}
		if (flag != null) {
			dispatch(flag, time);
		}
	}
	
	/** Поиск потока комбинирования, в очереди которого находится задача */
	private synchronized int findCombineQueue(CombineTask task) {
		for (int i = 0; i < combineQueues.length; i++) {
			for (int j = 0; j < combineQueues[i].size(); j++) {
				if (task == combineQueues[i].get(j)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/** Позиция задачи в очереди указанного потока */
	private synchronized int findIndexInQueue(CombineTask task, int queueIndex) {
		for (int j = 0; j < combineQueues[queueIndex].size(); j++) {
			if (task == combineQueues[queueIndex].get(j)) {
				return j;
			}
		}
		return -1;
	}
	
	/** Находит индекс элемента в текущем наборе */
	private int indexOfItem(DataSourceHolder grid) {
		if (currentBatch == null) {
			return -1;
		}
		for (int j = 0; j < currentBatch.layers.size(); j++) {
			if (grid == currentBatch.layers.get(j)) {
				return j;
			}
		}
		return -1; 
	}
	
	/** Способ формирования ключа для статистики */
	private final static String keyFor(DataSourceHolder grid, int index) {
		 return String.valueOf(grid.name == null ? "null" : grid.name) + index;
	}
	
	/** Масштаб текущего набора, по умолчанию 1 */
	private float currentScale() {
		return currentBatch != null && currentBatch.targetRatio != null ? currentBatch.targetRatio.number : 1;
	}
}
