/*
 * Ties CPU monitoring to the screen: while monitoring is enabled in settings, a screen change
 * starts the CpuInfo workers if the screen is on and stops them otherwise; with monitoring
 * disabled it does nothing.
 */
package app.battery.monitor;

import app.status.state.FaceListener;
import app.status.state.PartVisibility;
import app.status.state.SettingKey;
import app.timestarter.TimeStarterApp;

final class ProcessorPowerListener implements FaceListener {
    private ProcessorGroup processor;

	ProcessorPowerListener(ProcessorGroup processor) {
		this.processor = processor;
	}
    @Override
    public final void onSettingChanged(SettingKey setting) {
        if (TimeStarterApp.settings.isProcessorMonitoringEnabled()) {	    // Если разрешен мониторинг процессора
            if (PartVisibility.isOn(TimeStarterApp.appState.systemData.screen)) {  // Если активна активность
                processor.cpuInfo.startWorkers();          // Запуск мониторинга процессора
            } else {
                processor.cpuInfo.stopWorkers();           // Остановка мониторинга процессора
            }
        }
    }
}
