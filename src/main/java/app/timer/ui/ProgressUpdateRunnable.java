/*
 * Main-thread update that writes the current and all counts from ProgressCallback.onSatellites,
 * stored in hours and minutes, into firstValueText and secondValueText.
 */
package app.timer.ui;

final class ProgressUpdateRunnable implements Runnable {
    private TimeStarterActivity activity;
    private final int hours;
    private final int minutes;

    ProgressUpdateRunnable(TimeStarterActivity activity, int hours, int minutes) {
        this.activity = activity;
        this.hours = hours;
        this.minutes = minutes;
    }

    @Override
    public final void run() {
        activity.firstValueText.setText("" + hours);
        activity.secondValueText.setText("" + minutes);
    }
}
