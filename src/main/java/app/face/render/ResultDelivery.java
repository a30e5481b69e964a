/*
 * Carries a fetch outcome to the main thread: FetchTask posts it through runOnMainThread, and run
 * passes the stored forecast and error to the callback unchanged.
 */
package app.face.render;

import app.timestarter.core.weather.model.ForecastHeader;

final class ResultDelivery implements Runnable {
	private final ResultCallback callback;
	private final ForecastHeader result;
	private final String error;

	ResultDelivery(FetchTask task, ResultCallback callback, ForecastHeader result, String error) {
		this.callback = callback;
		this.result = result;
		this.error = error;
	}

	@Override
	public final void run() {
		this.callback.onResult(this.result, this.error);
	}
}
