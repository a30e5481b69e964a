/*
 * Outcome kinds held by a Result: success, timeout or interruption.
 */
package ru.rallerel.shell;

public enum Status
{
	Success,Timeout,Interrupted
}
