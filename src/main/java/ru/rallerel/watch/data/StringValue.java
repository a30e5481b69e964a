package ru.rallerel.watch.data;

/**
 * Класс для строковых параметров
 */
public class StringValue extends AbstractValue {
	
	/** Сам текст */
	public String text;
	
	/**
	 * Create text
	 */
	public StringValue() {}
	
	/**
	 * Create text
	 * 
	 * @param nameText
	 *            не используется
	 * @param lang
	 *            не используется
	 * @param text
	 *            text
	 */
	public StringValue(String nameText, boolean lang, final String text) {
		super(null, false);
		this.text = text;
	}
	
	@Override
	public String toString() {
		return "" + text;
	}
}
