/*
 * Ends the whole process; AdvancedLauncher runs it after an import.
 */
package app.timer.ui;

final class ExitRunnable implements Runnable {
	@Override
	public final void run() {
		System.exit(0);
	}
}
