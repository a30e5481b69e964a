/*
 * Checks how LanguageSetting picks a Language from a Properties key. It matches a full name or a
 * language code, ignoring case and surrounding spaces. When the key is absent or unknown, it falls
 * back to the default locale's language, then to English. The default locale is restored after
 * each test because that fallback reads it.
 */
package ru.rallerel.common;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class LanguageSettingTest {

    /**
     * Captured when JUnit builds the test instance, before a test changes the default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static Language choose(String value) {
        Properties p = new Properties();
        // A null value leaves the key absent, which exercises the fallback path.
        if (value != null) p.setProperty("uiLanguage", value);
        return new LanguageSetting(p, "uiLanguage").current();
    }

    @Test
    public void settingByNameOrPrefix() {
        Locale.setDefault(Locale.ENGLISH);
        assertEquals(Language.Russian, choose("Russian"));
        assertEquals(Language.Russian, choose("ru"));
        assertEquals(Language.English, choose(" EN "));
        // DescriptionStrings picks {ru, en} texts by ordinal
        assertEquals(0, Language.Russian.ordinal());
    }

    @Test
    public void fallsBackToSystemLanguageThenEnglish() {
        Locale.setDefault(new Locale("ru", "RU"));
        assertEquals(Language.Russian, choose(null));
        assertEquals(Language.Russian, choose("Klingon"));
        Locale.setDefault(Locale.FRENCH);
        assertEquals(Language.English, choose(null));
    }
}
