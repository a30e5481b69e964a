/*
 * Click handler for one stream row; passes the row's field name and position to
 * StreamPickerActivity.onStreamSelected.
 */
package app.timer.ui;

import android.view.View;

final class StreamClickListener implements View.OnClickListener {
	private StreamPickerActivity owner;
	private final String streamField;
	private final int index;

	StreamClickListener(StreamPickerActivity owner, String streamField, int index) {
		this.owner = owner;
		this.streamField = streamField;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		StreamPickerActivity.onStreamSelected(owner, streamField, index);
	}
}
