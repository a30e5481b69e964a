/*
 * Arm values used as ScreenPanelState2's local state, starting from Other.
 */
package app.panel.states;

enum ArmState {
    Down,
    OnTable,
    Other
}
