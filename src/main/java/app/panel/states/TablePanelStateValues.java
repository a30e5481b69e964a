/*
 * Four values used as TablePanelState's local state, Other first and AfterWatching in update.
 */
package app.panel.states;

enum TablePanelStateValues {
    Up,
    Watching,
    AfterWatching,
    Other
}
