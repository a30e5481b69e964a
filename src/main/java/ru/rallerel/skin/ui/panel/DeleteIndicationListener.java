/*
 * Button handler: each action event calls IndicatorEditPanel.deleteIndication with the panel
 * stored at construction; the event object is never read.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteIndicationListener
    implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        IndicatorEditPanel.deleteIndication(indicatorEditPanel);
    }

    DeleteIndicationListener(IndicatorEditPanel _indicatorEditPanel)
    {
        indicatorEditPanel = _indicatorEditPanel;
    }

    private IndicatorEditPanel indicatorEditPanel;
}
