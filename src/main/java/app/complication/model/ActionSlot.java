/*
 * Mutable holder of a target field, payload and listener; starts active.
 */
package app.complication.model;

public final class ActionSlot {

    public InfoField target;
    public Object payload;
    public boolean active = true;

    public Operator listener;
}
