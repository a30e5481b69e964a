/*
 * Holds one component's placement rules and computes its span on each axis. Fluent setters fill a
 * table of bound rules per axis plus optional size and center percentages; each setter replaces
 * whatever rule was on the same bound. layoutAxis turns the rules into positions for a known
 * container size, while preferredSpan estimates the space needed without one. Both recurse into
 * referenced cells through a CellResolver. Each keeps its own cached LayoutResult, reused while
 * the preferred size and, for layoutAxis, the container size are unchanged.
 */
package ru.rallerel.layout;

import java.awt.Component;
import java.awt.Dimension;

public final class Cell
{
	/**
	 * Shared with LayoutBuilder so both iterate axes in the same order, Width then Height.
	 */
	static final Axis[] axes = Axis.values();
	private static Bound[] bounds = Bound.values();
	public Component component;
	/**
	 * Indexed [axis][bound]: the rule fixing that end of the span, or null when that end follows
	 * from the preferred length.
	 */
	private Constraint[][] constraints = 
		new Constraint[axes.length][bounds.length];
	/**
	 * Per axis, the span length as a percentage of the container size, or null to use the
	 * preferred length; 100 takes the whole container.
	 */
	private Integer[] sizePercents = new Integer[constraints.length];
	/**
	 * Per axis, where the span's middle sits as a percentage of the container size; the setters
	 * only ever store 50.
	 */
	private Integer[] centerPercents = new Integer[constraints.length];
	/**
	 * Result of layoutAxis, also read by cells that reference this one; the same instance is
	 * returned on every call.
	 */
	private LayoutResult fullCache;
	/**
	 * Result of preferredSpan, kept apart from fullCache because it ignores the container size.
	 */
	private LayoutResult partialCache;
	/**
	 * Container size along each axis at the last full computation; part of the fullCache check.
	 */
	private int[] lastSizes = new int[2];
	/**
	 * Preferred size seen by whichever of layoutAxis or preferredSpan ran last; both cache checks
	 * compare against it.
	 */
	private Dimension lastPreferred;


	public Cell(Component component) 
	{
		this.component = component;	
	}


	/**
	 * Forces the next layoutAxis and preferredSpan calls to recompute; rules and percentages are
	 * kept.
	 */
	protected final void clearCache() 
	{
		this.fullCache = null;
		this.partialCache = null;	
	}

	private static int sizeAlong( final Dimension preferredSize, final Axis axis )
	{
		return (axis == Axis.Width) ? preferredSize.width :  preferredSize.height;
	}

	public final Cell marginBottom(final int margin) 
	{
		// Bottom at container size minus margin: height 200 with margin 10 puts it at 190.
		constraints[Axis.Height.ordinal()][Bound.Max.ordinal()] = 
			new Constraint(null, Bound.Max, -margin);				
		return this;
	}

	public final Cell above(final Component component, final int margin) 
	{
		// Bottom sits margin above the referenced component's top: top 100 with margin 4 gives 96.
		constraints[Axis.Height.ordinal()][Bound.Max.ordinal()] = new Constraint(component, Bound.Min, -margin);
		return this;
	}

	public final Cell marginTop(final int margin) 
	{
		constraints[Axis.Height.ordinal()][Bound.Min.ordinal()] = 
			new Constraint(null, Bound.Min, margin);				
		return this;
	}

	public final Cell below(final Component component, final int margin) 
	{
		// Top sits margin below the referenced component's bottom, replacing any marginTop.
		constraints[Axis.Height.ordinal()][Bound.Min.ordinal()] = new Constraint(component, Bound.Max, margin);
		return this;
	}

	public final Cell marginLeft(final int margin) 
	{
		return alignLeft(null, margin);
	}

	public final Cell alignLeft(final Component component, final int margin) 
	{
		// Left edge at the referenced component's left edge plus margin; with null it is margin
		// from the container's left.
		constraints[Axis.Width.ordinal()][Bound.Min.ordinal()] = 
			new Constraint(component, Bound.Min, margin);
		return this;
	}

	public final Cell rightOf(final Component component, final int margin) 
	{
		// Left edge at the referenced right edge plus margin: right edge 120 with margin 8 gives
		// 128.
		constraints[Axis.Width.ordinal()][Bound.Min.ordinal()] = 
			new Constraint(component, Bound.Max, margin);
		return this;
	}

	public final Cell marginRight(final int margin) 
	{
		constraints[Axis.Width.ordinal()][Bound.Max.ordinal()] = 
			new Constraint(null, Bound.Max, -margin);				
		return this;
	}

