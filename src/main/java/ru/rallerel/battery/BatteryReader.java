/*
 * Builds one BatteryStatus snapshot covering every BatteryField. Level, temperature and voltage
 * come from the battery-changed intent's extras when one is given. Every other field is read as an
 * integer from a same-named file under /sys/class/power_supply/battery/, with 0 for anything
 * unreadable. Without an intent, the three main fields are filled from fallback sysfs fields
 * instead, and in both cases a voltage-based level estimate is added last.
 */
package ru.rallerel.battery;

import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import ru.rallerel.battery.status.BatteryField;
import ru.rallerel.battery.status.BatteryStatus;
import ru.rallerel.battery.status.EventType;

public final class BatteryReader {
    public static BatteryStatus read(Intent batteryIntent){
        BatteryStatus bStatus = new BatteryStatus(System.currentTimeMillis(), EventType.BatteryChanged);
        File battStateDir = new File("/sys/class/power_supply/battery/");
        for (BatteryField field: BatteryField.values()) {
            switch (field){
                case Level:
                    if (batteryIntent != null)
                    bStatus.set(batteryIntent.getIntExtra("level", 0), field);
                    break;
                case Temperature:
                    if (batteryIntent != null)
                    bStatus.set(batteryIntent.getIntExtra("temperature", 0), field);
                    break;
                case Voltage:
                    if (batteryIntent != null)
                    bStatus.set(batteryIntent.getIntExtra("voltage", 0), field);
                    break;
                // Also reached for LevelApproximation, whose file reading is overwritten by the
                // estimate below.
                default:
                    int value = readSysFile(field, battStateDir);
                    bStatus.set(value, field);
            }
        }
        // Without an intent, each main field takes the first nonzero fallback in order. For
        // example, if TemperatureR and batt_temp read 0 but temp reads 310, Temperature becomes
        // 310; if all fallbacks are 0 it stays 0, and Level copies capacity with no fallback.
        if (batteryIntent == null){
            bStatus.set(bStatus.get(BatteryField.capacity), BatteryField.Level);
            int temp = bStatus.get(BatteryField.TemperatureR);
            if (temp == 0) temp = bStatus.get(BatteryField.batt_temp);
            if (temp == 0) temp = bStatus.get(BatteryField.temp);
            bStatus.set(temp, BatteryField.Temperature);
            int voltage = bStatus.get(BatteryField.ISenseVoltage);
            if (voltage == 0) voltage = bStatus.get(BatteryField.BatterySenseVoltage);
            if (voltage == 0) voltage = bStatus.get(BatteryField.InstatVolt);
            if (voltage == 0) voltage = bStatus.get(BatteryField.voltage_now);
            bStatus.set(voltage, BatteryField.Voltage);
        }
        int voltage = bStatus.get(BatteryField.Voltage);

        // Linear estimate: 3640 mV and below is 5%, 4200 mV and above is 100%.
        int approximateLevel = 0;
        if (voltage>=4200){
            approximateLevel = 100;
        } else if (voltage<3640){
            approximateLevel = 5;
        } else {
            // Example: 3920 gives 95 × 280 / 560 + 5 = 52.5, truncated to 52; an unread voltage of
            // 0 falls below 3640 and gives 5.
            approximateLevel = (int)(95.0F * (voltage - 3640) / 560.0F + 5.0F);
        }
        bStatus.set(approximateLevel, BatteryField.LevelApproximation);
        return bStatus;
    }

    /**
     * Reads at most 32 bytes of the field's file and parses the trimmed text as a decimal int. A
     * missing file, read error, empty file or non-numeric text all yield 0, because parseInt also
     * rejects the null left when nothing was read.
     */
    private static int readSysFile(BatteryField field, File battStateDir) {
        File f = new File(battStateDir, field.name());
        FileInputStream bis = null;
        String value = null;
        int valueInt = 0;
        byte[] chunk = new byte[32];
        try {
            bis = new FileInputStream(f);
            int got = bis.read(chunk);
            if (got >= 0)
                value = new String(chunk, 0, got).trim();
        }
        catch (IOException ioe) {
            // unreadable file: reported as 0
        } finally {
            if (bis!=null)
                try {
                    bis.close();
                } catch (Exception e) {
                    Log.i(BatteryStatus.class.getSimpleName(),"Problem closing stream - "+e);
                }
        }
        try {
            valueInt = Integer.parseInt(value);
        } catch (NumberFormatException nfe){
            // missing or non-numeric value: reported as 0
        }
        return valueInt;
    }
}
