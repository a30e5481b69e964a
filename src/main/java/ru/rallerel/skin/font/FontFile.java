/*
 * Wraps a Typeface with a display name and, when it is loaded from disk, its source file. The file
 * constructor turns any load failure into a FontLoadException, whether the load throws or returns
 * null, so callers have one checked error path.
 */
package ru.rallerel.skin.font;

import android.graphics.Typeface;

import java.io.File;

/**
 * Представляет файл шрифта
 */
public final class FontFile
{
	/**
	 * Имя шрифта
	 */
	public String name;
	
	/**
	 * Шрифт
	 */
	public Typeface typeface;
	
	/**
	 * Файл, из которого загружен шрифт
	 */
	private File file;
	
	static
	{
		new FontNameComparator();
	}
	
	/**
	 * Создает элемент из дескриптора шрифта
	 * 
	 * @param typeface шрифт
	 * @param name имя шрифта
	 */
	public FontFile(Typeface typeface, String name)
	{
		this.typeface = typeface;
		this.name = name;
	}
	
	/**
	 * Пытается создать элемент из файла
	 * 
	 * @param file файл шрифта
	 * 
	 * @throws FontLoadException если шрифт не удалось загрузить из файла
	 */
	public FontFile(File file) throws FontLoadException
	{
		// Any exception from Typeface.createFromFile becomes the cause of a FontLoadException, so
		// callers catch only that type.
		try
		{
			typeface = Typeface.createFromFile(file);
		}
		catch (Exception e)
		{
			throw new FontLoadException(e);
		}
		
		if (typeface == null)
			throw new FontLoadException("Unable to load font from " + file);
		
		// The name is the file's full name with its extension, e.g. "a.ttf"; for fonts built by
		// the other constructor, file stays null and toString prints it as null.
		this.name = file.getName();
		this.file = file;
	}
	
	/**
	 * Возвращает строковое представление
	 */
	@Override
	public final String toString()
	{
		return name + ", " + typeface + ", " + file;
	}
}
