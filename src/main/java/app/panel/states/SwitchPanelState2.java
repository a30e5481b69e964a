/*
 * Second switch panel state; AppState steps it last, just before choosing the route, and its state
 * starts at Other.
 */
package app.panel.states;

import ru.rallerel.shell.LogSink;

public final class SwitchPanelState2 extends PanelState {

    public SwitchPanelState2(LogSink logSink) {
        super(logSink);
        SwitchStateValues2 state = SwitchStateValues2.Other;
    }

    public final void update() {
        SwitchStateValues2 state = SwitchStateValues2.Other;
        System.currentTimeMillis();
    }
}
