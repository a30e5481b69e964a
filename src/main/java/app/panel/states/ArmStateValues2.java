/*
 * Four values used as ArmPanelState2's local state, Other first and AfterWatching in update.
 */
package app.panel.states;

enum ArmStateValues2 {
    Custom,
    Watching,
    AfterWatching,
    Other
}
