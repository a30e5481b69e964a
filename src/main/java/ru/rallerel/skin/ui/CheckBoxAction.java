/*
 * Each time the scripting check box is toggled, its state goes to the shared application handlers,
 * which turns script running on or off.
 */
package ru.rallerel.skin.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import ru.rallerel.skin.AppState;

final class CheckBoxAction implements ActionListener {
    private final JCheckBox checkBox;

    CheckBoxAction(MainFrame frm, JCheckBox x) {
        this.checkBox = x;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent e) {
        AppState.handlers.setScriptRunning(this.checkBox.isSelected());
    }
}
