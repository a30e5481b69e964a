package app.battery.monitor;

import app.status.state.BoolPref;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.watch.core.runtime.AppSettings;
import app.watch.core.runtime.AppState;
import app.dalvezo.CpuInfo;
import ru.rallerel.shell.Logger;

public final class ProcessorGroup extends BoolPref {
	public BoolPref coreNumber;
	public BoolPref loadOneSecond;
	public BoolPref loadTenSecond;
	public BoolPref debugInfo;
	public BoolPref monitoringState;
	CpuInfo cpuInfo;

	public ProcessorGroup() {
		super(SettingKey.Group);
		coreNumber = new BoolPref(SettingKey.ProcessorCoreNumber);
		loadOneSecond = new BoolPref(SettingKey.ProcessorLoadOneSecond);
		loadTenSecond = new BoolPref(SettingKey.ProcessorLoadTenSecond);
		debugInfo = new BoolPref(SettingKey.DebugInfo);
		monitoringState = new BoolPref(SettingKey.ProcessorLoadMonitoringState);
		coreNumber.set(CpuInfo.coreCount());
		loadOneSecond.set(0);
		loadTenSecond.set(0);
		debugInfo.set(0);

		if (Logger.available) {
			new ProcessorStateUpdater(this, 1000, "ProcessorStateUpdater").start();
		}

		cpuInfo = CpuInfo.getInstance();
	}

	public final void update() {
		AppState.activity.listeners.addListener(new ProcessorPowerListener(this));
		monitoringState.set(PartVisibility.decode(AppSettings.settings.isProcessorMonitoringEnabled()));
		monitoringState.addListener(new ChargingStateListener(this));
		if (AppSettings.settings.isProcessorMonitoringEnabled()) {
			cpuInfo.startMonitoring();
		}
	}
}
