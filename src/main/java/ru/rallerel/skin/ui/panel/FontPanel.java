/*
 * Edits the text, font family and bold, italic and underline flags of a font shape. The
 * constructor fills the family combo from the fonts installed in the local graphics environment
 * and stacks the controls vertically. bindModel attaches the caller's listener, and handle passes
 * a figure and value on to ModelBinder.copyFields.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.ui.PanelHandler;

public class FontPanel extends JPanel
implements ru.rallerel.skin.ui.PanelHandler
{

    public ru.rallerel.skin.ui.controls.TextPanel name;
    public ru.rallerel.skin.ui.controls.CheckBoxField fontBold;
    public ru.rallerel.skin.ui.controls.CheckBoxField fontItalic;
    public ru.rallerel.skin.ui.controls.CheckBoxField fontUnderlined;
    public ru.rallerel.skin.ui.controls.ComboPanel fontName;

    /**
     * The text and family controls get modelState directly; each check box gets it wrapped in its
     * own listener class together with this panel.
     */
    public final void bindModel(ValueListener modelState)
    {
        name.addTextListener(modelState);
        fontBold.addActionListener(new ClearActionListener(this, modelState), true);
        fontItalic.addActionListener(new ResetActionListener(this, modelState), true);
        fontUnderlined.addActionListener(new ApplyActionListener(this, modelState), true);
        fontName.addListener(modelState);
    }

    public FontPanel()
    {
    	this.name = new ru.rallerel.skin.ui.controls.TextPanel();
        this.fontBold = new ru.rallerel.skin.ui.controls.CheckBoxField(UiStrings.isFontBold());
        this.fontItalic = new ru.rallerel.skin.ui.controls.CheckBoxField(UiStrings.isFontItalic());
        this.fontUnderlined = new ru.rallerel.skin.ui.controls.CheckBoxField(UiStrings.isFontUnderlined());
        this.fontName = new ru.rallerel.skin.ui.controls.ComboPanel();
    	
        // Builds one combo entry per distinct family, keeping the first font seen for it and the
        // order of getAllFonts, since HashSet.add returns false for a family already seen.
        // Example: fonts with families Serif, Serif, Dialog give two entries, Serif from the first
        // font, then Dialog.
        Font af[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        List<FontFamilyHolder> familyList = new ArrayList<FontFamilyHolder>();
        Set<String> seenFamilies = new HashSet<String>();
        for(int i = 0; i < af.length; i++)
        {
            Font font = af[i];
            if(seenFamilies.add(font.getFamily()))
                familyList.add(new FontFamilyHolder(font));
        }
        FontFamilyHolder afontfamilyholder[] = familyList.toArray(new FontFamilyHolder[familyList.size()]);

        DefaultComboBoxModel defaultcomboboxmodel = new DefaultComboBoxModel(afontfamilyholder);
        fontName.setModel(defaultcomboboxmodel);
        JLabel jlabel = new JLabel(UiStrings.fontFamily());
        JLabel jlabel1 = new JLabel(UiStrings.text());
        
        LayoutBuilder builder = new LayoutBuilder(this);
            
         // Vertical stack, each row 5 below the previous and full width: text label, text field,
         // family label, family combo, then the three style check boxes.
         builder.	
         	add(jlabel1).top(5).fillWidth();
         
         builder.	
         	add(name.getPanel()).below(jlabel1, 5).fillWidth();
         builder.	
         	add(jlabel).below(name.getPanel(), 5).fillWidth();
         builder.	
         	add(fontName.getPanel()).below(jlabel, 5).fillWidth();
         builder.	
         	add(fontBold.getPanel()).below(fontName.getPanel(), 5).fillWidth();
         builder.	
         	add(fontItalic.getPanel()).below(fontBold.getPanel(), 5).fillWidth();
         builder.	
         	add(fontUnderlined.getPanel()).below(fontItalic.getPanel(), 5).fillWidth();
    }

    @Override
    public final void reset()
    {
        name.setValue(null);
        fontName.setValue(null);
        fontBold.setValue(null);
        fontItalic.setValue(null);
        fontUnderlined.setValue(null);
    }

    /**
     * Always false, so this panel never claims a source itself; FigurePropertiesPanel fills it
     * through ModelBinder.writeToUi instead.
     */
    @Override
    public final boolean isValid(Object obj, Object obj1)
    {
        return false;
    }

    /**
     * obj2 is passed on as the handler only when it is a PanelHandler, and copyFields gets null
     * otherwise; FigurePropertiesPanel passes this panel itself, so the first branch applies
     * there.
     */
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
