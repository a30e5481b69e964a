/*
 * A panel for a scroll pane that scrolls only vertically. It always matches the viewport's width
 * and keeps its preferred height, and it scrolls 10 pixels per unit and 600 per block in either
 * direction.
 */
package ru.rallerel.skin.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public final class ScrollablePanel extends JPanel implements Scrollable {
    public ScrollablePanel() {
    }

    @Override
    public final Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public final int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 10;
    }

    @Override
    public final int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 600;
    }

    @Override
    public final boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public final boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
