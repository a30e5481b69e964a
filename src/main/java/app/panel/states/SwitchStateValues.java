/*
 * Five switch values; SwitchPanelState uses only Other as its local state.
 */
package app.panel.states;

enum SwitchStateValues {
    Up,
    OnTable,
    OnTable2,
    Up2,
    Other
}
