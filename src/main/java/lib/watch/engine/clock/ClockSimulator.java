/*
 * Simulated clock of the editor's script preview: while started, the time of day runs with the
 * real clock and the date advances one day per real second.
 */
package lib.watch.engine.clock;

import java.util.Calendar;

public class ClockSimulator {
	private static final ClockSimulator instance = new ClockSimulator();
	private long startedAt;
	private boolean running;

	public static ClockSimulator getInstance() {
		return instance;
	}

	public synchronized void start() {
		startedAt = System.currentTimeMillis();
		running = true;
	}

	public synchronized void stop() {
		running = false;
	}

	public synchronized Calendar now() {
		Calendar c = Calendar.getInstance();
		if (running)
			c.add(Calendar.DAY_OF_MONTH, (int) ((c.getTimeInMillis() - startedAt) / 1000L));
		return c;
	}

	public int getDay() {
		return now().get(Calendar.DAY_OF_MONTH);
	}

	public int getMonth() {
		return now().get(Calendar.MONTH) + 1;
	}

	public int getYear() {
		return now().get(Calendar.YEAR);
	}
}
