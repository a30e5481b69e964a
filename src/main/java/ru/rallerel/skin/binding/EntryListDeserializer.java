/*
 * Gson deserializer for the raw List type: the outermost array becomes a list of Record objects,
 * and any List reached while those records are read becomes a list of LocalizedString objects. One
 * flag tells the two levels apart, so a single instance serves both.
 */
package ru.rallerel.skin.binding;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.text.model.LocalizedString;
import app.text.model.Record;

/**
 * Reads the outer list as {@link Record}s; lists met while a record is being
 * read are read as {@link LocalizedString}s.
 */
final class EntryListDeserializer implements JsonDeserializer<List> {
    private boolean nested;

    EntryListDeserializer(SkinDescriptions owner) {
    }

    @Override
    public final List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (nested) {
            List list = new ArrayList();
            JsonArray array = json.getAsJsonArray();
            for (JsonElement elem : array) {
                list.add(context.<LocalizedString>deserialize(elem, LocalizedString.class));
            }
            return list;
        } else {
            List list = new ArrayList();
            JsonArray array = json.getAsJsonArray();
            // Set before the records are read, so any call the context makes back into this
            // deserializer for a List inside a record takes the LocalizedString branch.
            nested = true;
            for (JsonElement elem : array) {
                list.add(context.<Record>deserialize(elem, Record.class));
            }
            nested = false;
            return list;
        }
    }
}
