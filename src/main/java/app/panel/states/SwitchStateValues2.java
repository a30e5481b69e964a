/*
 * Five values used as SwitchPanelState2's local state, which always starts at Other.
 */
package app.panel.states;

enum SwitchStateValues2 {
    ScreenUp,
    ArmUp,
    ArmUp2,
    ScreenUp2,
    Other
}
