/*
 * Lays out a container by asking each registered Cell for its span on both axes and applying the
 * result as the component's bounds. Cells are registered only through addComponent and kept in
 * insertion order. Each layout or size query first maps every component to its list index, so a
 * CellResolver can find the cells a constraint refers to. Cells cache their results until
 * invalidateLayout clears them. Minimum and maximum sizes both fall back to the preferred size.
 */
package ru.rallerel.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A layout manager that places each component of a container by the
 * constraints of its cell: margins to the container's edges, alignment
 * against other components, size percentages and centering.
 *   <p>
 *    <b>Usage</b>
 *   <p> 
 * 	    <code>
 *      JPanel parent = new JPanel();
 *      LayoutBuilder mg = new LayoutBuilder(parent);
 *      JButton b1 = new JButton();
 * 	    Cell c1 = mg.addComponent(b1);
 * 		c1.marginTop(5).alignLeft(null, 5);
 * 	    </code>
 * <p>     
 *   The constructor installs the builder as the layout manager of parent.
 */
public final class LayoutBuilder implements LayoutManager2
{
	/**
	 * Cells in insertion order; the component-to-index map built in each pass points into this
	 * list.
	 */
	private List cells = new ArrayList();

	private Container container;

	public LayoutBuilder(final Container parent)
	{
		this.container = parent;

		// Installs this builder, so the container routes layout, size and removal calls here.
		parent.setLayout(this);
	}

	/**
	 * adds comp into the parent container
	 * @param comp to add 
	 * @return new constraints cell of comp
	 */
	public final Cell addComponent(final Component comp) {

		// Adding to the container only reaches the ignored addLayoutComponent overloads, so the
		// cell is created and registered here; a component added to the container directly gets no
		// cell and is never positioned by this builder.
		container.add(comp);
		final Cell cell = new Cell(comp);
		this.cells.add(cell);
		return cell;

	
	}

	/** Same as {@link #addComponent}. */
	public final Cell add(final Component comp) {
		return addComponent(comp);
	}

	/** Same as {@link #addComponent}. */
	public final Cell start(final Component comp) {
		return addComponent(comp);
	}

	/**
	 * for LayoutManager2 interface
	 * @return ignored always 0.0f x
	 */
	public final float getLayoutAlignmentX(final Container target) {
		return 0.0f;
	}

	/**
	 * for LayoutManager2 interface
	 * @return ignored always 0.0f 
	 */
	public final float getLayoutAlignmentY(final Container target) {
		return 0.0f;		
	}

	/**
	 * for LayoutManager2 interface
	 */
	public final void invalidateLayout(final Container target)
	{
		// Drops both cached results of every cell, so the next layout or size query recomputes
		// them from current preferred sizes.
		for (final Iterator iterator = this.cells.iterator(); iterator.hasNext();) {
			final Cell cell = (Cell) iterator.next();
			cell.clearCache();
		}		
	}

	/**
	 * for LayoutManager2 interface
	 */
	public final void addLayoutComponent( final String name, final Component comp )
	{//ignored. just implements interface
	}

	/**
	 * for LayoutManager2 interface
	 */
	public final	void addLayoutComponent( final Component comp, final Object constraints )
	{//ignored. just implements interface
	}

	/**
	 * for LayoutManager2 interface
	 */
	public final void removeLayoutComponent( final Component comp )
	{
		// Removes only the first cell whose component is the same object; a cell whose constraint
		// still names that component makes the next pass throw from CellResolver.
		for (int i = 0; i < cells.size(); i++) {
			final Cell c = (Cell) this.cells.get(i);
			if ( c.component == comp)
			{
				this.cells.remove(i);
				return;
			}
		}

	}

	/**
	 * for LayoutManager2 interface
	 */
	public final Dimension maximumLayoutSize( final Container parent )
	{
		return preferredLayoutSize( parent );
	}

