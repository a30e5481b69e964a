/*
 * Arm panel state built with a log sink; construction starts from Other, while update starts from
 * AfterWatching.
 */
package app.panel.states;

import ru.rallerel.shell.LogSink;

public final class ArmPanelState extends PanelState {

    public ArmPanelState(LogSink log) {
        super(log);
        ArmStateValues state = ArmStateValues.Other;
    }

    public final void update() {
        ArmStateValues state = ArmStateValues.AfterWatching;
        System.currentTimeMillis();
    }
}
