/*
 * Panel state object that passes its log sink to PanelState; AppState calls update after every
 * setting change.
 */
package app.panel.states;

import ru.rallerel.shell.LogSink;

public final class ScreenPanelState extends PanelState {

    public ScreenPanelState(LogSink log) {
        super(log);
        ScreenState state = ScreenState.Other;
    }

    public final void update() {
        ScreenState state = ScreenState.Other;
        System.currentTimeMillis();
    }
}
