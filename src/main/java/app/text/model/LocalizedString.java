/*
 * Pairs a TextValue with an optional translation and the Language used to read the value. toString
 * shows the value in that language and, when a translation exists, adds its English text in
 * brackets, e.g. "Hola [Hello]". clone is shallow, so the copy shares the same TextValue objects.
 */
package app.text.model;

import ru.rallerel.common.Language;
import ru.rallerel.model.annotation.Persistent;

public class LocalizedString implements Cloneable {
    @Persistent
    private TextValue value;
    @Persistent
    private TextValue translation;
    private Language language;
    public boolean expanded = false;

    public LocalizedString() {
    }

    public LocalizedString(boolean expanded, TextValue value, TextValue translation, Language language) {
        // the flag argument is ignored; the field always starts cleared
        this.expanded = false;
        this.value = value;
        this.translation = translation;
        this.language = language;
    }

    public String toString() {
        // A null value prints as the literal "null" instead of throwing.
        String valueStr = value == null ? "null" : value.getText(language);
        if (translation == null)
            return valueStr;
        else {
            return valueStr + " [" + translation.getText(Language.English) + ']';
        }
    }

    public LocalizedString clone() {
        try {
            return (LocalizedString) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Unexpected cloning behaviour", ex);
        }
    }
}
