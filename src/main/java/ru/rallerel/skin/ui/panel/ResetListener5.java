package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener5
    implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        IndicatorEditPanel.deleteIndication(indicatorEditPanel);
    }

    ResetListener5(IndicatorEditPanel _indicatorEditPanel)
    {
        indicatorEditPanel = _indicatorEditPanel;
    }

    private IndicatorEditPanel indicatorEditPanel;
}
