/*
 * Timer kinds; TimerNotification stores them by name and also maps booleans onto them.
 */
package app.complication.model;

public enum TimerType
{
	CountUp, CountDownTillTime, CountDownInterval
}
