/*
 * User-configured extra data that holds the indicators list. clone is shallow, so a copy shares
 * the same list object with the original.
 */
package ru.rallerel.skin.data;

import java.util.List;

import ru.rallerel.model.annotation.Aliases;
import ru.rallerel.model.annotation.Persistent;

/**
 * Дополнительные данные, которые настраиваются пользователем.
 */
public class DataModel implements Cloneable
{
	/**
     * Список элементов
	 */
    @Persistent
    @Aliases(values = {"indicator.name", "b.a"})
	public List<IndicatorFile> indicators;
    
    /** {@inheritDoc} */
    @Override
    public DataModel clone() throws CloneNotSupportedException
    {
    	return (DataModel) super.clone();
    }
}
