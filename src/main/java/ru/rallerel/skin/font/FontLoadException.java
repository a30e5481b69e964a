/*
 * Checked exception that FontFile raises when a file cannot become a Typeface; it carries either a
 * message or the underlying cause.
 */
package ru.rallerel.skin.font;

/**
 * Используется {@link FontFile} для уведомления о том, что файл не
 * может быть загружен
 */
public final class FontLoadException extends Exception
{
	public FontLoadException()
	{
		super();
	}
	
	public FontLoadException(String message)
	{
		super(message);
	}
	
	public FontLoadException(Throwable cause)
	{
		super(cause);
	}
}
