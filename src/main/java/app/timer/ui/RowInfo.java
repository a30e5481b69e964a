/*
 * Display values for one gesture row: a string resource id and literal text.
 */
package app.timer.ui;

final class RowInfo {
	int labelId;
	String iconId;
}
