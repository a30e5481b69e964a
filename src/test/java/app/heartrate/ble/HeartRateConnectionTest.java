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

import app.battery.monitor.BhrsDeviceGroup;
import app.complication.model.ActionType;
import app.complication.model.ValueAction;
import app.export.Equality;
import app.sensor.state.HrsConnectionState;
import app.status.state.PartVisibility;
import app.timer.ui.MainController;
import app.timestarter.TimeStarterApp;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class HeartRateConnectionTest {
    private final BhrsDeviceGroup device = TimeStarterApp.appState.sensorGroup.bhrsDevice;
    private final BluetoothAdapter adapter = Equality.getBluetoothAdapter(TimeStarterApp.instance);
    private final HeartRateGattCallback hrs = TimeStarterApp.instance.heartRate;
    private final BluetoothDevice sensor = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    private final BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
            HeartRateGattCallback.heartRateMeasurementUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

    private BluetoothGatt scanAndConnect() throws Exception {
        device.connection.addListener(key -> { });
        MainController.dispatch(null, new ValueAction(null, ActionType.HrsConnectAndShow, null), null, null, null, null);
        waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        hrs.onLeScan(sensor, -60, new byte[0]);
        waitFor(() -> !shadowOf(sensor).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(sensor).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(HeartRateGattCallback.heartRateServiceUuid, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(HeartRateGattCallback.clientConfigUuid, 0));
        service.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(measurement);
        shadowOf(sensor).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, 2);
        return gatt;
    }

    @Test
    public void scannedDeviceConnectsAndItsMeasurementsSetHeartRateAndCalories() throws Exception {
        BluetoothGatt gatt = scanAndConnect();
        waitFor(() -> device.connection.getValue() == HrsConnectionState.ConnectingNotificationRequestSuccess);
        for (byte rate : new byte[] {120, 125}) {
            measurement.setValue(new byte[] {0, rate});
            hrs.onCharacteristicChanged(gatt, measurement);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(125, device.bhrs.rate.getValue());
        assertTrue((float) TimeStarterApp.appState.activityTracker.caloriesTotal.getValue() > 0);
    }

    @Test
    public void screenOffClosesTheLinkAndALateNotificationLeavesItClosed() throws Exception {
        TimeStarterApp.appState.systemData.screen.setValue(PartVisibility.On);
        BluetoothGatt gatt = scanAndConnect();
        waitFor(() -> device.connection.getValue() == HrsConnectionState.ConnectingNotificationRequestSuccess);
        TimeStarterApp.appState.systemData.screen.setValue(PartVisibility.Off);
        assertTrue(shadowOf(gatt).isClosed());
        // a notification still on its way does not mark the closed link connected
        measurement.setValue(new byte[] {0, 72});
        hrs.onCharacteristicChanged(gatt, measurement);
        assertEquals(HrsConnectionState.Disconnected, device.connection.getValue());
    }

    @Test
    public void disconnectEndsAWaitingConnect() throws Exception {
        device.connection.addListener(key -> { });
        hrs.startScan(true, TimeStarterApp.instance);
        waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        Thread.sleep(100);
        hrs.startScan(false, TimeStarterApp.instance);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(HrsConnectionState.Disconnected, device.connection.getValue());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }
}
