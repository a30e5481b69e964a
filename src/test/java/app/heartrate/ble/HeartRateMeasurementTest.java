/*
 * Checks how HeartRateMeasurement parses the flags byte and the fields after it, including input
 * too short to hold them.
 */
package app.heartrate.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HeartRateMeasurementTest {

    @Test
    public void eightBitRateWithContactAndRrIntervals() {
        // Flags 0x16 have bit 0 clear for an 8-bit rate, bits 1 and 2 set for contact detected,
        // and bit 4 set for RR intervals. Each interval is two bytes, low byte first, so 0x10,
        // 0x03 gives 0x0310.
        HeartRateMeasurement m = new HeartRateMeasurement(new byte[] {0x16, 72, 0x10, 0x03, (byte) 0xF0, 0x02});
        assertEquals(ValueType.UINT8, m.valueFormat);
        assertEquals(ContactStatus.ContactIsDetected, m.contactStatus);
        assertEquals(72, m.heartRate);
        assertArrayEquals(new int[] {0x0310, 0x02F0}, m.rrIntervals);
    }

    @Test
    public void sixteenBitRateAndEnergy() {
        // Flags 0x09 set bit 0 for a 16-bit rate and bit 3 for energy: 0x48, 0x01 is 0x0148 = 328,
        // and 0x2C, 0x01 is 300.
        HeartRateMeasurement m = new HeartRateMeasurement(new byte[] {0x09, 0x48, 0x01, 0x2C, 0x01});
        assertEquals(ValueType.UINT16, m.valueFormat);
        assertEquals(328, m.heartRate);
        assertEquals(EnergyPresence.IsPresent, m.energyStatus);
        assertEquals(300, m.energyExpended);
        assertEquals(0, m.rrIntervals.length);
    }

    @Test
    public void shortInputReadsAsZeros() {
        // Flags 0x19 promise a 16-bit rate, energy and RR intervals, but no bytes follow.
        HeartRateMeasurement m = new HeartRateMeasurement(new byte[] {0x19});
        assertEquals(0, m.heartRate);
        assertEquals(0, m.energyExpended);
        assertEquals(0, m.rrIntervals.length);
        assertEquals(0, new HeartRateMeasurement(null).heartRate);
    }
}
