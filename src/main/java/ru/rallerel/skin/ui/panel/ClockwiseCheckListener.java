/*
 * Check-box handler that turns each action event into valueChanged(null) on the ValueListener
 * given at construction; the MultiFieldPanel argument is not kept.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.rallerel.core.ValueListener;

final class ClockwiseCheckListener
    implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        state.valueChanged(null);
    }

    ClockwiseCheckListener(MultiFieldPanel _panel, ValueListener _modelState)
    {
        state = _modelState;
    }

    private final ValueListener state;
}
