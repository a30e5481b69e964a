/*
 * Panel state object that passes its log sink to PanelState; AppState steps it with update on
 * every setting change.
 */
package app.panel.states;

import ru.rallerel.shell.LogSink;

public final class ScreenPanelState2 extends PanelState {

    public ScreenPanelState2(LogSink log) {
        super(log);
        ArmState state = ArmState.Other;
    }

    public final void update() {
        ArmState state = ArmState.Other;
        System.currentTimeMillis();
    }
}
