package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener2
    implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        IndicatorEditPanel.addIndication(indicatorEditPanel);
    }

    ApplyListener2(IndicatorEditPanel _indicatorEditPanel)
    {
        indicatorEditPanel = _indicatorEditPanel;
    }

    private IndicatorEditPanel indicatorEditPanel;
}
