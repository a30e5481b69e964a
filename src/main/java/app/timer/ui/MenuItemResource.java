/*
 * The rows of the UI settings screen (SettingsActivity). The ordinal is stored in "5_<ordinal>"
 * action strings, so the order stays fixed.
 */
package app.timer.ui;

enum MenuItemResource {
	SetSecretCode(R.string.set_secret, R.drawable.open_green),
	TransparentBackground(R.string.opaque_face, R.drawable.change_screen),
	RoundOrSquare(R.string.flat_square, R.drawable.mode_switch),
	QuadrantsOrSectors(R.string.square_sector_view, R.drawable.zone_center),
	ScreenOff(R.string.action_screen_off, R.drawable.screen_off),
	FacePosition(R.string.face_position, R.drawable.overscan),
	SecretCode(R.string.secret_code, R.drawable.list),
	SpeakTime(R.string.action_speak_time, R.drawable.speak_time),
	ThemeSwitch(R.string.local_theme, R.drawable.switch_dashboard),
	FontSizeIncrease(R.string.font_size_increase, R.drawable.up_arrow),
	FontSizeDecrease(R.string.font_size_decrease, R.drawable.down_arrow);

	final int titleResId, iconResId;

	MenuItemResource(int titleResId, int iconResId) {
		this.titleResId = titleResId;
		this.iconResId = iconResId;
	}
}
