/*
 * Handles a click on a main frame shape radio button by reading the button's name back as a
 * ShapeKind constant and setting that shape on the preview; valueOf throws for any other name.
 */
package ru.rallerel.skin.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class ShapeSelectAction implements ActionListener {
    private MainFrame owner;

    ShapeSelectAction(MainFrame mf) {
        this.owner = mf;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent e) {
        JRadioButton button = (JRadioButton) e.getSource();
        ShapeKind shape = ShapeKind.valueOf(button.getName());
        this.owner.preview.setShape(shape);
    }
}
