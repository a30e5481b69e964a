/*
 * Check-box handler that passes each action event on as valueChanged(null) to the ValueListener
 * given at construction; the MultiFieldPanel argument is dropped.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.rallerel.core.ValueListener;

final class PatternOutwardOrClockwiseCheckListener
    implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        state.valueChanged(null);
    }

    PatternOutwardOrClockwiseCheckListener(MultiFieldPanel _panel, ValueListener _modelState)
    {
        state = _modelState;
    }

    private final ValueListener state;
}
