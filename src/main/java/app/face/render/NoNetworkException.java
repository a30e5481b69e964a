/*
 * Checked exception with no fields, thrown when no network is found.
 */
package app.face.render;

public final class NoNetworkException extends Exception {}
