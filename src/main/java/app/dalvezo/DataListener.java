/*
 * Empty interface with no methods, so implementers need to provide nothing.
 */
package app.dalvezo;

public interface DataListener {
}
