/*
 * Runnable that, when run, opens ActionPickerActivity's picker with arguments 2 and false for the
 * stored PickerActivity.
 */
package app.timer.ui;

final class DelayedAction implements Runnable {
	private PickerActivity activity;
	
	DelayedAction(PickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		ActionPickerActivity.startPicker(2, false, activity);
	}
}
