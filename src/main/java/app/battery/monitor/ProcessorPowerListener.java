package app.battery.monitor;

import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.watch.core.runtime.AppSettings;
import app.watch.core.runtime.AppState;

final class ProcessorPowerListener implements FaceListener {
    private ProcessorGroup processor;

	ProcessorPowerListener(ProcessorGroup processor) {
		this.processor = processor;
	}
    @Override
    public final void onSettingChanged(SettingKey setting) {
        if (AppSettings.settings.isProcessorMonitoringEnabled()) {	    // Если разрешен мониторинг процессора
            if (PartVisibility.isVisible(AppState.activity.listeners)) {  // Если активна активность
                processor.cpuInfo.startMonitoring();          // Запуск мониторинга процессора
            } else {
                processor.cpuInfo.stopMonitoring();           // Остановка мониторинга процессора
            }
        }
    }
}
