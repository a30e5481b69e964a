/*
 * Top-level group holding the wear and screen flags, the power state and the battery, traffic,
 * processor and time sub-groups. Building it builds MobileTrafficGroup and ProcessorGroup, whose
 * constructors may start their once-a-second updater threads; ProcessorGroup.update() is not
 * called here.
 */
package app.battery.monitor;

import app.status.state.BoolPref;
import app.status.state.OnOffIntValue;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;

public final class WearGroup extends BoolPref {
	public BoolPref isWear;
	public BoolPref isScreenRound;
	public BoolPref screen;
	public OnOffIntValue power;
	public BatteryGroup battery;
	public MobileTrafficGroup mobileTraffic;
	public ProcessorGroup processor;
	public TimeData timeData;

	public WearGroup() {
		super(SettingKey.Group);
		isWear = new BoolPref(SettingKey.IsWear);
		isScreenRound = new BoolPref(SettingKey.IsScreenRound);
		screen = new BoolPref(SettingKey.Screen);
		power = new OnOffIntValue(SettingKey.Power);
		battery = new BatteryGroup();
		mobileTraffic = new MobileTrafficGroup();
		processor = new ProcessorGroup();
		timeData = new TimeData();
		isWear.setValue(false);
		isScreenRound.setValue(false);
		power.setValue(PartVisibility.Off);
	}
}