	public final Cell leftOf(final Component component,	final int margin)
	{
		// Right edge sits margin left of the referenced component's left edge.
		constraints[Axis.Width.ordinal()][Bound.Max.ordinal()] = 
			new Constraint(component, Bound.Min, -margin);
		return this;
	}


	public final Cell fillWidth() 
	{
		return setWidthPercent(100);
	}

	public final Cell setWidthPercent(int percent) 
	{
		// Values outside 0..100 throw IllegalArgumentException before anything is stored.
		Cell.checkPercent(percent);
		this.sizePercents[Axis.Width.ordinal()] = percent;
		return this;
	}

	public final Cell fillHeight() 
	{
		Cell.checkPercent(100);
		this.sizePercents[Axis.Height.ordinal()] = 100;
		return this;		
	}

	public final Cell centerWidth() 
	{
		// The span length stays the preferred width or the width percentage; only its position is
		// centered.
		Cell.checkPercent(50);
		this.centerPercents[Axis.Width.ordinal()] = 50;
		return this;
	}

	public final Cell centerHeight() 
	{
		Cell.checkPercent(50);
		this.centerPercents[Axis.Height.ordinal()] = 50;
		return this;
	}

	// Short names used by the editor's panels for the rules above.

	public final Cell top(final int margin) { return marginTop(margin); }

	public final Cell left(final int margin) { return marginLeft(margin); }

	public final Cell right(final int margin) { return marginRight(margin); }

	public final Cell bottom(final int margin) { return marginBottom(margin); }

	/** The first row of a stack of rows: margin from the container's top. */
	public final Cell margin(final int margin) { return marginTop(margin); }

	public final Cell padding(final int margin) { return marginTop(margin); }

	public final Cell under(final Component component, final int margin) { return below(component, margin); }

	public final Cell beside(final Component component, final int margin) { return alignLeft(component, margin); }

	public final Cell offset(final int margin) { return marginRight(margin); }

	public final Cell width(final int percent) { return setWidthPercent(percent); }

	public final Cell widthPercent(final int percent) { return setWidthPercent(percent); }

	/** Ends a full-width row. */
	public final Cell complete() { return fillWidth(); }

	public final Cell end() { return fillWidth(); }

	/** Ends a title row: centered. */
	public final Cell endGroup() { return centerWidth(); }

	public final Cell centerHorizontally() { return centerWidth(); }

	public final Cell centerVertically() { return centerHeight(); }

	private static void checkPercent(final int percent) 
	{
		if (percent<0 || percent>100) {
			throw new IllegalArgumentException("Incorrect percentage - " + percent);
		}							
	}

