/*
 * Sends system broadcasts to the app under Robolectric and checks the values they set in the
 * shared WearGroup: battery level and voltage, power, screen, airplane mode and Bluetooth state.
 * It also checks the battery level derived from a voltage range, the moon phase name for the
 * present time, and the clock shift after a time zone change.
 */
package app.monitor.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import app.battery.monitor.WearGroup;
import app.sensor.state.BatteryLevel;
import app.status.state.PartVisibility;
import app.timer.ui.R;
import app.timestarter.TimeStarterApp;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WearGroup system = TimeStarterApp.appState.systemData;

    /**
     * Idling the main looper after the broadcast lets the receivers run before the caller asserts.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastsChangeTheirValues() {
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("voltage", 3920));
        assertEquals(42, system.battery.level.getValue());
        assertEquals(3920, system.battery.voltage.getValue());

        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(PartVisibility.On, system.power.getValue());

        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(PartVisibility.Off, system.screen.getValue());

        // The setting is written before the broadcast, which carries no state extra.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        send(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        assertEquals(PartVisibility.On, system.mobileTraffic.airplaneMode.getValue());

        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertEquals(PartVisibility.On, system.mobileTraffic.bluetoothState.getValue());
    }

    @Test
    public void theLevelFromVoltageStaysWithinTheStoredRange() {
        BatteryLevel.storeVoltageRange(3500, 4200);
        // 4300 mV lies above the stored 3500..4200 range, and the level derived from voltage is
        // capped at 100.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100).putExtra("voltage", 4300));
        assertEquals(100, system.battery.levelApproximation.getValue());
    }

    @Test
    public void theMoonPhaseNameFollowsTheSky() {
        // the full moon of the lunar eclipse of 3 March 2026, 11:38 UTC; the names begin at full
        double cycles = (System.currentTimeMillis() - 1772537880000L) / 86400000.0 / 29.530589;
        // This is the fraction of the current cycle as a percent: 7.38 days after full is a
        // quarter cycle, 25.
        double percent = (cycles - Math.floor(cycles)) * 100;
        int[] names = {R.string.moon_full, R.string.moon_waning_gibbous, R.string.moon_third_quarter, R.string.moon_waning_crescent,
                R.string.moon_new, R.string.moon_waxing_crescent, R.string.moon_first_quarter, R.string.moon_waxing_gibbous};
        // the mean cycle is off the real one by up to a day: near a band's edge either band is right
        String before = app.getString(names[(int) ((percent + 6.25 - 3.4) / 12.5 + 8) % 8]);
        String after = app.getString(names[(int) ((percent + 6.25 + 3.4) / 12.5) % 8]);
        String shown = (String) TimeStarterApp.appState.sensorGroup.moon.moonStateName.getValue();
        assertTrue(shown + " at " + percent, shown.equals(before) || shown.equals(after));
    }

    @Test
    public void timeZoneChangeShiftsTheClock() {
        app.registerReceiver(new TimeChangeReceiver(null), new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        TimeZone before = TimeZone.getDefault();
        // GMT+05:30 is 330 minutes east, the shift asserted below.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        try {
            send(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            assertEquals(330, system.timeData.timeZoneShiftData.getValue());
        } finally {
            // Restores the JVM default so later tests see the previous zone.
            TimeZone.setDefault(before);
        }
    }
}