	/**
	 * for LayoutManager2 interface
	 */
	public final void layoutContainer( final Container parent )
	{
		final Dimension size = parent.getSize();
		final Insets insets = parent.getInsets();
		// Work inside the insets; positions are shifted back by the left and top insets when
		// applied.
		size.height = size.height - insets.bottom - insets.top;
		size.width = size.width - insets.left - insets.right;
		//container size rectangle
		//ask each cell for its positions sizes
		final Map indexMap = new Hashtable();
		// Indexed by Axis ordinal, so getPositions(axis) yields the container's inner width or
		// height.
		final Extents contSize = new Extents(new int[]{size.width,size.height});
		/* 
		 * initialize maps of integer labels -
		 * they are needed to resolve cross-links between cells
		 */
		for (int i = 0; i < this.cells.size(); i++) {
			final Cell c = (Cell) this.cells.get(i);
			// Rebuilt every pass, so indices match the cell list after removals.
			indexMap.put(c.component, i);
		}

		/* 
		 * calculate and assign size and location for each component in container
		 */
		int minx = 0;
		int miny = 0;
		int maxx = 0;
		int maxy = 0;				
		for (int i = 0; i < this.cells.size(); i++) {

			final Cell c = (Cell) this.cells.get(i);
			// Width is resolved before Height because Cell.axes follows declaration order; the min
			// and max variables of both axes are overwritten for every cell before use.
			for (final Axis axis : Cell.axes) {
				LayoutResult pe;
				// Cells whose rules refer only to the container get no resolver, since they never
				// look up another cell.
				if (c.isIndependent()) {
					pe = c.layoutAxis(null, contSize, axis);
				} else {
					// The resolver carries this cell's component, so a chain of references that
					// comes back to it throws instead of recursing.
					pe = c.layoutAxis(new CellResolver(c.component,axis,indexMap,this.cells), contSize, axis);
				}
				if (axis == Axis.Width) {
					minx = pe.getExtents(axis).getPositions(Bound.Min);
					maxx = pe.getExtents(axis).getPositions(Bound.Max); 
				} else {
					miny = pe.getExtents(axis).getPositions(Bound.Min);
					maxy = pe.getExtents(axis).getPositions(Bound.Max);
				}
			}
			// Example: Width extents [10,90] and Height [5,35] with left inset 2 and top inset 3
			// give bounds (12, 8, 80, 30).
			c.component.setBounds(minx+insets.left, miny+insets.top, maxx-minx, maxy-miny);
		}

	}

	/**
	 * for LayoutManager2 interface
	 */
    public final Dimension minimumLayoutSize( final Container parent )
    {
    	// Same as the preferred size, so minimum, preferred and maximum always agree.
    	return preferredLayoutSize( parent );
    }
    
    /**
     * for LayoutManager2 interface
     */
    public final Dimension preferredLayoutSize( final Container parent )
    {
    	//initialize maps of integer labels -needed to resolve cross-links between cells
		final Map indexMap = new Hashtable();		
		for (int i=0; i < this.cells.size();i++) {
			final Cell c = (Cell) this.cells.get(i);
			indexMap.put(c.component, i);
		}
		int x2 = 0;
		int y2 = 0;
		final Dimension dim = new Dimension();
		// Preferred spans need no container size; each cell's Max along the axis is how far it
		// reaches from the origin.
		for (final Axis axis : Cell.axes) {	
					
			for (int i = 0; i < this.cells.size(); i++) {
				final Cell c = (Cell) this.cells.get(i);
				LayoutResult pe;

				if (c.isIndependent()) {
					pe = c.preferredSpan( null, axis);
				} else {
					pe = c.preferredSpan(new  CellResolver(c.component,axis,indexMap,this.cells), axis);										
				}

				//the largest maximum along each axis gives the preferred size
				if (axis == Axis.Width) {
					// Only the Max bound counts: cells ending at 120 and 95 on Width give a
					// preferred width of 120.
					x2 = pe.getExtents(axis).getPositions(Bound.Max);
					if (x2 > dim.width) {
						dim.width = x2;
					}
				} else {
					y2 = pe.getExtents(axis).getPositions(Bound.Max);
					if (y2 > dim.height) {
						dim.height = y2;
					}
				}

			}				
			
		}
		 
		final Insets insets = parent.getInsets();
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;
		return dim;
    }

}
