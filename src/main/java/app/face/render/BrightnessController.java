/*
 * Converts between the system screen brightness setting (0..255) and a 0..100 level, and picks one
 * of eleven icons for a level. getIconResource reads the current level through getLevel and
 * buckets it with iconForBrightness, while setLevel scales a level back and writes it straight
 * into the system setting.
 */
package app.face.render;

import app.timer.ui.R;
import app.timestarter.TimeStarterApp;

import android.provider.Settings;

public final class BrightnessController implements VolumeControl {
	@Override
	public final String getLabel() {
		return TimeStarterApp.instance.getResources().getString(R.string.pref_brightness_auto);
	}

	@Override
	public final int getIconResource() {
		return iconForBrightness(getLevel());
	}

	/**
	 * Rounds to the nearest multiple of ten: values under 5 get the 0 icon and 95 or more the 100
	 * icon, so 45 to 54 give brightness_50.
	 */
	public static int iconForBrightness(int brightness) {
		if (brightness < 5) {
			return R.drawable.brightness_0;
		}
		if (brightness < 15) {
			return R.drawable.brightness_10;
		}
		if (brightness < 25) {
			return R.drawable.brightness_20;
		}
		if (brightness < 35) {
			return R.drawable.brightness_30;
		}
		if (brightness < 45) {
			return R.drawable.brightness_40;
		}
		if (brightness < 55) {
			return R.drawable.brightness_50;
		}
		if (brightness < 65) {
			return R.drawable.brightness_60;
		}
		if (brightness < 75) {
			return R.drawable.brightness_70;
		}
		if (brightness < 85) {
			return R.drawable.brightness_80;
		}
		if (brightness < 95) {
			return R.drawable.brightness_90;
		}
		return R.drawable.brightness_100;
	}

	@Override
	public final int getLevel() {
		int systemBrightness;
		try {
			systemBrightness = Settings.System.getInt(TimeStarterApp.instance.getContentResolver(), "screen_brightness");
		} catch (Settings.SettingNotFoundException e) {
			// A missing setting reads as level 0.
			systemBrightness = 0;
		}
		// system brightness is 0..255, the level is a percentage
		return (int) (((double) systemBrightness) / 2.55d);
	}

	@Override
	public final void setLevel(int value, boolean suppressText) {
		// Scales back to 0..255 and truncates, so 50 becomes 127 (from 127.5); getLevel then reads
		// 127 as 49, so a round trip can drop by one.
		Settings.System.putInt(TimeStarterApp.instance.getContentResolver(), "screen_brightness", (int) (((float) value) * 2.55f));
	}
}
