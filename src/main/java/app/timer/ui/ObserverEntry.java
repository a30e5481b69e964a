package app.timer.ui;

import app.status.state.FaceListener;
import app.status.state.PartDescription;

/** A listener that a panel adds to a value while it is resumed. */
final class ObserverEntry {
	final PartDescription source;
	final FaceListener listener;

	ObserverEntry(PartDescription source, FaceListener listener) {
		this.source = source;
		this.listener = listener;
	}
}
