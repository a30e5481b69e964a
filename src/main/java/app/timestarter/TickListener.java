/*
 * Marks a listener that ActivityRouter keeps in its tick list while the screen is on.
 */
package app.timestarter;

public interface TickListener {
}
