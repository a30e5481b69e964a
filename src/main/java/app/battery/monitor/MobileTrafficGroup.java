/*
 * Tracks the radio switches (Bluetooth, Wi-Fi, GPS, mobile data, airplane mode), GSM state and
 * mobile traffic counters. Totals come from TrafficStats. refreshTrafficStats, run once a second
 * by a RadioStateUpdater thread, derives since-reset values by subtracting the totals captured at
 * the last resetCounters call, and it notifies the received or the sent listener list when a
 * counter changes. Both received ListValues are built on one shared list and both sent ones on
 * another, and these are the lists that refresh and reset notify. The thread and the refresh only
 * run when Logger.isAvailable is true.
 */
package app.battery.monitor;

import app.status.state.BoolPref;
import app.status.state.ListValue;
import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.OnOffIntValue;
import app.status.state.SettingKey;
import app.dalvezo.LoopThread;
import android.net.TrafficStats;
import ru.rallerel.shell.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MobileTrafficGroup extends BoolPref {
	/**
	 * Shared by bytesReceived and bytesReceivedSinceReset; each listener is passed the key of the
	 * counter that changed.
	 */
	private List receivedListeners = new ArrayList();
	private List sentListeners = new ArrayList();
	public OnOffIntValue bluetoothState;
	public OnOffIntValue wifiState;
	public OnOffIntValue gps;
	public OnOffIntValue mobileData;
	public OnOffIntValue airplaneMode;
	public GsmGroup gsm;
	public ListValue bytesReceivedSinceReset;
	public ListValue bytesSentSinceReset;
	public ListValue bytesReceived;
	public ListValue bytesSent;
	/**
	 * Mobile totals at the last reset; they stay 0 until resetCounters runs, so until then the
	 * since-reset counters equal the totals.
	 */
	private long rxAtReset;
	private long txAtReset;
	private LoopThread radioStateUpdater;

	public MobileTrafficGroup() {
		super(SettingKey.Group);
		bluetoothState = new OnOffIntValue(SettingKey.BluetoothState);
		wifiState = new OnOffIntValue(SettingKey.WiFiState);
		gps = new OnOffIntValue(SettingKey.GPS);
		mobileData = new OnOffIntValue(SettingKey.MobileData);
		airplaneMode = new OnOffIntValue(SettingKey.AirplaneMode);
		gsm = new GsmGroup();
		bytesReceivedSinceReset = new ListValue(SettingKey.BytesReceivedSinceReset, receivedListeners);
		bytesSentSinceReset = new ListValue(SettingKey.BytesSentSinceReset, sentListeners);
		bytesReceived = new ListValue(SettingKey.BytesReceived, receivedListeners);
		bytesSent = new ListValue(SettingKey.BytesSent, sentListeners);
		bluetoothState.setValue(PartVisibility.Off);
		wifiState.setValue(PartVisibility.Off);
		gps.setValue(PartVisibility.Off);
		mobileData.setValue(PartVisibility.Off);
		airplaneMode.setValue(PartVisibility.Off);
		// These 0L seeds are what the first refresh compares the new values against.
		bytesReceivedSinceReset.setValue(0L);
		bytesSentSinceReset.setValue(0L);
		bytesReceived.setValue(0L);
		bytesSent.setValue(0L);
		refreshTrafficStats();
		if (Logger.isAvailable) {
			radioStateUpdater = new RadioStateUpdater(this, 1000, "RadioStateUpdater");
		}
		if (Logger.isAvailable) {
			radioStateUpdater.activate();
		}

	}

	final void refreshTrafficStats() {
		if (!Logger.isAvailable) return;

		long rx = TrafficStats.getMobileRxBytes();
		long tx = TrafficStats.getMobileTxBytes();
		ListValue[] counterPrefs = new ListValue[]{bytesReceived, bytesReceivedSinceReset, bytesSent, bytesSentSinceReset};
		long[] values = new long[]{rx, rx - rxAtReset, tx, tx - txAtReset};
		// Example: rx 5200 with rxAtReset 5000 sets bytesReceived to 5200 and
		// bytesReceivedSinceReset to 200; a value that did not change sends no notification.
		for (int i = 0; i < counterPrefs.length; ++i) {
			Long oldValue = (Long) counterPrefs[i].getValue();
			Long newValue = values[i];
			if (oldValue != null && newValue != null && !oldValue.equals(newValue)) {
				counterPrefs[i].setValue(newValue);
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
		// Capturing the current totals makes the next refresh count since-reset traffic from here;
		// listeners are notified even if both counters were already 0.
		rxAtReset = TrafficStats.getMobileRxBytes();
		txAtReset = TrafficStats.getMobileTxBytes();
		bytesReceivedSinceReset.setValue(0L);
		bytesSentSinceReset.setValue(0L);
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
