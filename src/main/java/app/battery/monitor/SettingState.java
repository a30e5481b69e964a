package app.battery.monitor;

/** The saved progress of one timer: elapsed or remaining millis, start time, target today. */
final class SettingState {
    int index;
    long startTime;
    boolean targetToday;

    SettingState(int index, long startTime, boolean targetToday) {
        this.index = index;
        this.startTime = startTime;
        this.targetToday = targetToday;
    }
}
