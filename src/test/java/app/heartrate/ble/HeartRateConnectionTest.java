/*
 * Tests the heart-rate Bluetooth link end to end under Robolectric. A hardware key bound to
 * connect-and-show starts a scan, and the test feeds a scan result and builds a shadow GATT
 * service with the measurement characteristic. It then reports the link as connected. After that,
 * notifications flow to the watch face and the calorie total. The link is closed when nothing
 * shows the rate or when the screen turns off, and stopping a scan leaves the device disconnected.
 * Connection state is read from the shared BhrsDeviceGroup, and every wait idles the main looper.
 */
package app.heartrate.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;
import android.view.KeyEvent;

import app.battery.monitor.BhrsDeviceGroup;
import app.complication.model.ActionType;
import app.complication.model.HardwareKey;
import app.complication.model.KeyAction;
import app.complication.model.ValueAction;
import app.export.Equality;
import app.sensor.state.HrsConnectionState;
import app.status.state.PartVisibility;
import app.timer.ui.MainController;
import app.timer.ui.MainScreenRunner;
import app.timestarter.TimeStarterApp;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import ru.rallerel.model.Labeled;
import ru.rallerel.watch.data.WatchField;

@RunWith(RobolectricTestRunner.class)
public class HeartRateConnectionTest {
    private final BhrsDeviceGroup device = TimeStarterApp.appState.sensorGroup.bhrsDevice;
    private final BluetoothAdapter adapter = Equality.getBluetoothAdapter(TimeStarterApp.instance);
    private final HeartRateGattCallback hrs = TimeStarterApp.instance.heartRate;
    private final BluetoothDevice sensor = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    /**
     * A notify-capable measurement characteristic; JUnit makes a new test instance for each test,
     * so each test builds its own.
     */
    private final BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
            HeartRateGattCallback.heartRateMeasurementUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

    /** The launcher with a face that shows the heart rate or the hour; a key bound to "Connect and show" is pressed. */
    private BluetoothGatt scanAndConnect(boolean faceShowsRate) throws Exception {
        // Rewrites the first label of the face to show the heart rate, so the face displays each
        // measurement.
        if (faceShowsRate) {
            Labeled label = MainScreenRunner.labels().get(0);
            label.name.name = "'' + heartRate";
            label.name.items.clear();
            label.name.items.add(WatchField.HeartRate);
        }
        TimeStarterApp.instance.saveAction(new ValueAction(new KeyAction(HardwareKey.VolumeUp), ActionType.HrsConnectAndShow, null));
        MainController main = MainScreenRunner.startLauncher();
        // A down event followed by its up copy makes one full key press.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        main.dispatchKeyEvent(down);
        main.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        // The scan must be running before a result is fed to the callback.
        waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        hrs.onLeScan(sensor, -60, new byte[0]);
        waitFor(() -> !shadowOf(sensor).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(sensor).getBluetoothGatts().get(0);
        // This is the service the app will discover: the measurement characteristic with its
        // client configuration descriptor, with notifications allowed by the shadow.
        BluetoothGattService service = new BluetoothGattService(HeartRateGattCallback.heartRateServiceUuid, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(HeartRateGattCallback.clientConfigUuid, 0));
        service.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(measurement);
        // Status GATT_SUCCESS and new state 2, BluetoothProfile.STATE_CONNECTED, report the link
        // as connected.
        shadowOf(sensor).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, 2);
        return gatt;
    }

    @Test
    public void scannedDeviceConnectsAndItsMeasurementsReachTheFaceAndTheCalories() throws Exception {
        BluetoothGatt gatt = scanAndConnect(true);
        waitFor(() -> device.connection.getValue() == HrsConnectionState.ConnectingNotificationRequestSuccess);
        for (byte rate : new byte[] {120, 125}) {
            // A flags byte of 0 means an 8-bit rate in the next byte; the last value sent, 125, is
            // what the face must show.
            measurement.setValue(new byte[] {0, rate});
            hrs.onCharacteristicChanged(gatt, measurement);
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("125"), MainScreenRunner.awaitFace());
        assertTrue((float) TimeStarterApp.appState.activityTracker.caloriesTotal.getValue() > 0);
    }

    @Test
    public void withNothingShowingTheSensorsValuesTheLinkClosesOnceConnected() throws Exception {
        BluetoothGatt gatt = scanAndConnect(false);
        // With no face item showing the rate, the link is closed once connected, and the state
        // stays at the notification-request success.
        waitFor(() -> shadowOf(gatt).isClosed());
        assertEquals(HrsConnectionState.ConnectingNotificationRequestSuccess, device.connection.getValue());
    }

    @Test
    public void screenOffClosesTheLinkAndALateNotificationLeavesItClosed() throws Exception {
        // The screen starts On so that setting it Off below is a change.
        TimeStarterApp.appState.systemData.screen.setValue(PartVisibility.On);
        BluetoothGatt gatt = scanAndConnect(true);
        waitFor(() -> device.connection.getValue() == HrsConnectionState.ConnectingNotificationRequestSuccess);
        TimeStarterApp.appState.systemData.screen.setValue(PartVisibility.Off);
        // Checked at once with no wait: turning the screen off has closed the link by the time
        // setValue returns.
        assertTrue(shadowOf(gatt).isClosed());
        // a notification still on its way does not mark the closed link connected
        measurement.setValue(new byte[] {0, 72});
        hrs.onCharacteristicChanged(gatt, measurement);
        assertEquals(HrsConnectionState.Disconnected, device.connection.getValue());
    }

    @Test
    public void disconnectEndsAWaitingConnect() throws Exception {
        hrs.startScan(true, TimeStarterApp.instance);
        waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        Thread.sleep(100);
        // Stopping the scan must remove every scan callback and leave the device Disconnected.
        hrs.startScan(false, TimeStarterApp.instance);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(HrsConnectionState.Disconnected, device.connection.getValue());
    }

    /**
     * Polls up to 200 times at 10 ms, about two seconds, idles once more and then asserts, so a
     * condition that never holds fails the test here.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }
}
