/*
 * Pairs a name (TimingLog passes the layer bitmap id) with the id of the thread that drew it.
 */
package app.render.layer.debug;

public class ThreadTiming {
	private String threadName;
	public int threadId;

	public ThreadTiming(String threadName, int threadId) {
		this.threadName = threadName;
		this.threadId = threadId;
	}

	public String toString() {
		return threadName + ", thread=" + threadId;
	}
}
