/*
 * The built-in icons a panel can take: every public static int field is offered
 * (ImageSourceSelectListener lists them by reflection).
 */
package app.timer.starter;

import app.timer.ui.R;

public final class IconRes {
    public static final int launcher = R.drawable.ic_launcher;
    public static final int apps = R.drawable.apps;
    public static final int settings = R.drawable.settings;
    public static final int home = R.drawable.home;
    public static final int timer = R.drawable.timer_start_stop;
    public static final int weather = R.drawable.weather;
    public static final int sound = R.drawable.sound;
    public static final int brightness = R.drawable.brightness;
    public static final int info = R.drawable.info;
    public static final int search = R.drawable.search;
    public static final int dial = R.drawable.dial;
    public static final int gps = R.drawable.gps;
}
