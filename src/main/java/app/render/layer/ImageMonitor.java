package app.render.layer;

import app.render.layer.debug.TimingLog;
import app.dalvezo.LoopThread;

import ru.rallerel.shell.Logger;

/**
 * Кеш готовых кадров (не более 6). По таймеру публикует кадр, ближайший
 * к моменту на 300 мс раньше текущего времени.
 */
public final class ImageMonitor extends LoopThread {
	private static final Logger 
			 LOG = new Logger(true, "TimeStarterLog");
	/** Приёмник публикуемых кадров */
	private FrameListener listener;
	/** Кадры в кеше */
	private Object[] frames = new Object[6];
	/** Время каждого кадра; 0 - кадр уже показан */
	private long[] frameTimes = new long[frames.length];
	/** Индекс последнего кадра или -1, если кеш пуст */
	private int topIndex = -1;
	/** Объект ожидания нового кадра */
	private Object lock = new Object();
	/** Время последней очистки кеша */
	private long lastClear;
	/** Приостановка публикации */
	private boolean paused;
	
	/**
	 * @param listener Приёмник кадров.
	 * @param name Имя, добавляемое к имени потока.
	 */
	public ImageMonitor(FrameListener listener, String name) {
		super(20, "ImageMonitor " + name);
		this.listener = listener;
		thread.setPriority(9);
		activate();
	}
	
	/** Индекс кадра, время которого ближе всего к заданному */
	private int nearestIndex(long checkFrame) {
		// не раньше, чем через 50 мс после очистки
		if (checkFrame <= lastClear) {
			checkFrame = lastClear + 50;
		}
		int s = Integer.MAX_VALUE, l = -1;
		for (int i = 0; i <= topIndex; i++) {
			if (Math.abs(frameTimes[i] - checkFrame) < s) {
				s = (int)Math.abs(frameTimes[i] - checkFrame);
				l = i; 
			}
		}
		return l;
	}
	
	/**
	 * Опрос по таймеру: публикует ближайший кадр и отбрасывает более старые.
	 */
	@Override
	protected synchronized final void update() {
		if (paused || topIndex < 0) {
			return;
		}
		// момент на 300 мс в прошлом
		long look = System.currentTimeMillis() - 300;
		int actual = nearestIndex(look);
		long actualTime = actual >= 0 ? frameTimes[actual] : 0;
		if (actual >= 0 && frameTimes[actual] != 0) {
			listener.onFrame(frames[actual], true, frameTimes[actual]);
			if (Logger.isAvailable) {
				TimingLog.markUpdateFinish(frameTimes[actual]);
			}
			frameTimes[actual] = 0;
		}
		// более старые кадры отбрасываем
		if (actual > 0) {
			for (int i = 0; i < actual; i++) {
				if (frameTimes[i] != 0 && Logger.isAvailable) {
					TimingLog.setDelta(frameTimes[i], (int)Math.abs(actualTime - look), (int)Math.abs(frameTimes[i] - look));
				}
			}
			for (int i = 0; i < frames.length; i++) {
				if (i + actual < frames.length) {
					frameTimes[i] = frameTimes[i + actual];
					frames[i] = frames[i + actual];
				} else {
					frames[i] = null;
				}
			}
			topIndex -= actual;
		}
	}
	
	/** Добавление кадра. При переполнении самый старый кадр вытесняется. */
	public synchronized final void addFrame(Object image, long frame) {
		// кадры, полученные до очистки, не принимаем
		if (lastClear + 50 > frame) {
			return;
		}
		if (topIndex < 0) {
			topIndex = 0;
			frames[0] = image;
			frameTimes[0] = frame;
		} else {
			if (topIndex >= frames.length - 1) {
				for (int i = 0; i < frames.length - 1; i++) {
					frameTimes[i] = frameTimes[i + 1];
					frames[i] = frames[i + 1];
				}
			} else {
				topIndex++;
			}
			frames[topIndex] = image;
			frameTimes[topIndex] = frame;
		}
		long look = System.currentTimeMillis() - 300;
		int nearest = nearestIndex(look);
		int diff = (int)(look - frameTimes[nearest]);
		if (Logger.isAvailable) {
			TimingLog.setAddImage(frame, topIndex + 1, diff);
		}
		// будим ожидающих кадр
		synchronized (lock) {
			lock.notify();
		}
	}
	
	/** Смена приёмника кадров */	
	public synchronized final void setListener(FrameListener listener) {
		this.listener = listener;
	}
	
	/** Последний кадр; если кеш пуст, ждёт новый кадр не дольше timeout мс. */
	public final Object awaitFrame(int timeout) {
		synchronized (lock) {
			if (topIndex < 0) {
				LOG.info("No image available, waiting");
				try {
					lock.wait(timeout);
				} catch (InterruptedException ex) {}
			}
		}
		return latestFrame();
	}
	
	/** Последний кадр или null без ожидания */
	public synchronized final Object latestFrame() {
		if (topIndex < 0) {
			return null;
		}
		return frames[topIndex];
	}
	
	/** Очистить кеш. При clearTime запоминается время очистки. */
	public synchronized final void clearFrames(boolean clearTime) {
		topIndex = -1;
		for (int i = 0; i < frames.length; i++) {
			frames[i] = null;
		}
		if (clearTime) {
			lastClear = System.currentTimeMillis();
		}
	}
	
	public final void setPaused(boolean paused) {
		this.paused = paused;
	}
		
	/**
	 * Завершение работы. Дополнительно очищается кеш кадров.
	 */
	@Override
	public final void terminate() {
		super.terminate();
		clearFrames(true);
	}
}
