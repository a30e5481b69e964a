/*
 * Common base for all panel states; its constructor accepts a log sink and stores nothing.
 */
package app.panel.states;

import ru.rallerel.shell.LogSink;

public abstract class PanelState {
    public PanelState(LogSink logSink) {
    }
}
