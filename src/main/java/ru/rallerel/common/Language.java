package ru.rallerel.common;

/**
 * Языки интерфейса и описаний. Порядок важен: тексты DescriptionStrings - массивы {ru, en},
 * выбираемые по ordinal().
 */
public enum Language
{
	Russian("ru"),
	English("en");

	/**
	 * Код языка; заголовки блоков в skin.descriptions - Type.prefix.
	 */
	public final String prefix;

	Language(String prefix)
	{
		this.prefix = prefix;
	}
}
