/*
 * LogSink whose info and both error methods return at once, so AppState's log output is discarded.
 */
package app.panel.states;

import ru.rallerel.shell.LogSink;

final class NullLogger implements LogSink {
    @Override
    public final void info(String message) {
    }

    @Override
    public final void error(String message, Throwable throwable) {
    }

    @Override
    public final void error(String message) {
    }
}
