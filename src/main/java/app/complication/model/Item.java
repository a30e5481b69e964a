package app.complication.model;

import app.panel.serial.SettingItem;

/** A timer the timer engine runs: a Trigger or a TimerNotification. */
public abstract class Item extends SettingItem {
	public int id;
	public String name;
	public TimerType timerType;
	/** The interval of a count-down timer, in ms. */
	public int startTime;
	/** The time of day a count-down-till-time timer ends at, in ms after midnight. */
	public int endTime;
}
