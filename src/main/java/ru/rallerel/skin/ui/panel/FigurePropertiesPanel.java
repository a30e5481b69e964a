/*
 * Edits the common properties of a figure (type name, size range, center offset and rotation) and
 * hosts one extra sub-panel per shape kind in a card layout keyed by model class simple names. The
 * PanelHandler methods act only when the figure is a Base and the relevant argument is the type
 * label or the card host. They then look up the ShapeType whose class equals the figure's class
 * and dispatch to that shape's sub-panel through ModelBinder or the sub-panel's own handle.
 * bindModel fans out to the shared fields and every sub-panel, while reset clears only the shared
 * fields and shows the blank card.
 */
package ru.rallerel.skin.ui.panel;

import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.model.Base;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.binding.ShapeType;

public class FigurePropertiesPanel extends JPanel
implements ru.rallerel.skin.ui.PanelHandler
{

	/**
	 * Angle direction handed to the rotation field, SizePanel and PairPanel, and reused whenever a
	 * figure is written to or copied from a sub-panel.
	 */
	private AngleDirection direction;
	
	
    public JLabel figureTypeLabel;
    public ru.rallerel.skin.ui.controls.PointPanel center;
    public ru.rallerel.skin.ui.controls.RangePanel size;
    public ru.rallerel.skin.ui.controls.FloatFieldPanel rotation;
    /**
     * Card host: each sub-panel is added under a model class's simple name, and isValid shows the
     * card named by the current figure's simple class name.
     */
    public JPanel figureSuccessorsPanel;
    private CardLayout cardLayout;
    private JPanel emptyPanel;
    private SizePanel sizePanel;
    private PairPanel pairPanel;
    private ExtendedSinglePanel extendedSinglePanel;
    private SinglePanel singlePanel;
    private ValuePanel valuePanel;
    private FontPanel fontPanel;

    /**
     * Registers modelState on both fields of the center and size controls and on rotation, then
     * lets each sub-panel register it on its own controls; the blank card gets nothing.
     */
    public final void bindModel(ValueListener modelState)
    {
        center.getMinField().addListener(modelState, true);
        center.getMaxField().addListener(modelState, true);
        size.getMinField().addListener(modelState, true);
        size.getMaxField().addListener(modelState, true);
        rotation.addListener(modelState, true);
        fontPanel.bindModel(modelState);
        valuePanel.bindModel(modelState);
        singlePanel.bindModel(modelState);
        extendedSinglePanel.bindModel(modelState);
        pairPanel.bindModel(modelState);
        sizePanel.bindModel(modelState);
    }

    public FigurePropertiesPanel(AngleDirection angleDir)
    {
    	this.figureTypeLabel = new JLabel("-");
    	this.center = new ru.rallerel.skin.ui.controls.PointPanel(UiStrings.centerOffset(), ValueUnit.Percent);
        this.size = new ru.rallerel.skin.ui.controls.RangePanel(UiStrings.size(), ValueUnit.Percent);
        this.figureSuccessorsPanel = new JPanel();
        this.cardLayout = new CardLayout();
        this.emptyPanel = new JPanel();
        this.extendedSinglePanel = new ExtendedSinglePanel();
        this.singlePanel = new SinglePanel();
        this.valuePanel = new ValuePanel();
        this.fontPanel = new FontPanel();
        
        this.direction = angleDir;
        this.rotation = new ru.rallerel.skin.ui.controls.FloatFieldPanel(UiStrings.rotationAngle(), ValueUnit.Degree, 2, angleDir);
    	
        // Only SizePanel and PairPanel take the angle direction; the other sub-panels are built
        // without it.
        this.sizePanel = new SizePanel(angleDir);
        this.pairPanel = new PairPanel(angleDir);
        
        figureSuccessorsPanel.setLayout(cardLayout);
        figureSuccessorsPanel.add(ru.rallerel.model.ScaledFrame.class.getSimpleName(), extendedSinglePanel);
        figureSuccessorsPanel.add(ru.rallerel.model.ScaledLeaf.class.getSimpleName(), singlePanel);
        figureSuccessorsPanel.add(ru.rallerel.model.ArcShape.class.getSimpleName(), sizePanel);
        // Component2 maps to the blank card, which reset switches to.
        figureSuccessorsPanel.add(ru.rallerel.model.Component2.class.getSimpleName(), emptyPanel);
        figureSuccessorsPanel.add(ru.rallerel.model.Angled.class.getSimpleName(), pairPanel);
        figureSuccessorsPanel.add(ru.rallerel.model.FontShape.class.getSimpleName(), fontPanel);
        figureSuccessorsPanel.add(ru.rallerel.model.ImageShape.class.getSimpleName(), valuePanel);
        
        // Stacks the type label, size, center and rotation 5 apart, each stretched to full width.
        LayoutBuilder builder = new LayoutBuilder(this);
        builder.	
        	add(figureTypeLabel).top(5).
        	fillWidth();
        
        builder.	
            add(size.getPanel()).below(figureTypeLabel, 5).
            fillWidth();
        
        builder.	
            add(center.getPanel()).below(size.getPanel(), 5).
            fillWidth();
        
        builder.	
            add(rotation.getPanel()).below(center.getPanel(), 5).
            fillWidth();
        
        // 0 is SwingConstants.CENTER, so the type name is centered.
        figureTypeLabel.setHorizontalAlignment(0);
    }

    /**
     * Returns a new list of the six editing sub-panels in a fixed order; the blank card is left
     * out.
     */
    public final List getChildPanels()
    {
        ArrayList<JPanel> list = new ArrayList<JPanel>();
        list.add(sizePanel);
        list.add(pairPanel);
        list.add(extendedSinglePanel);
        list.add(singlePanel);
        list.add(valuePanel);
        list.add(fontPanel);
        return list;
    }

    @Override
    public final void reset()
    {
        figureTypeLabel.setText("-");
        center.setValue(null);
        size.setValue(null);
        rotation.setModelValue((FloatValue)null);
        // Switching to the Component2 card shows the blank panel instead of leaving the last
        // shape's editor visible.
        cardLayout.show(figureSuccessorsPanel, ru.rallerel.model.Component2.class.getSimpleName());
    }

    /**
     * Returns true exactly when value1 is a Base and value2 is the type label or the card host,
     * after updating that target; any other pair returns false with no effect.
     */
    @Override
    public final boolean isValid(Object value1, Object value2)
    {
        if(!(value1 instanceof Base))
            return false;
        if(value2 == figureTypeLabel || value2 == figureSuccessorsPanel)
        {
        	ShapeType shapeType = null;
        	
        	// Matches the figure's exact runtime class, so a subclass of a listed shape class
        	// finds no entry.
        	for(ShapeType shape : ru.rallerel.skin.binding.ShapeType.values())
        		if(shape.shapeClass.equals(value1.getClass()))
        		{
        			shapeType = shape;
        			break;
        		}

        	// For the label source only the text changes, to the shape's label; the card stays as
        	// it was.
        	if(value2 == figureTypeLabel)
                figureTypeLabel.setText(shapeType.label);
            else
            {
                // CardLayout.show does nothing when no card has that name, so the previous card
                // stays visible for a class that was never added.
                cardLayout.show(figureSuccessorsPanel, value1.getClass().getSimpleName());
                // Shapes with an editor have the figure copied into it; other kinds, such as Oval,
                // only switch cards.
                switch(shapeType)
                {
                case Triangle:
	                ModelBinder.writeToUi(value1, extendedSinglePanel, true, direction);
	                break;
	                
                case Rectangle:
                	ModelBinder.writeToUi(value1, singlePanel, true, direction);
                break;
                
                case Arc:
                    ModelBinder.writeToUi(value1, sizePanel, true, direction);
                    break;

               case Sector:
            	   ModelBinder.writeToUi(value1, pairPanel, true, direction);
            	   break;
            	   
               case FontSymbol:
            	   ModelBinder.writeToUi(value1, fontPanel, true, direction);
            	   break;
            	   
               case ImageSymbol:
            	   ModelBinder.writeToUi(value1, valuePanel, true, direction);
            	   break;
            	   
                default:
                	break;
                }
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Only the card host as value2 yields a result: whatever ModelBinder.bindValidated returns for
     * the figure and its shape's sub-panel, with null for Oval and unlisted kinds.
     */
    @Override
    public final String getHint(Object value1, Object value2)
    {
        if(!(value1 instanceof Base))
            return null;
        if(value2 == figureSuccessorsPanel)
        {
            ShapeType shapeType = null;
        	
        	for(ShapeType shape : ru.rallerel.skin.binding.ShapeType.values())
        		if(shape.shapeClass.equals(value1.getClass()))
        		{
        			shapeType = shape;
        			break;
        		}
        	
             switch(shapeType)
             {
             case Triangle:
                 return ModelBinder.bindValidated(value1, extendedSinglePanel, null);
                 
             case Rectangle:
            	 return ModelBinder.bindValidated(value1, singlePanel, null);
            	 
             case Oval:
                 return null;
                 
             case Arc:
            	 return ModelBinder.bindValidated(value1, sizePanel, null);
            	 
             case Sector:
            	 return ModelBinder.bindValidated(value1, pairPanel, null);
            	 
             case FontSymbol:
            	 return ModelBinder.bindValidated(value1, fontPanel, null);
            	 
             case ImageSymbol:
            	 return ModelBinder.bindValidated(value1, valuePanel, null);
            	 
             default:
                 return null;
             }
        } else
        {
             return null;
        }
    }

    /**
     * Follows the same dispatch as getHint, but returns what ModelBinder.copyUiToModel gives for
     * the figure, its shape's sub-panel and the stored angle direction.
     */
    @Override
    public final String getTitle(Object value1, Object value2)
    {
        if(!(value1 instanceof Base))
            return null;

        if(value2 == figureSuccessorsPanel)
        {
            ShapeType shapeType = null;
        	
        	for(ShapeType shape : ru.rallerel.skin.binding.ShapeType.values())
        		if(shape.shapeClass.equals(value1.getClass()))
        		{
        			shapeType = shape;
        			break;
        		}

            switch (shapeType)
            {
			case Triangle:
			    return ModelBinder.copyUiToModel(value1, extendedSinglePanel,
			    		direction);
			    
			case Rectangle:
			    return ModelBinder.copyUiToModel(value1, singlePanel,
			    		direction);
			    
			case Oval:
			    return null;
			    
			case Arc:
			    return ModelBinder.copyUiToModel(value1, sizePanel,
			    		direction);
			    
			case Sector:
			    return ModelBinder.copyUiToModel(value1, pairPanel,
			    		direction);
			    
			case FontSymbol:
			    return ModelBinder.copyUiToModel(value1, fontPanel,
			    		direction);
			    
			case ImageSymbol:
			    return ModelBinder.copyUiToModel(value1, valuePanel,
			    		direction);
			    
			default:
			    return null;
            }
        } else
        {
            return null;
        }
    }

    /**
     * Unlike the other queries, the card host is tested against source, not value2; value2 goes on
     * unchanged to the shape's sub-panel, which also receives itself as the source, so its own
     * handle sees a PanelHandler.
     */
    @Override
    public final void handle(Object value1, Object value2, Object source)
    {
        if(!(value1 instanceof Base))
            return;
        if(source == figureSuccessorsPanel)
        {
            ShapeType shapeType = null;
        	
        	for(ShapeType shape : ru.rallerel.skin.binding.ShapeType.values())
        		if(shape.shapeClass.equals(value1.getClass()))
        		{
        			shapeType = shape;
        			break;
        		}
            
             switch(shapeType)
             {
             
              case Triangle:
                  extendedSinglePanel.handle(value1, value2, extendedSinglePanel);
                  break;
                  
              case Rectangle: 
            	  singlePanel.handle(value1, value2, singlePanel);
            	  return;
            	  
              case Oval:
            	  return;

              case Arc:
             	  sizePanel.handle(value1, value2, sizePanel);
             	  return;
             	  
              case Sector:
            	  pairPanel.handle(value1, value2, pairPanel);
            	  return;
            	  
              case FontSymbol:
            	  fontPanel.handle(value1, value2, fontPanel);
            	  return;
            	  
              case ImageSymbol:
            	  valuePanel.handle(value1, value2, valuePanel);
            	  return;
            	  
              default:
            	  	return;
                 
              }
        } else
        {
            return;
        }
    }

    @Override
    public final boolean isFilterAccepted(List list, JList jlist)
    {
        return false;
    }

}
