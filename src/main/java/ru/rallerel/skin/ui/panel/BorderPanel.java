package ru.rallerel.skin.ui.panel;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import ru.rallerel.core.ModelState;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.PreviewPanel;
import ru.rallerel.skin.ui.controls.DialogFieldPanel;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;

public class BorderPanel extends JPanel
implements PanelHandler
{

    public FloatFieldPanel widthEditor;
    public ru.rallerel.skin.ui.controls.CheckBoxField styleEditor;
    public DialogFieldPanel leftMarginEditor;
    public DialogFieldPanel rightMarginEditor;
    PreviewPanel previewPanel;

    public final void bindModel(ModelState modelState)
    {
        leftMarginEditor.addFieldListener(modelState, true);
        rightMarginEditor.addFieldListener(modelState, true);
        widthEditor.addListener(modelState, true);
        styleEditor.addActionListener(new ClearListener(this, modelState), true);
    }

    public BorderPanel()
    {
    	widthEditor = new FloatFieldPanel(UiStrings.width(), ValueUnit.Percent, 3, null );
        styleEditor = new ru.rallerel.skin.ui.controls.CheckBoxField(UiStrings.invert());
    	previewPanel = new PreviewPanel();
    	
        setBorder(LineBorder.createGrayLineBorder());
        leftMarginEditor = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel() );
        rightMarginEditor = new DialogFieldPanel(AppState.mainFrame, UiStrings.ok(), UiStrings.cancel() );
        JLabel jlabel = new JLabel(UiStrings.startColor());
        JLabel jlabel1 = new JLabel(UiStrings.stopColor());

        LayoutBuilder builder = new LayoutBuilder(this);
		 
		 builder.
		 	add(widthEditor.getPanel()).top(5).
		 	fillWidth();
		 
		 builder.
		 	add(styleEditor.getPanel()).below(widthEditor.getPanel(), 5).
		 	fillWidth();
		 
		 builder.	
		 	add(jlabel).below(styleEditor.getPanel(), 5);
		 
		 builder.	
		 	add(leftMarginEditor.getPanel()).below(jlabel, 5).width(40);
		 
		 builder.	
		 	add(jlabel1).below(styleEditor.getPanel(), 5).alignLeft(rightMarginEditor.getPanel(), 0).right(1);
		 
		 builder.	
		 	add(rightMarginEditor.getPanel()).below(jlabel1, 5).width(40).right(0);
		 
		 builder.	
		 	add(previewPanel).below(jlabel1, 5).leftOf(rightMarginEditor.getPanel(), 3).rightOf(leftMarginEditor.getPanel(), 3);
		 
		 previewPanel.setActive(true);
		 previewPanel.setPreferredSize(new Dimension(0, 50));
		 
        styleEditor.addActionListener(new ApplyListener(this), false);
        leftMarginEditor.addFieldListener(new IntegerSetListener(this), false);
        rightMarginEditor.addFieldListener(new IntegerRemoveListener(this), false);
        widthEditor.addListener(new RatioListener(this), false);
    }

    @Override
    public final void reset()
    {
    	widthEditor.setModelValue((FloatValue)null);
        styleEditor.setValue(null);
        leftMarginEditor.setValue(null);
        rightMarginEditor.setValue(null);
        previewPanel.showPreview(0, 0, 0, false);
    }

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
