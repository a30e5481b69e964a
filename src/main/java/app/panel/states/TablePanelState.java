/*
 * Second table panel state; it starts from Other when built and from AfterWatching when AppState
 * calls update.
 */
package app.panel.states;

import ru.rallerel.shell.LogSink;

public final class TablePanelState extends PanelState {

    public TablePanelState(LogSink logSink) {
        super(logSink);
        TablePanelStateValues state = TablePanelStateValues.Other;
    }

    public final void update() {
        TablePanelStateValues state = TablePanelStateValues.AfterWatching;
        System.currentTimeMillis();
    }
}
