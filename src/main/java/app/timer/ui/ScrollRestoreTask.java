/*
 * Scrolls the owner's scroll view back to the vertical offset stored in SettingsActivity.scrollY.
 */
package app.timer.ui;

final class ScrollRestoreTask implements Runnable {

	private SettingsActivity owner;

	ScrollRestoreTask(SettingsActivity context) {
		owner = context;
	}

	@Override
	public final void run() {
		owner.scrollView.scrollTo(0, SettingsActivity.scrollY);
	}	
}
