/*
 * Fling direction per axis: Max for a negative delta, Min otherwise.
 */
package ru.rallerel.c.ui.gesture;

public enum PlaybackInfo {
	Min, Max
}
