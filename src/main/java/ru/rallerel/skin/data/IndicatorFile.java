/*
 * Pairs indicator settings with the file they belong to; both fields are marked for persistence.
 */
package ru.rallerel.skin.data;

import java.io.File;

import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.annotation.Persistent;

/**
 * Индикатор и связанный с ним файл
 * 
 */
public class IndicatorFile implements Cloneable
{
    /**
     * Настройки индикатора
     */
	@Persistent
    public IndicatorSettings indicator;

    /**
     * Файл индикатора
     */
	@Persistent
    public File file;

    public IndicatorFile()
    {
    }

    public IndicatorFile(IndicatorSettings indicator, File file)
    {
        this.indicator = indicator;
        this.file = file;
    }
    
    @Override
    public String toString()
    {
    	// Shows only the indicator and needs it to be non-null.
    	return indicator.toString();
    }
    
    /** {@inheritDoc} */
    @Override
    public IndicatorFile clone() throws CloneNotSupportedException
    {
    	// The copy gets its own IndicatorSettings clone but shares the File object, which is
    	// immutable.
    	IndicatorFile clone = (IndicatorFile) super.clone();
    	clone.indicator = indicator.clone();
    	return clone;
    }
}
