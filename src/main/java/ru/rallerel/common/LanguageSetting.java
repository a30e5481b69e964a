package ru.rallerel.common;

import java.util.Locale;
import java.util.Properties;

/**
 * Язык интерфейса из настроек: имя (English) или код (en). Без настройки - язык системы,
 * если он известен, иначе английский.
 */
public final class LanguageSetting
{
	private final Properties properties;

	private final String key;

	public LanguageSetting(Properties properties, String key)
	{
		this.properties = properties;
		this.key = key;
	}

	public Language current()
	{
		Language language = find(properties.getProperty(key));
		if (language == null)
			language = find(Locale.getDefault().getLanguage());
		return language == null ? Language.English : language;
	}

	private static Language find(String value)
	{
		if (value == null)
			return null;
		value = value.trim();
		for (Language language : Language.values())
			if (language.name().equalsIgnoreCase(value) || language.prefix.equalsIgnoreCase(value))
				return language;
		return null;
	}
}
