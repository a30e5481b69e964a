/*
 * Logging target with an info level and two error forms.
 */
package ru.rallerel.shell;

public interface LogSink {
    public void info(String message);
    public void error(String message, Throwable throwable);
    public void error(String message);
}
