package ru.rallerel.core.swing;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Панель, которая рисует своё содержимое в paintPanel.
 */
public abstract class PanelBase extends JPanel {
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintPanel(g);
    }

    protected abstract void paintPanel(Graphics g);
}
