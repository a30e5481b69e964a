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

	public static int iconForBrightness(int brightness) {
		if (brightness < 5) {
			return 2130837533;
		}
		if (brightness < 15) {
			return 2130837523;
		}
		if (brightness < 25) {
			return 2130837524;
		}
		if (brightness < 35) {
			return 2130837525;
		}
		if (brightness < 45) {
			return 2130837526;
		}
		if (brightness < 55) {
			return 2130837527;
		}
		if (brightness < 65) {
			return 2130837528;
		}
		if (brightness < 75) {
			return 2130837529;
		}
		if (brightness < 85) {
			return 2130837530;
		}
		if (brightness < 95) {
			return 2130837531;
		}
		return 2130837532;
	}

	@Override
	public final int getLevel() {
		int systemBrightness;
		try {
			systemBrightness = Settings.System.getInt(TimeStarterApp.instance.getContentResolver(), "screen_brightness");
		} catch (Settings.SettingNotFoundException e) {
			systemBrightness = 0;
		}
		// system brightness is 0..255, the level is a percentage
		return (int) (((double) systemBrightness) / 2.55d);
	}

	@Override
	public final void setLevel(int value, boolean suppressText) {
		Settings.System.putInt(TimeStarterApp.instance.getContentResolver(), "screen_brightness", (int) (((float) value) * 2.55f));
	}
}
