/*
 * Reloads the skin through the shared application handlers whenever the main frame's run button is
 * pressed.
 */
package ru.rallerel.skin.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.rallerel.skin.AppState;

final class ResetAction implements ActionListener {
    ResetAction(MainFrame ths) {
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent e) {
        AppState.handlers.reloadSkin();
    }
}
