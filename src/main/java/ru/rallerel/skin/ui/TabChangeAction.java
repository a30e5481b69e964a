/*
 * Each time the main frame's track tabs change selection, reports the index of the selected tab to
 * the shared application handlers.
 */
package ru.rallerel.skin.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ru.rallerel.skin.AppState;

final class TabChangeAction implements ChangeListener {
    private MainFrame owner;

    TabChangeAction(MainFrame ths) {
        this.owner = ths;
    }

    @Override // javax.swing.event.ChangeListener
    public final void stateChanged(ChangeEvent ce) {
        AppState.handlers.selectTrack(this.owner.trackTabs.getSelectedIndex());
    }
}
