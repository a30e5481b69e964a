/*
 * Finds the Cell of a component named in a constraint, using the component-to-index map and cell
 * list of the current layout pass. One resolver serves a whole chain of references along one axis.
 * A reference that leads back to the component it started from is reported as circular.
 */
package ru.rallerel.layout;

import java.awt.Component;
import java.util.List;
import java.util.Map;

public class CellResolver
{
	private Component component;
	private Axis axis;
	private Map indexMap;
	private List cells;

	public Cell getCell(final Component component, final Axis dim) 
	{
		// Reaching the starting component again on the same axis means the references loop back to
		// it.
		if ((component == this.component) && (this.axis == dim)){
			throw new IllegalStateException("Circular dependency detected for the component "+component);
		}

		if (this.axis != dim) {
			throw new IllegalStateException("Wrong dimension - "+dim+", expected - "+this.axis);
		}

		final Integer index = (Integer) this.indexMap.get(component);

		// The component has no cell, as when it was added to the container directly or its cell
		// was removed.
		if (index == null) 
		{
			throw new IllegalStateException("Dependency for not registered component "+component);	
		}

		return (Cell) this.cells.get(index);
	}

	public CellResolver(final Component component, final Axis axis, 
			final Map indexMap, final List cells) {
		super();
		this.indexMap = indexMap;
		this.cells = cells;
		this.component = component;
		this.axis = axis;
	}	
}