	/**
	 * Calculate (auto)location and sizes 
	 * @param resolver resolves the cells of referenced components (null if there are none)
	 * @param parentSize the size of parent container
	 * @param axis the axis ID - Width or Height
	 * @return calculated size and location
	 */
	public final LayoutResult layoutAxis(final CellResolver resolver, 
			final Extents parentSize, final Axis axis)
	{
		final Dimension preferredSize = component.getPreferredSize();
		if ((lastPreferred != null) && !lastPreferred.equals(preferredSize)) {
			clearCache();
		}
		// A cache hit needs this axis computed, an unchanged preferred size and the same container
		// size along the axis as last time.
		if ((fullCache != null) && (fullCache.getExtents(axis)!=null) &&
				(lastPreferred.equals(preferredSize)) && 
				(lastSizes[axis.ordinal()] == parentSize.getPositions(axis)))		
		{
			return fullCache;
		}
		lastPreferred = preferredSize;			

		if (fullCache == null) {
			fullCache = new LayoutResult();
		}
		// Starts at 0 with the preferred length; every later case edits this fresh Extents and
		// leaves the other axis's cached Extents untouched.
		fullCache.setExtents(new Extents(new int[]{0,sizeAlong(lastPreferred,axis)}), axis);


		// With no rules at all, the component keeps its preferred size at the container origin.
		if (hasNoCellConstraints()) {
			return fullCache;		
		}

		final int pSize = parentSize.getPositions(axis);
		lastSizes[axis.ordinal()] = pSize;
		final Extents ext = fullCache.getExtents(axis);
		// A full percentage overrides any bound rules: the span runs from 0 to the container size.
		if ((getSizePercent(axis) != null) && (getSizePercent(axis) == 100)) {
			ext.setPositions(pSize,Bound.Max);
			return fullCache;
		}		

		if (!hasNoConstraints(axis))
		{
			boolean restrict = false;
			int fillSize = pSize;
			// Bounds run Min then Max in declaration order; when both have rules each end is
			// placed by its own rule and the span stretches between them.
			for (final Bound bound : bounds) 
			{
				final Constraint uc = getConstraint(axis,bound);						
				if (uc != null)
				{																	
					restrict = true;
					if (uc.component == null) {
						// A Min-type container anchor counts from 0, a Max-type one from the
						// container size, so marginRight(10) in a width of 300 puts the right edge
						// at 290.
						if (uc.bound == Bound.Min) {
							ext.setPositions(uc.offset, bound);
						} else {
							ext.setPositions(pSize+uc.offset, bound);
						}
					} else {
						final Cell dc = resolver.getCell(uc.component, axis);
						// The referenced cell is laid out first on the same axis with the same
						// resolver, and its cached result is reused by later references.
						final LayoutResult pe = dc.layoutAxis(resolver,parentSize,axis);
						ext.setPositions(pe.getExtents(axis).getPositions(uc.bound)+uc.offset, bound);
					}

					// With only a Max rule, Min lies the preferred length back: right edge 290 and
					// preferred width 80 give a left edge of 210.
					if ((bound == Bound.Max) && (getConstraint(axis, Bound.Min) == null)) {
						if (axis == Axis.Width) {
							ext.setPositions(ext.getPositions(Bound.Max)-lastPreferred.width, Bound.Min);
						} else {
							ext.setPositions(ext.getPositions(Bound.Max)-lastPreferred.height, Bound.Min);
						}
					}
					// With only a Min rule, Max lies the preferred length past it.
					if ((bound == Bound.Min) && (getConstraint(axis, Bound.Max) == null)) {
						if (axis == Axis.Width) {
							ext.setPositions(ext.getPositions(Bound.Min)+lastPreferred.width, Bound.Max);
						} else {
							ext.setPositions(ext.getPositions(Bound.Min)+lastPreferred.height, Bound.Max);
						}
					}

				}					
			}

			if (getSizePercent(axis) != null) {
				// A partial percentage replaces the preferred length at the unanchored end,
				// truncated: 50% of 300 gives 150; with both ends anchored it has no effect.
				fillSize =  (int) ((pSize * getSizePercent(axis))/100.0f);
				if (getConstraint(axis,Bound.Min) == null) {
					ext.setPositions(ext.getPositions(Bound.Max)-fillSize, Bound.Min);
				} else if (getConstraint(axis, Bound.Max) == null) {
					ext.setPositions(ext.getPositions(Bound.Min)+fillSize, Bound.Max);
				}
			}

			if ((!restrict) && (getCenterPercent(axis) != null)) {
				placeCentered(axis, pSize, ext, fillSize);
			}					
		}
		else
		{
			// No bound rules on this axis but rules elsewhere: the span starts at 0 with the
			// preferred or percentage length, or is centered when a center percentage is set.
			int defaultSize = ext.getPositions(Bound.Max);
			if (getSizePercent(axis) != null) {
				defaultSize = (int) (getSizePercent(axis) * pSize /100.0f);					
			}
			if (getCenterPercent(axis) != null) {
				placeCentered(axis, pSize, ext, defaultSize);					
			} else {
				ext.setPositions(defaultSize, Bound.Max);
			}				
		}

		return fullCache;
	}

