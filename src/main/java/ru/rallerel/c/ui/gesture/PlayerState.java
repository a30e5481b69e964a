/*
 * Fling axis passed to onFling; null there marks a diagonal fling.
 */
package ru.rallerel.c.ui.gesture;

public enum PlayerState {
	Horizontal, Vertical
}
