/*
 * Fetches the weather off the main thread and hands the forecast or an error text to a callback on
 * the main thread. Network and transport errors are retried, up to three attempts in all, with a
 * pause of up to three seconds between them. A NoWeatherDataException or any other exception stops
 * at once. After the loop the dialog is dismissed, the outcome is posted through ResultDelivery
 * and the owner's lastFetchTime is stamped.
 */
package app.face.render;

import app.timer.ui.R;
import app.timestarter.TimeStarterApp;
import app.timer.ui.BaseActivity;
import app.timestarter.core.weather.model.ForecastHeader;

import android.app.ProgressDialog;
import android.util.Log;

import java.io.IOException;

import org.apache.xmlrpc.XmlRpcException;

final class FetchTask implements Runnable {
	private TimeStarter owner;
	private final ProgressDialog dialog;
	private final ResultCallback callback;

	FetchTask(TimeStarter owner, ProgressDialog dialog, ResultCallback callback) {
		this.owner = owner;
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public final void run() {
		ForecastHeader result = null;
		String errorBuffer = null;
		int attempt = 0;
		while (attempt < 3) {
			// Cleared on each attempt, so a success after a failed attempt reports no error.
			errorBuffer = null;
			try {
				result = WeatherClient.fetchWeather();
			} catch (NoNetworkException e) {
				errorBuffer = BaseActivity.getResourceString(R.string.networkError);
			} catch (NoWeatherDataException e) {
				errorBuffer = BaseActivity.getResourceString(R.string.err_location);
				break;
			} catch (XmlRpcException e) {
				Log.e("TimeStarterLog", "Transport problem", e);
				errorBuffer = e.toString();
			} catch (IOException e) {
				Log.e("TimeStarterLog", "Network problem", e);
				errorBuffer = e.toString();
			} catch (Exception e) {
				Log.e("TimeStarterLog", "Unexpected problem", e);
				errorBuffer = e.toString();
				break;
			}
			// retries only happen in the background, without a progress dialog
			if (!(errorBuffer == null || dialog != null)) {
				// Waits on the error string only as a timed pause of up to 3000 ms; an interrupt
				// just ends the pause early.
				synchronized (errorBuffer) {
					try {
						errorBuffer.wait(3000L);
					} catch (InterruptedException e2) {
					}
				}
				attempt++;
			} else {
				break;
			}
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		if (callback != null) {
			// After three failed attempts result stays null and the last attempt's error is
			// delivered.
			TimeStarterApp.instance.runOnMainThread(new ResultDelivery(this, this.callback, result, errorBuffer));
		}
		// Stamped after every run, success or failure, so the screen-on check in TimeStarter waits
		// a full interval before fetching again.
		owner.lastFetchTime = System.currentTimeMillis();
	}
}
