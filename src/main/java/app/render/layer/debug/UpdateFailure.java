/*
 * Reasons a data update failed; TimingLog stores one per session.
 */
package app.render.layer.debug;

/** Причина неудачного обсчёта данных. */
public enum UpdateFailure {
	NoFieldChanges,
	NoChangeTimeFound;
}
