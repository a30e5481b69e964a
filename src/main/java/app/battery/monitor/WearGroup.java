package app.battery.monitor;

import app.status.state.BoolPref;
import app.status.state.PartVisibility;
import app.watch.core.model.base.PartVisibilityPref;
import app.status.state.SettingKey;

public final class WearGroup extends BoolPref {
	public BoolPref isWear;
	public BoolPref isScreenRound;
	public BoolPref screen;
	public PartVisibilityPref power;
	public LocationGroup location;
	public BatteryGroup battery;
	public MobileTrafficGroup mobileTraffic;
	public ProcessorGroup processor;

	public WearGroup() {
		super(SettingKey.Group);
		isWear = new BoolPref(SettingKey.IsWear);
		isScreenRound = new BoolPref(SettingKey.IsScreenRound);
		screen = new BoolPref(SettingKey.Screen);
		power = new PartVisibilityPref(SettingKey.Power);
		location = new LocationGroup();
		battery = new BatteryGroup();
		mobileTraffic = new MobileTrafficGroup();
		processor = new ProcessorGroup();
		isWear.set(false);
		isScreenRound.set(false);
		power.set(PartVisibility.Off);
	}
}
