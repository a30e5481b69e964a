/*
 * Started, Stopped and Reset; the enum carries no data or behavior.
 */
package app.complication.model;

public enum TimerState
{
	Started, Stopped, Reset
}
