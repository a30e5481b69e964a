/*
 * Converts system broadcasts about radios, location, connectivity, airplane mode, battery, power
 * and screen into state objects published on the app's sensor, battery, power and screen streams.
 * register builds an IntentFilter with those ten actions and registers this receiver on the
 * application object. onReceive compares the incoming action with the same action strings and
 * publishes to the streams that match. Each branch returns after publishing, so one broadcast
 * reaches only its own streams.
 */
package app.monitor.events;

import app.sensor.state.AirplaneModeState;
import app.sensor.state.BatteryLevel;
import app.sensor.state.BluetoothState;
import app.sensor.state.ChargeLevelState;
import app.sensor.state.GpsState;
import app.sensor.state.PowerSource;
import app.sensor.state.ScreenStateSource;
import app.sensor.state.SettingsState;
import app.sensor.state.TemperatureState;
import app.sensor.state.VoltageState;
import app.sensor.state.WifiState;
import app.timestarter.TimeStarterApp;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

public final class SystemEventReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A null intent is ignored before the try, because the catch below reads its action.
		if (intent==null)
			return;
		// Any exception from building a state object or from a subscriber is logged with the
		// action and not rethrown, so the broadcast still completes.
		try {
			if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
				TimeStarterApp.appState.systemData.mobileTraffic.bluetoothState.setFrom(new BluetoothState(intent));
				return;
			}

			if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
				TimeStarterApp.appState.systemData.mobileTraffic.wifiState.setFrom(new WifiState(intent));
				return;
			}

			if ("android.location.PROVIDERS_CHANGED".equals(intent.getAction())) {
				// GpsState, SettingsState and AirplaneModeState are built without the intent, so
				// no broadcast extras reach them.
				TimeStarterApp.appState.systemData.mobileTraffic.gps.setFrom(new GpsState());
				return;
			}

			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
				TimeStarterApp.appState.systemData.mobileTraffic.mobileData.setFrom(new SettingsState());
				return;
			}

			if ("android.intent.action.AIRPLANE_MODE".equals(intent.getAction())) {
				TimeStarterApp.appState.systemData.mobileTraffic.airplaneMode.setFrom(new AirplaneModeState());
				return;
			}

			if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
				// One battery broadcast feeds five streams; the power stream is also fed by the
				// plug and unplug broadcasts below.
				TimeStarterApp.appState.systemData.battery.level.setFrom(new ChargeLevelState(intent));
				TimeStarterApp.appState.systemData.battery.levelApproximation.setFrom(new BatteryLevel(intent));
				TimeStarterApp.appState.systemData.battery.voltage.setFrom(new VoltageState(intent));
				TimeStarterApp.appState.systemData.battery.temperature.setFrom(new TemperatureState(intent));
				TimeStarterApp.appState.systemData.power.setFrom(new PowerSource(intent));
				return;
			}

			if ("android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction()) || "android.intent.action.ACTION_POWER_DISCONNECTED".equals(intent.getAction())) {
				TimeStarterApp.appState.systemData.power.setFrom(new PowerSource(intent));
				return;
			}

			if ("android.intent.action.SCREEN_OFF".equals(intent.getAction()) || "android.intent.action.SCREEN_ON".equals(intent.getAction())) {
				TimeStarterApp.appState.systemData.screen.setFrom(new ScreenStateSource(intent));
				return;
			}
		}
		catch(Exception e) {
			Log.e("TimeStarterLog", "onReceive problem, action="+intent.getAction(), e);
		}
	}

	public final void register() {
		try {
			// Unregistering first keeps repeated register calls from stacking. On the first call
			// the receiver isn't registered yet, so the exception is logged and skipped.
			TimeStarterApp.instance.unregisterReceiver(this);
		} catch (Exception e) {
			Log.i("TimeStarterLog", "unregisterReceiver, problem - "+e);
		}

		IntentFilter f = new IntentFilter();

		f.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		f.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		f.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		f.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		f.addAction(Intent.ACTION_POWER_CONNECTED);
		f.addAction(Intent.ACTION_POWER_DISCONNECTED);
		f.addAction(Intent.ACTION_BATTERY_CHANGED);
		f.addAction(Intent.ACTION_SCREEN_OFF);
		f.addAction(Intent.ACTION_SCREEN_ON);

		// ACTION_BATTERY_CHANGED is sticky, so the latest battery broadcast arrives right after
		// registering. The screen on and off broadcasts reach only receivers registered in code
		// like this one.
		TimeStarterApp.instance.registerReceiver(this, f);
	}

}
