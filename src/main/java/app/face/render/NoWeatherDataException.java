/*
 * Checked exception thrown when the weather server returns no forecast header.
 */
package app.face.render;

public final class NoWeatherDataException extends Exception {}
