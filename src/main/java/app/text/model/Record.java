/*
 * Holds a record's label, name, code, creation date and four TextValue fields, plus an untyped
 * items list that starts empty. The constructor sets every field except items. label, name, title,
 * subtitle and footer are the fields marked @Persistent. toString returns only label, which may be
 * null.
 */
package app.text.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.rallerel.model.annotation.Persistent;

public class Record {
    @Persistent
    public String label;
    public String code;
    public Date created;
    @Persistent
    public String name;
    @Persistent
    public TextValue title;
    @Persistent
    public TextValue subtitle;
    public TextValue notes;
    @Persistent
    public TextValue footer;
    public List items = new ArrayList();

    public Record() {
    }

    public Record(String label, String name, String code, Date created, TextValue title, TextValue subtitle, TextValue notes, TextValue footer) {
        this.label = label;
        this.name = name;
        this.code = code;
        this.created = created;
        this.title = title;
        this.subtitle = subtitle;
        this.notes = notes;
        this.footer = footer;
    }

    public String toString() {
        return label;
    }
}
