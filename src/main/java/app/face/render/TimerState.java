/*
 * Pairs a Scenario with an enabled flag that starts null.
 */
package app.face.render;

import app.complication.model.Scenario;

final class TimerState {
	Scenario settings;
	Boolean enabled;

	public TimerState(Scenario settings) {
		this.settings = settings;
	}
}
