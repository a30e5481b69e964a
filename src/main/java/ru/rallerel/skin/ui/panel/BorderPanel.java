/*
 * Edits a figure's border with a thickness field in percent, an invert check box, start and stop
 * color fields that open dialogs over the main frame, and a preview ShapePanel placed between the
 * two color fields. The constructor lays the controls out and hooks each of the four input
 * controls to a listener built from this panel; bindModel later adds the caller's model listener
 * to the same controls. reset blanks every control and the preview, while the PanelHandler queries
 * answer with fixed false or null results.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.ShapePanel;
import ru.rallerel.skin.ui.controls.DialogFieldPanel;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;

public class BorderPanel extends JPanel
implements PanelHandler
{

    public FloatFieldPanel thickness;
    public ru.rallerel.skin.ui.controls.CheckBoxField isInverted;
    public DialogFieldPanel startColor;
    public DialogFieldPanel stopColor;
    ShapePanel previewPanel;

    /**
     * Registers modelState on all four input controls with the flag set to true, whereas the
     * constructor's own listeners use false; the check box gets modelState wrapped in a listener
     * together with this panel rather than directly.
     */
    public final void bindModel(ValueListener modelState)
    {
        startColor.addFieldListener(modelState, true);
        stopColor.addFieldListener(modelState, true);
        thickness.addListener(modelState, true);
        isInverted.addActionListener(new InvertedCheckListener(this, modelState), true);
    }

    public BorderPanel()
    {
    	thickness = new FloatFieldPanel(UiStrings.width(), ValueUnit.Percent, 3, null );
        isInverted = new ru.rallerel.skin.ui.controls.CheckBoxField(UiStrings.invert());
    	previewPanel = new ShapePanel();
    	
        setBorder(LineBorder.createGrayLineBorder());
        startColor = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel() );
        stopColor = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel() );
        JLabel jlabel = new JLabel(UiStrings.startColor());
        JLabel jlabel1 = new JLabel(UiStrings.stopColor());

        LayoutBuilder builder = new LayoutBuilder(this);
		 
		 builder.
		 	add(thickness.getPanel()).top(5).
		 	fillWidth();
		 
		 builder.
		 	add(isInverted.getPanel()).below(thickness.getPanel(), 5).
		 	fillWidth();
		 
		 builder.	
		 	add(jlabel).below(isInverted.getPanel(), 5);
		 
		 builder.	
		 	add(startColor.getPanel()).below(jlabel, 5).width(40);
		 
		 // The stop-color label sits under the check box like the start label, but lines up with
		 // the left edge of the stop-color field added next, which keeps that column at the right
		 // edge.
		 builder.	
		 	add(jlabel1).below(isInverted.getPanel(), 5).alignLeft(stopColor.getPanel(), 0).right(1);
		 
		 builder.	
		 	add(stopColor.getPanel()).below(jlabel1, 5).width(40).right(0);
		 
		 // The preview fills the gap between the two 40-wide color fields, 3 apart from each, and
		 // asks only for a height of 50.
		 builder.	
		 	add(previewPanel).below(jlabel1, 5).leftOf(stopColor.getPanel(), 3).rightOf(startColor.getPanel(), 3);
		 
		 previewPanel.setPreferredSize(new Dimension(0, 50));
		 
        isInverted.addActionListener(new ApplyListener(this), false);
        startColor.addFieldListener(new IntegerSetListener(this), false);
        stopColor.addFieldListener(new IntegerRemoveListener(this), false);
        thickness.addListener(new RatioListener(this), false);
    }

    @Override
    public final void reset()
    {
    	thickness.setModelValue((FloatValue)null);
        isInverted.setValue(null);
        startColor.setValue(null);
        stopColor.setValue(null);
        previewPanel.reset(0, 0, 0, false);
    }

    /**
     * Returns false for any figure and source, so this panel never claims a source the way
     * FigurePropertiesPanel does.
     */
    @Override
    public final boolean isValid(Object figure, Object source)
    {
        return false;
    }

    @Override
    public final void handle(Object figure, Object value2, Object source)
    {
    }

    @Override
    public final String getHint(Object figure, Object source)
    {
        return null;
    }

    @Override
    public final boolean isFilterAccepted(List list, JList jlist)
    {
        return false;
    }

    @Override
	public final String getTitle(Object obj, Object source)
    {
        return null;
    }
}
