/*
 * Parses a heart rate measurement value: a flags byte, an 8- or 16-bit heart rate, an optional
 * 16-bit energy value and any number of 16-bit RR intervals, all low byte first. Missing bytes
 * read as 0 through byteAt, so short or null input yields zeros rather than an exception.
 */
package app.heartrate.ble;

public final class HeartRateMeasurement {
	
	public ValueType valueFormat;
	public ContactStatus contactStatus;
	public EnergyPresence energyStatus;
	public RrPresence rrStatus;
	public int heartRate;
	public int energyExpended;
	public int[] rrIntervals;
	
	public HeartRateMeasurement(byte[] value) {
		int index = 0;
		// For flags 0x16, bit 0 is clear so the format is UINT8, bits 1-2 give 3 so contact is
		// detected, bit 3 is clear so there is no energy value, and bit 4 is set so RR intervals
		// follow.
		int flags = byteAt(value, 0);
		
		if ((flags & 0x01) == 1)
			valueFormat = ValueType.UINT16;
		else
			valueFormat = ValueType.UINT8;
		
		switch ((flags >> 1) & 0x03) {
		case 2:
			contactStatus = ContactStatus.ContactIsNotDetected;
			break;
		case 3:
			contactStatus = ContactStatus.ContactIsDetected;
			break;
		case 0:
		case 1:
		default:
			contactStatus = ContactStatus.NotSupported;
			break;
		}
		
		if ((flags & 0x08) > 0)
			energyStatus = EnergyPresence.IsPresent;
		else
			energyStatus = EnergyPresence.NotPresent;
		
		if ((flags & 0x10) > 0)
			rrStatus = RrPresence.OneOrMoreValuesArePresent;
		else
			rrStatus = RrPresence.NotPresent;
		
		index++;
		// index always points at the last byte read, and each field increments it first. With
		// UINT16 the rate is byte 1 plus byte 2 shifted left by 8, so bytes 0x48 and 0x01 give
		// 328.
		heartRate = byteAt(value, 1);
		
		if (valueFormat == ValueType.UINT16) {
			index++;
			heartRate |= byteAt(value, index) << 8;
		}
		
		if (energyStatus == EnergyPresence.IsPresent) {
			index++;
			energyExpended = byteAt(value, index);
			
			index++;
			energyExpended |= byteAt(value, index) << 8;
		}
		
		if (rrStatus == RrPresence.OneOrMoreValuesArePresent) {
			index++;
			int length = (value != null) ? value.length : 0;
			// Two bytes per interval, from index to the end; an odd trailing byte is ignored. With
			// flags 0x16 and six bytes, intervals start at index 2, and (6 - 2) / 2 gives 2.
			rrIntervals = new int[Math.max(0, (length - index) / 2)];
			for (int i = index; i + 1 < length; i += 2) {
				rrIntervals[(i - index) / 2] |= value[i] & 0xFF;
				rrIntervals[(i - index) / 2] |= (value[i + 1] & 0xFF) << 8;
			} // end of loop
		} else {
			rrIntervals = new int[0];
		}
	}
	
	/**
	 * Returns the unsigned byte, or 0 when the value is null or the index is out of range.
	 */
	private static int byteAt(byte[] value, int index) {
		if (value == null || index < 0 || index >= value.length)
			return 0;
		return value[index] & 0xFF;
	}
}
