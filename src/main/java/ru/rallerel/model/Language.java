/*
 * The languages of the editor's texts, in the order of the text arrays (Russian first); prefix is
 * the language code that marks a language's section in a descriptions file.
 */
package ru.rallerel.model;

public enum Language {
	Russian("ru"),
	English("en");

	public final String prefix;

	Language(String prefix) {
		this.prefix = prefix;
	}
}
