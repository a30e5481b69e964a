/*
 * Loop thread that, on each tick, copies the one-second load, ten-second load and average load
 * from the processor's CpuInfo into its preferences.
 */
package app.battery.monitor;

import app.dalvezo.LoopThread;

final class ProcessorStateUpdater extends LoopThread {
	private ProcessorGroup processor;

	// the interval argument is ignored, updates run once a second
	ProcessorStateUpdater(ProcessorGroup processor, int interval, String name) {
		super(1000, name);
		this.processor = processor;
	}

	@Override
	protected final void update() {
		processor.loadOneSecond.setValue(processor.cpuInfo.getLoadLastSecond());
		processor.loadTenSecond.setValue(processor.cpuInfo.getLoadLastTenSeconds());
		processor.debugInfo.setValue(processor.cpuInfo.averageLoad());
	}
}
