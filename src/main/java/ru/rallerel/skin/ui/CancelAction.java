/*
 * Hides the template dialog when its cancel button is pressed and leaves the dialog's stored
 * result as it was.
 */
package ru.rallerel.skin.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelAction implements ActionListener {
    private TemplateDialog dialog;

    CancelAction(TemplateDialog dlg) {
        this.dialog = dlg;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent e) {
        this.dialog.setVisible(false);
    }
}
