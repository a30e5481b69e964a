/*
 * The editor's settings: a Properties file (skin.properties) read when the store is made and
 * written back by save.
 */
package ru.rallerel.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class SettingsStore
{
	private final File file;

	private final Properties properties = new Properties();

	/**
	 * Reads the file; a missing or unreadable file gives empty settings.
	 */
	public SettingsStore(String fileName)
	{
		file = new File(fileName);
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				System.err.println("Unable to read " + file + ": " + e);
			}
		}
	}

	public Properties getProperties()
	{
		return properties;
	}

	public String getValue(String key)
	{
		return properties.getProperty(key);
	}

	/**
	 * @return the value as a number, or -1 when the key is missing or not a number
	 */
	public int getInt(String key)
	{
		String value = properties.getProperty(key);
		if (value == null)
			return -1;
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Writes all settings back to the file.
	 */
	public void save()
	{
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch (IOException e) {
			System.err.println("Unable to save " + file + ": " + e);
		}
	}
}
