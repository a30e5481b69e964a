/*
 * Holds the CPU core count, load readouts and the monitoring switch. The constructor seeds these
 * values and, when Logger.isAvailable is true, starts a ProcessorStateUpdater that copies CpuInfo
 * loads each second. update() must be called afterwards: it wires the screen and switch listeners
 * and starts the CpuInfo workers if the saved setting enables monitoring.
 */
package app.battery.monitor;

import app.status.state.BoolPref;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.timestarter.TimeStarterApp;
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
		coreNumber.setValue(CpuInfo.getCpuCount());
		loadOneSecond.setValue(0);
		loadTenSecond.setValue(0);
		debugInfo.setValue(0);

		if (Logger.isAvailable) {
			new ProcessorStateUpdater(this, 1000, "ProcessorStateUpdater").activate();
		}

		cpuInfo = CpuInfo.getInstance();
	}

	public final void update() {
		TimeStarterApp.appState.systemData.screen.addListener(new ProcessorPowerListener(this));
		// The switch gets its saved value before ChargingStateListener is attached, so that
		// listener cannot run for this initial load.
		monitoringState.setValue(PartVisibility.fromBoolean(TimeStarterApp.settings.isProcessorMonitoringEnabled()));
		monitoringState.addListener(new ChargingStateListener(this));
		if (TimeStarterApp.settings.isProcessorMonitoringEnabled()) {
			cpuInfo.startWorkers();
		}
	}
}
