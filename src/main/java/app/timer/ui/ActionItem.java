/*
 * Timer commands a trigger can run, each with an icon and a label resource. Constants are saved
 * and parsed by name through valueOf, so renaming one breaks saved action strings.
 */
package app.timer.ui;

public enum ActionItem {
    Stop(R.drawable.time_action, R.string.stop, R.string.timer_stop),
    Reset(R.drawable.time_action, R.string.resetTimer, R.string.timer_reset),
    Start(R.drawable.time_action, R.string.start, R.string.launch),
    ToTimer(R.drawable.cyclic_action, R.string.clock, R.string.launch_clock),
    ToClock(R.drawable.cyclic_action, R.string.timer, R.string.launch_timer);
    
    public final int iconRes, labelRes;

    ActionItem(int i, int j, int k) {
        iconRes = i;
        labelRes = k;
    }
}
