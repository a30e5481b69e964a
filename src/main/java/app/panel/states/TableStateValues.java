/*
 * Five table values; TableState uses only Other as its local state.
 */
package app.panel.states;

enum TableStateValues {
    Down,
    MovingAfterDown,
    UpAfterMoving,
    Watching,
    Other
}