	/**
	 * Calculate the extents needed along the axis without a known parent size
	 */
	public final LayoutResult preferredSpan(final CellResolver resolver, final Axis axis)
	{		
		final Dimension ps = component.getPreferredSize();
		if ((lastPreferred != null) && !lastPreferred.equals(ps)) {
			clearCache();
		}
		
		// A cache hit needs only this axis computed and an unchanged preferred size, since no
		// container size is involved.
		if ( (partialCache != null) && 
			 (partialCache.getExtents(axis)!=null) && 
			 (lastPreferred.equals(ps))) {			
			return partialCache;
		}
		lastPreferred = ps;			

		if (partialCache == null) {
			partialCache = new LayoutResult();
		}
		partialCache.setExtents(new Extents(new int[]{0,sizeAlong(lastPreferred,axis)}), axis);

		final int cWidth = lastPreferred.width;
		final int cHeight = lastPreferred.height;
		final int[] cSize = {cWidth, cHeight};

		if (hasNoCellConstraints()) {
			return partialCache;	
		}

		// A 100% span depends only on the container, so it contributes just its preferred length;
		// other spans with bound rules are adjusted below.
		if ( ((getSizePercent(axis) == null) || ((getSizePercent(axis) != null) && (getSizePercent(axis) < 100))) && 
				 !hasNoConstraints(axis)) 
		{			
			final Extents pe = partialCache.getExtents(axis);

			// pMin1 and pMax1 shift the whole span from the origin; pMin2 and pMax2 are room added
			// past its Max end.
			int pMin1 = 0;
			int pMin2 = 0;
			int pMax1 = 0;
			int pMax2 = 0;

			final Constraint uc = getConstraint(axis, Bound.Min);
			if (uc != null) {
				if (uc.component == null) {
					if (uc.bound == Bound.Min) {
						pMin1 = uc.offset;				
					} else {
						pMin2 = -uc.offset-cSize[axis.ordinal()];
					}
				} else {
					final Cell dc = resolver.getCell(uc.component, axis);
					final LayoutResult pel = dc.preferredSpan(resolver,axis);
					// Against another cell, the start lands at that cell's preferred-span bound
					// plus the offset.
					pMin1 = pel.getExtents(axis).getPositions(uc.bound)+uc.offset;				
				}
			}
			final Constraint uc2 = getConstraint(axis, Bound.Max);
			if (uc2 != null) {
				if (uc2.component == null) {
					if (uc2.bound == Bound.Min) {
						pMax1 =  uc2.offset - cSize[axis.ordinal()];				
					} else {
						// For marginRight or marginBottom, the margin itself becomes trailing
						// room.
						pMax2 = -uc2.offset;
					}
				} else {
					final Cell dc = resolver.getCell(uc2.component, axis);
					final LayoutResult pel = dc.preferredSpan(resolver,axis);
   				    pMax1 = pel.getExtents(axis).getPositions(uc2.bound)+uc2.offset - cSize[axis.ordinal()];
				}
			}				
			// Example: marginTop(5) and marginBottom(10) with preferred height 30 shift the span
			// to [5,35] and then extend it to 45, so the container asks for 45.
			final int offset = pMin1>pMax1?pMin1:pMax1;
			pe.setPositions(pe.getPositions(Bound.Min) + offset, Bound.Min);
			pe.setPositions(pe.getPositions(Bound.Max) + offset, Bound.Max);
			final int size = pMin2>pMax2?pMin2:pMax2;
			pe.setPositions(pe.getPositions(Bound.Max) + size, Bound.Max);				
		}	

		return partialCache;	
	}

	private void placeCentered(final Axis axis, final int pSize, 
			final Extents pe, final int defaultSize) 
	{
		// Center point as a truncated percentage of the container size: 50% of 200 is 100.
		final int position = (int) ((pSize * getCenterPercent(axis))/100.0f);						
		// half of the size, rounded up
		int ds2 = (defaultSize/2);
		// Rounds half the length up: 80 gives 40 and a span of [60,140] around 100, while 51 gives
		// 26 on each side.
		if (ds2 + ds2 < defaultSize) {
			ds2++;
		}
		pe.setPositions(position-ds2, Bound.Min);
		pe.setPositions(position+ds2, Bound.Max);		
	}

	private Constraint getConstraint(final Axis axis, final Bound bound) {
		return constraints[axis.ordinal()][bound.ordinal()];
	}

	private Integer getCenterPercent(final Axis axis) {
		return centerPercents[axis.ordinal()];
	}

	private Integer getSizePercent(final Axis axis) {
		return sizePercents[axis.ordinal()];
	}

	private boolean hasNoConstraints(final Axis axis) {
		for (int i = 0; i < bounds.length; i++) {
			if (constraints[axis.ordinal()][i] != null) {
				return false;
			}
		}			
		return true;
	}

	/**
	 * True only when no bound rule and no size or center percentage is set on any axis.
	 */
	private boolean hasNoCellConstraints() {
		for (int i = 0; i < axes.length; i++) {
			for (int j = 0; j < Cell.bounds.length; j++) {
				if (constraints[i][j] != null) {
					return false;
				}
			}
		}

		for (int i = 0; i < sizePercents.length; i++) {
			if (sizePercents[i] != null) {
				return false;
			}
		}

		for (int i = 0; i < centerPercents.length; i++) {
			if (centerPercents[i] != null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Independent means no rule names another component, so the cell can be laid out without a
	 * resolver.
	 */
	public final boolean isIndependent() {
		for (int i = 0; i < axes.length; i++) {
			for (int j = 0; j < Cell.bounds.length; j++) {
				if ( (constraints[i][j] != null) && 
						 (constraints[i][j].component != null)) {
					return false;
				}
			}
		}
		return true;			
	}


	/**
	 * Removes both bound rules on the axis; the size and center percentages stay set.
	 */
	public final void clearAxis(final Axis axis) 
	{
		for (final Bound bound : Bound.values()) {
			this.constraints[axis.ordinal()][bound.ordinal()] = null;
		}
	}
}
