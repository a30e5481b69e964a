/*
 * Extends PairPanel with a thickness field in percent, placed below the inherited stop-angle field
 * and wired into the inherited bind and reset steps.
 */
package ru.rallerel.skin.ui.panel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;

public class SizePanel extends PairPanel
{
    public FloatFieldPanel thickness;

    public SizePanel(AngleDirection angleDir)
    {
    	super(angleDir);
        // The added row relies on PairPanel having installed a LayoutBuilder as this panel's
        // layout, since getLayout is cast to it.
        thickness = new FloatFieldPanel( UiStrings.width(), ValueUnit.Percent, 3, angleDir );
        
        ((LayoutBuilder)(this.getLayout())).
        	add(thickness.getPanel()).
        	below(stopAngle.getPanel(), 5).
        	fillWidth();
    }

    @Override
    public final void bindModel(ValueListener modelState)
    {
        thickness.addListener(modelState, true);
        super.bindModel(modelState);
    }

    @Override
    public final void reset()
    {
    	super.reset();
        thickness.setModelValue((FloatValue)null);
    }
}
