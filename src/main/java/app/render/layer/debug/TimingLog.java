/*
 * Gathers debug timing for each data update into a fixed ring of 30 sessions, and keeps the last
 * 10 error texts in a second ring. On demand it writes both to a text file. addDataSource starts a
 * session keyed by its timestamp. Every other recorder looks the session up by that same timestamp
 * and drops its data silently when nothing matches, either because it was never added or because
 * it has been overwritten. The draw, finish and thread entries also need startRedraw to have run
 * first. exportToFile copies both rings under the class lock, oldest first, and prints each
 * session's events in a fixed order.
 */
package app.render.layer.debug;

import android.os.Environment;
import android.util.Log;

import app.timestarter.TimeStarterApp;
import app.dalvezo.CpuInfo;
import ru.rallerel.c.ui.MessageDialog;
import ru.rallerel.shell.Logger;
import ru.rallerel.watch.data.WatchField;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Сбор информации тайминга для анализа. */
public class TimingLog {

	/** Информация об обновлении времи полей. */
	private UpdateStartEvent     updateEvent;

	/** Информация о подключении источника данных. */
	private DataSourceEvent          event;
	
	/** Информация об объединении с предыдущим событием. */
	private CombinedEvent    combinedEvent;

	/** Информация о старте перерисовки. */
	private RedrawStartEvent redrawEvent;
	
	/**
	 * Why the data update failed; printed only when set.
	 */
	private UpdateFailure fieldResult;

	/** Информация о добавлении картинки в очередь отображения. */
	private AddImageEvent addImageEvent;
	
	/** Информация о завершении перерисовки. */
	private RedrawFinishEvent        redrawFinish;

	/** Информация о некорректном завершении отрисовки. */
	private boolean wrongRedraw;

	/** Информация о сдвиге следующей анимации. */
	private DeltaStats deltaStats;
	
	/**
	 * Wall-clock milliseconds set by markUpdateFinish and markRedrawEnd; they stay 0 when never
	 * marked.
	 */
	private long updateFinishTime, redrawEndTime;
	
	/** Записи лога. */
	private static final String[] logLines = new String[10];

	/** Начало и число записей в кольцевом буфере. */
	private static int logStart, logCount;
	
	/** Сессии работы. */
	private static final TimingLog[] sessions = new TimingLog[30];
	
	/** Начало и число сессий в кольцевом буфере. */
	private static int sessionStart, sessionCount;

	/** Добавить источник данных. */
	public static void addDataSource(long timestamp, WatchField source, int updatePeriod, int queueSize, UpdateMode mode, int modeArg) {
		
		// The session is built outside the lock; only the slot write and the counters need it.
		TimingLog session = new TimingLog();
		
		synchronized (TimingLog.class) {
			// Slot after the newest entry, wrapped: with 30 slots, start 5 and count 30, index 35
			// becomes 5, which is the oldest slot.
			int index = sessionStart + sessionCount; if (index >= sessions.length) index -= sessions.length; 					    
			// When full, the oldest entry is overwritten and start moves one step, wrapping 29 to
			// 0; otherwise only the count grows.
			sessions[index] = session; if (sessionCount < sessions.length) sessionCount++; else { sessionStart++; if (sessionStart == sessions.length) sessionStart = 0; }
			// Set inside the lock, because findSession reads event.timestamp of every stored
			// session.
			session.event = new DataSourceEvent(timestamp, source, updatePeriod, queueSize, mode, modeArg);
		}
	}

	/** Старт перерасчёта данных. */
	public static void startUpdate(long timestamp, int layers, int positionOnly) {
		TimingLog session = findSession(timestamp); if (session == null) return;
		
		// Like the other setters, this replaces any earlier event of its kind, so only the last
		// call per timestamp is kept.
		session.updateEvent = new UpdateStartEvent(timestamp, layers, positionOnly);
	}
	
	/** Добавить объединение. */
	public static void addCombined(long timestamp, long combinedWith) {
		TimingLog session = findSession(timestamp); if (session == null) return;
		
		session.combinedEvent = new CombinedEvent(timestamp, combinedWith);
	}

	/** Старт перерисовки. */
	public synchronized static void startRedraw(long timestamp, int fieldUpdateMicros) {
		TimingLog session = findSession(timestamp); if (session == null) return;
		
		session.redrawEvent = new RedrawStartEvent(timestamp, fieldUpdateMicros);
	}
	
	/** Инфо о некорректном завершении обсчёта данных. */
	public synchronized static void setFieldResult(long timestamp, UpdateFailure fieldResult) {
		TimingLog session = findSession(timestamp); if (session == null) return;
		session.fieldResult = fieldResult;
	}
	
