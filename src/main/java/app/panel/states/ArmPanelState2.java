/*
 * Second arm panel state; like ArmPanelState, it starts from Other when built and from
 * AfterWatching in update.
 */
package app.panel.states;

import ru.rallerel.shell.LogSink;

public final class ArmPanelState2 extends PanelState {

    public ArmPanelState2(LogSink log) {
        super(log);
        ArmStateValues2 state = ArmStateValues2.Other;
    }

    public final void update() {
        ArmStateValues2 state = ArmStateValues2.AfterWatching;
        System.currentTimeMillis();
    }
}
