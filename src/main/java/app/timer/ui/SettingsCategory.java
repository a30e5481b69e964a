/*
 * Settings hub categories, each with an icon, a title and a level. Level 0 shows on the main
 * screen and level 1 in the Tools sub-screen. Ordinals index MainSettingsActivity's arrays and are
 * returned in action strings, so reordering constants changes which category an existing ordinal
 * refers to.
 */
package app.timer.ui;



enum SettingsCategory {
	IndicatorDirectory(R.drawable.ic_directory, R.string.indicatorDirChange, 0),
	ClockSelection(R.drawable.ic_image, R.string.image_select, 0),
	GestureSettings(R.drawable.ic_gesture, R.string.gestures, 0),
	GlobalActions(R.drawable.ic_gactions, R.string.global_actions, 0),
	ActionPanels(R.drawable.ic_panels, R.string.action_panels, 0),
	UiSettings(R.drawable.ic_ui, R.string.colors_sizes, 0),
	Tools(R.drawable.ic_tools, R.string.tools, 0),
	Conditionals(R.drawable.ic_conditionals, R.string.conditional_alerts, 1),
	WatchGlancing(R.drawable.ic_eye, R.string.screen_glancing, 1),
	Activity(R.drawable.ic_tstarter, R.string.timer_creatorOptions, 1),
	Weather(R.drawable.ic_weather, R.string.topAlertHeader, 1),
	TimerSettings(R.drawable.ic_timer, R.string.timer_settings_text, 1),
	TimeDiffs(R.drawable.ic_td, R.string.time_differences, 1),
	TimeZones(R.drawable.ic_tz, R.string.time_zones, 1),
	Widgets(R.drawable.ic_widget, R.string.widgets, 1),
	SystemDefaults(R.drawable.ic_sysdef, R.string.systemKeyText, 1),
	Advanced(R.drawable.ic_advanced, R.string.advanced_text, 1),
	About(R.drawable.ic_launcher, R.string.about_text, 1);
	/**
	 * Declared title-first, while the constructor takes the icon first.
	 */
	int titleRes, iconRes, level;

	SettingsCategory(int iconRes, int titleRes, int level) {
		this.iconRes = iconRes;
		this.titleRes = titleRes;
		this.level = level;
	}
}
