/*
 * Holds a persisted levels list; clone is shallow, so the copy shares the same list.
 */
package ru.rallerel.skin.data;

import java.util.List;

import ru.rallerel.model.annotation.Persistent;

public class IndicatorLevels implements Cloneable
{
	@Persistent
	public List levels;
	
	/** {@inheritDoc} */
    @Override
    public IndicatorLevels clone() throws CloneNotSupportedException
    {
    	return (IndicatorLevels) super.clone();
    }

}
