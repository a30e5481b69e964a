/*
 * Button handler: each action event calls IndicatorEditPanel.addIndication with the panel stored
 * at construction, ignoring the event itself.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddIndicationListener
    implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        IndicatorEditPanel.addIndication(indicatorEditPanel);
    }

    AddIndicationListener(IndicatorEditPanel _indicatorEditPanel)
    {
        indicatorEditPanel = _indicatorEditPanel;
    }

    private IndicatorEditPanel indicatorEditPanel;
}
