/*
 * Holds one text per language for a style property. Setting a language again replaces its text,
 * and a language with no text gives null.
 */
package app.text.model;

import java.util.HashMap;
import java.util.Map;

import ru.rallerel.common.Language;

/**
 * A text of the given kind in each language.
 */
public class TextValue {
    public StyleProperty type;
    public Map<Language, String> texts = new HashMap<Language, String>();

    public TextValue(StyleProperty type) {
        this.type = type;
    }

    public void setText(Language language, String text) {
        texts.put(language, text);
    }

    public String getText(Language language) {
        return texts.get(language);
    }
}
