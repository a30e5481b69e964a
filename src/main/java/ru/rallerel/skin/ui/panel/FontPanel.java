package ru.rallerel.skin.ui.panel;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import ru.rallerel.core.ModelState;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.ui.PanelHandler;

public class FontPanel extends JPanel
implements ru.rallerel.skin.ui.PanelHandler
{

    public ru.rallerel.skin.ui.controls.TextPanel fontFamilyEditor;
    public ru.rallerel.skin.ui.controls.CheckBoxField fontSizeEditor;
    public ru.rallerel.skin.ui.controls.CheckBoxField fontStyleEditor;
    public ru.rallerel.skin.ui.controls.CheckBoxField fontColorEditor;
    public ru.rallerel.skin.ui.controls.ComboPanel fontPreviewEditor;

    public final void bindModel(ModelState modelState)
    {
        fontFamilyEditor.addTextListener(modelState);
        fontSizeEditor.addActionListener(new ClearActionListener(this, modelState), true);
        fontStyleEditor.addActionListener(new ResetActionListener(this, modelState), true);
        fontColorEditor.addActionListener(new ApplyActionListener(this, modelState), true);
        fontPreviewEditor.addListener(modelState);
    }

    public FontPanel()
    {
    	this.fontFamilyEditor = new ru.rallerel.skin.ui.controls.TextPanel();
        this.fontSizeEditor = new ru.rallerel.skin.ui.controls.CheckBoxField(UiStrings.isFontBold());
        this.fontStyleEditor = new ru.rallerel.skin.ui.controls.CheckBoxField(UiStrings.isFontItalic());
        this.fontColorEditor = new ru.rallerel.skin.ui.controls.CheckBoxField(UiStrings.isFontUnderlined());
        this.fontPreviewEditor = new ru.rallerel.skin.ui.controls.ComboPanel();
    	
        Font af[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        FontFamilyHolder afontfamilyholder[] = new FontFamilyHolder[af.length];
        for(int i = 0; i < af.length; i++)
        {
            Font font = af[i];
            afontfamilyholder[i] = new FontFamilyHolder(font);
        }

        DefaultComboBoxModel defaultcomboboxmodel = new DefaultComboBoxModel(afontfamilyholder);
        fontPreviewEditor.setModel(defaultcomboboxmodel);
        JLabel jlabel = new JLabel(UiStrings.fontFamily());
        JLabel jlabel1 = new JLabel(UiStrings.text());
        
        LayoutBuilder builder = new LayoutBuilder(this);
            
         builder.	
         	add(jlabel1).top(5).fillWidth();
         
         builder.	
         	add(fontFamilyEditor.getPanel()).below(jlabel1, 5).fillWidth();
         builder.	
         	add(jlabel).below(fontFamilyEditor.getPanel(), 5).fillWidth();
         builder.	
         	add(fontPreviewEditor.getPanel()).below(jlabel, 5).fillWidth();
         builder.	
         	add(fontSizeEditor.getPanel()).below(fontPreviewEditor.getPanel(), 5).fillWidth();
         builder.	
         	add(fontStyleEditor.getPanel()).below(fontSizeEditor.getPanel(), 5).fillWidth();
         builder.	
         	add(fontColorEditor.getPanel()).below(fontStyleEditor.getPanel(), 5).fillWidth();
    }

    @Override
    public final void reset()
    {
        fontFamilyEditor.setValue(null);
        fontPreviewEditor.setValue(null);
        fontSizeEditor.setValue(null);
        fontStyleEditor.setValue(null);
        fontColorEditor.setValue(null);
    }

    @Override
    public final boolean isValid(Object obj, Object obj1)
    {
        return false;
    }

    @Override
    public final void handle(Object obj, Object obj1, Object obj2)
    {
        if(obj2 instanceof ru.rallerel.skin.ui.PanelHandler)
            ModelBinder.copyFields(obj, obj1, (PanelHandler)obj2);
        else
            ModelBinder.copyFields(obj, obj1, null);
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

    @Override
    public final String getHint(Object obj, Object source)
    {
        return null;
    }

}
