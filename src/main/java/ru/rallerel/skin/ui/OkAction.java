/*
 * Copies the script text into the dialog's result, then hides the modal dialog so the caller that
 * showed it resumes and can read that result.
 */
package ru.rallerel.skin.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkAction implements ActionListener {
    private TemplateDialog dialog;

    OkAction(TemplateDialog dlg) {
        this.dialog = dlg;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent e) {
        this.dialog.result = this.dialog.textArea.getText();
        this.dialog.setVisible(false);
    }
}
