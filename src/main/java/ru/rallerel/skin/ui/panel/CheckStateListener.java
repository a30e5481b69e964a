/*
 * Relays an item selection to the edit panel's updateForLanguage; deselection events do nothing.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckStateListener
    implements ItemListener
{

    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        // 1 is the value of ItemEvent.SELECTED.
        if(e.getStateChange() == 1)
            indicatorEditPanel.updateForLanguage();
    }

    CheckStateListener(IndicatorEditPanel _indicatorEditPanel)
    {
        indicatorEditPanel = _indicatorEditPanel;
    }

    private IndicatorEditPanel indicatorEditPanel;
}