	/** Добавить время рисования. */
	public synchronized static void addDrawTime(long timestamp, String layerBmpId, int threadId, int avgDrawMicros) {
		TimingLog session = findSession(timestamp); if (session == null) return;
		// Entries hang off the redraw start event, so they are dropped if startRedraw has not yet
		// run for this timestamp.
		if (session.redrawEvent == null) return;

		session.redrawEvent.drawEntries.add(new DrawTimeEntry(layerBmpId, threadId, avgDrawMicros));
	}

	/** Добавить завершение рисования. */
	public synchronized static void addFinish(long timestamp, String layerBmpId, int timeTakenMicros) {
		TimingLog session = findSession(timestamp); if (session == null) return;
		if (session.redrawEvent == null) return;

		session.redrawEvent.finishEntries.add(new FinishEvent(layerBmpId, timeTakenMicros));
	}

	/** Добавить поток рисования. */
	public synchronized static void addThreadTiming(long timestamp, String layerBmpId, int threadId) {
		TimingLog session = findSession(timestamp); if (session == null) return;
		if (session.redrawEvent == null) return;

		session.redrawEvent.threadEntries.add(new ThreadTiming(layerBmpId, threadId));
	}

	/** Завершение перерисовки. */
	public static void startRedrawFinish(long timestamp, int redrawTime) {
		TimingLog session = findSession(timestamp); if (session == null) return;
		
		session.redrawFinish = new RedrawFinishEvent(timestamp, redrawTime);
	}

	/** Завершение перерисовки с забагом. */
	public static void markWrongRedraw(long timestamp) {
		TimingLog session = findSession(timestamp); if (session == null) return;
		
		session.wrongRedraw = true;
	}
	
	public static void setAddImage(long timestamp, int bufferSize, int delta) {
		TimingLog session = findSession(timestamp); if (session == null) return;
		session.addImageEvent = new AddImageEvent(timestamp, bufferSize, delta);
	}
	
	public static void markUpdateFinish(long timestamp) {	
		TimingLog session = findSession(timestamp); if (session == null) return;
		session.updateFinishTime = System.currentTimeMillis();
	}
	
	public static void setDelta(long timestamp, int rightDelta, int wrongDelta) {
		TimingLog session = findSession(timestamp); if (session == null) return;
		session.deltaStats = new DeltaStats(rightDelta, wrongDelta);
	}

	public static void markRedrawEnd(long timestamp) {	
		TimingLog session = findSession(timestamp); if (session == null) return;
		session.redrawEndTime = System.currentTimeMillis();
	}

	/** Найти ссесию по таймкоду. */
	private static synchronized TimingLog findSession(long timestamp) {
		int i;
		if (sessionCount == sessions.length) {
			// Once full, every slot holds a session, so all are scanned; the first match by array
			// index wins, which is not always the oldest.
			for (i = 0; i < sessions.length; i++) if (sessions[i].event.timestamp == timestamp) return sessions[i];
		} else {
			// Before the first wrap, sessionStart is still 0, so the filled slots are exactly 0 to
			// sessionCount - 1.
			for (i = 0; i < sessionCount; i++) if (sessions[i].event.timestamp == timestamp) return sessions[i];
		}
		
		return null;
	}
	
	public static void logError(String comment, Exception err) {
		// The comment, then the stack trace or the word null, are rendered into one string.
		StringWriter writer = new StringWriter(); 
		PrintWriter   pw = new PrintWriter(writer);
		pw.println(comment);
		if (err != null) {
			err.printStackTrace(pw);
			// Only a non-null error also goes to the Android log, and only when Logger.isAvailable
			// is set.
			if (Logger.isAvailable) Log.e("TimeStarterLog", comment, err); 
		} else pw.println("null"); 
		pw.close();
		
		/* Добавить исключение в лог. */
		synchronized (TimingLog.class) {
			// Same ring logic as for sessions, over 10 slots.
			int index = logStart + logCount; if (index >= logLines.length) index -= logLines.length; 					    
			logLines[index] = writer.getBuffer().toString(); if (logCount < logLines.length) logCount++; else { logStart++; if (logStart == logLines.length) logStart = 0; }
		}
	}
	
