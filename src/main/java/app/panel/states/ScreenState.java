/*
 * Two screen values, Down and Other, used as ScreenPanelState's local state.
 */
package app.panel.states;

enum ScreenState {
    Down,
    Other
}
