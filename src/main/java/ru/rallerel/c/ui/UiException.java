/*
 * Checked exception that setFullscreen throws to wrap reflective failures, with the failing call's
 * name.
 */
package ru.rallerel.c.ui;

public final class UiException extends Exception {

	public UiException() {
		super();
	}

	public UiException(String msg, Throwable th) {
		super(msg, th);
	}
}