	/** Скопировать события сессий. */
	private static synchronized TimingLog[] copySessions() {
		TimingLog[] copied = new TimingLog[sessionCount];
		if (sessionCount == sessions.length) {
			// When full, the oldest entry is at sessionStart: with start 5, slots 5..29 fill
			// copied 0..24 and slots 0..4 fill 25..29.
			for (int i = sessionStart, n = 0; i < sessions.length; i++, n++) copied[n] = sessions[i];
			for (int i = 0, n = sessions.length - sessionStart; i < sessionStart; i++, n++) copied[n] = sessions[i];
		} else {
			for (int i = 0; i < sessionCount; i++) copied[i] = sessions[i];
		}

		return copied;
	}

	/**
	 * Same oldest-first copy as copySessions, applied to the error texts.
	 */
	private static synchronized String[] copyLogLines() {
		String[] copied = new String[logCount];
		if (logCount == logLines.length) {
			for (int i = logStart, n = 0; i < logLines.length; i++, n++) copied[n] = logLines[i];
			for (int i = 0, n = logLines.length - logStart; i < logStart; i++, n++) copied[n] = logLines[i];
		} else {
			for (int i = 0; i < logCount; i++) copied[i] = logLines[i];
		}

		return copied;
	}
	
	/** Экспортировать в файл. */
	public static void exportToFile() {

		/* Построчный вывод. */
		StringBuilder builder = new StringBuilder();
		
		/* Скопировать лог. */
		String[] copied = copyLogLines();
		// Error texts come first, one per line, oldest first.
		for (int i = 0; i < copied.length; i++) builder.append(copied[i]).append('\n');

		/* Данные сессий. */
		TimingLog[] sessions = copySessions();
		// One counter per CPU, reused for every session.
		int[] threadUsage = new int[CpuInfo.getCpuCount()];
			
		/* Данные сессий. */
		for (int i = 0; i < sessions.length; i++) {
			TimingLog session = sessions[i];

			/* Тайминг. */
			builder.append('\n');
			// Events never recorded print as null, since StringBuilder.append writes that word for
			// a null object.
			builder.append(session.event).append('\n');
			builder.append(session.updateEvent).append('\n');
			builder.append(session.combinedEvent).append('\n');
			builder.append(session.redrawEvent).append('\n');
			if (session.redrawEvent != null) synchronized (TimingLog.class) {
				// The lists are raw, so each element is cast back to the type TimingLog added.
				for (int j = 0; j < session.redrawEvent.drawEntries.size(); j++) { DrawTimeEntry time = (DrawTimeEntry)session.redrawEvent.drawEntries.get(j); builder.append("\t" + time).append('\n'); }
				for (int j = 0; j < session.redrawEvent.finishEntries.size(); j++) { FinishEvent finish = (FinishEvent)session.redrawEvent.finishEntries.get(j); builder.append("\t" + finish).append('\n'); }
				
				// Counters are reset so counts don't carry over from the previous session.
				for (int j = 0; j < threadUsage.length; j++) threadUsage[j] = 0;
				// threadId indexes the counter array directly, so it must be below the CPU count.
				for (int j = 0; j < session.redrawEvent.threadEntries.size(); j++) { ThreadTiming thread = (ThreadTiming) session.redrawEvent.threadEntries.get(j); threadUsage[thread.threadId]++; }
				// Prints a tab, then the counts joined by commas: three CPUs used 2, 0 and 1 times
				// give 2, 0, 1.
				for (int j = 0; j < threadUsage.length; j++) { if (j > 0) builder.append(", ").append(threadUsage[j]); else builder.append("\t").append(threadUsage[j]); }
				builder.append('\n');
			}
			
			if (session.fieldResult != null) builder.append(session.fieldResult).append('\n');
			if (session.wrongRedraw) builder.append("wrongRedrawFinish\n");
			builder.append(session.redrawFinish).append('\n');
			builder.append(session.addImageEvent).append('\n');
			builder.append(session.deltaStats).append('\n');
			// formatTime keeps only the minutes within the hour, the seconds and the milliseconds
			// of these wall-clock values.
			builder.append(TimedEvent.formatTime(session.updateFinishTime)).append('\n');
			builder.append(TimedEvent.formatTime(session.redrawEndTime)).append('\n');
		}
		
		/* Экспорт в файл. */
		File file = new File(Environment.getExternalStorageDirectory(), "debug.txt");
		try {
			// Uses the platform default charset and replaces any existing file.
			OutputStreamWriter stream = new OutputStreamWriter(new FileOutputStream(file));
			try {
				stream.write(builder.toString());
			} finally {
				stream.close();
			}
		} catch (IOException err) {
			// On a write failure only this toast is shown, and the success toast is skipped.
			MessageDialog.showToast("Export problem - " + err, TimeStarterApp.instance); 
			return;
		}
		
		MessageDialog.showToast("Exported to " + file, TimeStarterApp.instance); 
	}
}
