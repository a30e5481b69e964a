/*
 * Declares three constants, Add, Change and Delete, for the kind of edit made to an entry.
 */
package app.timer.ui;

enum EditAction {
    Add,
    Change,
    Delete
}
