package app.battery.monitor;

import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.watch.core.runtime.AppSettings;

final class ChargingStateListener implements FaceListener {

	private ProcessorGroup processor;

	ChargingStateListener(ProcessorGroup processor) {
		this.processor = processor;
	}

	@Override
	public final void onSettingChanged(SettingKey setting) {
		if (PartVisibility.isVisible(processor.monitoringState)) {
			AppSettings.settings.setProcessorMonitoringEnabled(true);		// Сохранение и запуск потока мониторинга
			processor.cpuInfo.startMonitoring();
		} else {
			AppSettings.settings.setProcessorMonitoringEnabled(false);		// Сохранение и остановка потока мониторинга
			processor.cpuInfo.stopMonitoring();
		}
	}
}
