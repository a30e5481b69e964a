/*
 * Hands the result of one kind of asynchronous callback to the thread that waits for it. post
 * queues a Success result carrying the callback's data, so a callback that arrives before the
 * wait is not lost; await blocks until a result is queued; release wakes the waiting threads
 * with an Interrupted result and drops the results not yet taken.
 */
package app;

import app.heartrate.ble.CallbackType;

import java.util.LinkedList;

import ru.rallerel.shell.Result;
import ru.rallerel.shell.Status;

public final class CallbackWaiter {
	private final CallbackType type;
	private final LinkedList<Result> results = new LinkedList<Result>();
	private int waiting;

	public CallbackWaiter(CallbackType type) {
		this.type = type;
	}

	/** Blocks until a result is posted or released; the kind of callback goes to types[0]. */
	public synchronized Result await(CallbackType[] types) {
		types[0] = type;
		waiting++;
		try {
			while (results.isEmpty())
				wait();
			return results.removeFirst();
		} catch (InterruptedException e) {
			return new Result(null, Status.Interrupted);
		} finally {
			waiting--;
		}
	}

	public synchronized void post(Object source, Object data) {
		results.add(new Result(data, Status.Success));
		notifyAll();
	}

	/** Ends every wait in progress with an Interrupted result (the callers pass 0). */
	public synchronized void release(int code) {
		results.clear();
		for (int i = 0; i < waiting; i++)
			results.add(new Result(null, Status.Interrupted));
		notifyAll();
	}
}
