/*
 * Four arm values; ArmPanelState uses Other and AfterWatching as its local state.
 */
package app.panel.states;

enum ArmStateValues {
    Custom,
    Watching,
    AfterWatching,
    Other
}
