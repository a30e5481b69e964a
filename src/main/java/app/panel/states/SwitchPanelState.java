/*
 * Switch panel state built with a log sink; its constructor and update both start its local state
 * from Other.
 */
package app.panel.states;

import ru.rallerel.shell.LogSink;

public final class SwitchPanelState extends PanelState {

    public SwitchPanelState(LogSink logSink) {
        super(logSink);
        SwitchStateValues state = SwitchStateValues.Other;
    }

    public final void update() {
        SwitchStateValues state = SwitchStateValues.Other;
        System.currentTimeMillis();
    }
}
