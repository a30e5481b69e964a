package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.rallerel.core.ModelState;

final class ClearListenerA
    implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        state.notifyChanged(null);
    }

    ClearListenerA(MultiFieldPanel _panel, ModelState _modelState)
    {
        state = _modelState;
    }

    private final ModelState state;
}
