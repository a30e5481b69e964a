/*
 * One list entry that holds either a layer or an indicator, depending on which constructor filled
 * its field. toString labels the entry with a matching prefix from UiStrings.
 */
package ru.rallerel.skin.data;

import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.skin.UiStrings;

/**
 * Элемент списка: слой или индикатор
 * 
 */
public class LayerItem implements Cloneable
{
	/**
	 * Слой, если элемент описывает слой
	 */
	public DataSourceHolder layer;

	/**
	 * Индикатор, если элемент описывает индикатор
	 */
	public IndicatorSettings indicator;

	public LayerItem()
	{
	}

	/**
	 * Создает элемент слоя
	 * 
	 * @param layer слой
	 */
	public LayerItem(DataSourceHolder layer)
	{
		this.layer = layer;
	}

	/**
	 * Создает элемент индикатора
	 * 
	 * @param indicator индикатор
	 */
	public LayerItem(IndicatorSettings indicator)
	{
		this.indicator = indicator;
	}

	@Override
	public String toString()
	{
		// A set layer takes precedence; otherwise the indicator is shown and must be non-null.
		if (layer != null)
			return UiStrings.sizeLabelPrefix() + layer.toString();
		return UiStrings.infoLabelPrefix() + indicator.toString();
	}
	
    /** {@inheritDoc} */
    @Override
    public LayerItem clone() throws CloneNotSupportedException
    {
    	// Shallow copy, so the clone points at the same layer or indicator object as the original.
    	return (LayerItem) super.clone();
    }

}
