package app.timer.ui;

/** The units offered by the alarm timer editor's option spinners; only the index is stored. */
enum DurationUnit {
    Seconds(R.string.duration_unit_seconds),
    Minutes(R.string.duration_unit_minutes),
    Hours(R.string.duration_unit_hours);

    final int labelResId;

    DurationUnit(int labelResId) {
        this.labelResId = labelResId;
    }
}
