package app.battery.monitor;

import app.status.state.BoolPref;
import app.watch.core.model.base.CounterPref;
import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.watch.core.model.base.PartVisibilityPref;
import app.status.state.SettingKey;
import app.dalvezo.LoopThread;
import android.net.TrafficStats;
import ru.rallerel.shell.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MobileTrafficGroup extends BoolPref {
	private List receivedListeners = new ArrayList();
	private List sentListeners = new ArrayList();
	public PartVisibilityPref bluetoothState;
	public PartVisibilityPref wifiState;
	public PartVisibilityPref gps;
	public PartVisibilityPref mobileData;
	public PartVisibilityPref airplaneMode;
	public GsmGroup gsm;
	public CounterPref bytesReceivedSinceReset;
	public CounterPref bytesSentSinceReset;
	public CounterPref bytesReceived;
	public CounterPref bytesSent;
	private long rxAtReset;
	private long txAtReset;
	private LoopThread radioStateUpdater;

	public MobileTrafficGroup() {
		super(SettingKey.Group);
		bluetoothState = new PartVisibilityPref(SettingKey.BluetoothState);
		wifiState = new PartVisibilityPref(SettingKey.WiFiState);
		gps = new PartVisibilityPref(SettingKey.GPS);
		mobileData = new PartVisibilityPref(SettingKey.MobileData);
		airplaneMode = new PartVisibilityPref(SettingKey.AirplaneMode);
		gsm = new GsmGroup();
		bytesReceivedSinceReset = new CounterPref(SettingKey.BytesReceivedSinceReset, receivedListeners);
		bytesSentSinceReset = new CounterPref(SettingKey.BytesSentSinceReset, sentListeners);
		bytesReceived = new CounterPref(SettingKey.BytesReceived, receivedListeners);
		bytesSent = new CounterPref(SettingKey.BytesSent, sentListeners);
		bluetoothState.set(PartVisibility.Off);
		wifiState.set(PartVisibility.Off);
		gps.set(PartVisibility.Off);
		mobileData.set(PartVisibility.Off);
		airplaneMode.set(PartVisibility.Off);
		bytesReceivedSinceReset.set(0L);
		bytesSentSinceReset.set(0L);
		bytesReceived.set(0L);
		bytesSent.set(0L);
		refreshTrafficStats();
		if (Logger.available) {
			radioStateUpdater = new RadioStateUpdater(this, 1000, "RadioStateUpdater");
		}
		if (Logger.available) {
			radioStateUpdater.start();
		}

	}

	final void refreshTrafficStats() {
		if (!Logger.available) return;

		long rx = TrafficStats.getMobileRxBytes();
		long tx = TrafficStats.getMobileTxBytes();
		CounterPref[] counterPrefs = new CounterPref[]{bytesReceived, bytesReceivedSinceReset, bytesSent, bytesSentSinceReset};
		long[] values = new long[]{rx, rx - rxAtReset, tx, tx - txAtReset};
		for (int i = 0; i < counterPrefs.length; ++i) {
			Long oldValue = (Long) counterPrefs[i].get();
			Long newValue = values[i];
			if (oldValue != null && newValue != null && !oldValue.equals(newValue)) {
				counterPrefs[i].set(newValue);
				// the first two counters are received traffic, the rest sent traffic
				if (i < 2) {
					for (Iterator iterator = receivedListeners.iterator(); iterator.hasNext(); ((FaceListener)iterator.next()).onSettingChanged(counterPrefs[i].getKey())) {}
				} else {
					for (Iterator iterator = sentListeners.iterator(); iterator.hasNext(); ((FaceListener)iterator.next()).onSettingChanged(counterPrefs[i].getKey())) {}
				}
			}
		}
	}

	public final void resetCounters() {
		rxAtReset = TrafficStats.getMobileRxBytes();
		txAtReset = TrafficStats.getMobileTxBytes();
		bytesReceivedSinceReset.set(0L);
		bytesSentSinceReset.set(0L);
        Iterator iterator = receivedListeners.iterator();
		while(iterator.hasNext()) {
			((FaceListener)iterator.next()).onSettingChanged(SettingKey.BytesReceivedSinceReset);
		}
		iterator = sentListeners.iterator();
		while(iterator.hasNext()) {
			((FaceListener)iterator.next()).onSettingChanged(SettingKey.BytesSentSinceReset);
		}

	}

}
