/*
 * Table panel state built with a log sink; AppState calls update first among the eight on every
 * setting change.
 */
package app.panel.states;

import ru.rallerel.shell.LogSink;

public final class TableState extends PanelState {

    public TableState(LogSink logSink) {
        super(logSink);
        TableStateValues state = TableStateValues.Other;
    }

    public final void update() {
        TableStateValues state = TableStateValues.Other;
        System.currentTimeMillis();
    }
}
