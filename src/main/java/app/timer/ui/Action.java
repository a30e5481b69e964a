/*
 * Menu entries shown by AdvancedLauncher, each pairing a drawable with a string resource. The
 * declaration order sets both the row order and the index that runActionAt decodes.
 */
package app.timer.ui;

import app.timer.ui.R;

enum Action {
	About(R.drawable.ic_info, R.string.actionAbout),
	BatteryEstimation(R.drawable.battery_estimation, R.string.batteryEstimationMenu),
	SwipeParams(R.drawable.set_swipe_params, R.string.adjustSwipeNumericParams),

	EnforceWear(R.drawable.questioning_smartwatch, R.string.enableEnforceWear),
	UseRoot(R.drawable.print, R.string.enableRoot),
	Export(R.drawable.save, R.string.exportPreferences),
	Import(R.drawable.open, R.string.importPreferences),
	ProcessorLoad(R.drawable.loading_pc, R.string.launcherShowLoad);

	/**
	 * These are the default icon and title; AdvancedLauncher swaps in on/off variants for the
	 * toggle actions.
	 */
	int iconRes, titleRes;

	Action(int iconRes, int titleRes) {
		this.iconRes = iconRes;
		this.titleRes = titleRes;
	}
}
