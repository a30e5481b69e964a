/*
 * Reacts to the processor monitoring switch: it saves the new state to the app settings and starts
 * or stops the CpuInfo workers to match.
 */
package app.battery.monitor;

import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.timestarter.TimeStarterApp;

final class ChargingStateListener implements FaceListener {

	private ProcessorGroup processor;

	ChargingStateListener(ProcessorGroup processor) {
		this.processor = processor;
	}

	@Override
	public final void onSettingChanged(SettingKey setting) {
		if (PartVisibility.isOn(processor.monitoringState)) {
			TimeStarterApp.settings.setProcessorMonitoringEnabled(true);		// Сохранение и запуск потока мониторинга
			// Workers start here even while the screen is off; ProcessorPowerListener only
			// corrects that on the next screen change.
			processor.cpuInfo.startWorkers();
		} else {
			TimeStarterApp.settings.setProcessorMonitoringEnabled(false);		// Сохранение и остановка потока мониторинга
			processor.cpuInfo.stopWorkers();
		}
	}
}
