/*
 * Keeps the skin's style texts as one list of TextValue per StyleProperty and stores them in
 * skin.descriptions in the working directory, as blocks headed "TYPE.prefix" with one text per
 * line and a blank line after each block. editSkin rebuilds the lists from that file, matching the
 * n-th line of every block for a type to the n-th entry, so that one TextValue collects its text
 * in each language. addEntry appends an entry and rewrites the whole file. The lists are null
 * until editSkin has run, so getEntries and addEntry rely on it being called first.
 */
package ru.rallerel.skin.binding;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import ru.rallerel.common.Language;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.data.IndicatorFile;
import ru.rallerel.skin.ui.SkinDialog;
import app.text.model.Record;
import app.text.model.StyleProperty;
import app.text.model.TextValue;

/**
 * Holds the style entries of a skin, grouped by {@link StyleProperty} type,
 * and persists them to the {@code skin.descriptions} text file as one block
 * per type and language.
 *
 * <p>{@link #editSkin(IndicatorFile)} reads any existing {@code .json}
 * companion file of the indicator, passes its records to a
 * {@link SkinDialog} and writes the records the dialog returns back into
 * that {@code .json} file next to the indicator file.
 */
public final class SkinDescriptions {
    /**
     * Indexed by StyleProperty ordinal.
     */
    private List[] entriesByType = new List[StyleProperty.values().length];
    private static Language[] languages = Language.values();

    /**
     * Returns all style entries registered for the given type.
     */
    public final List getEntries(StyleProperty type) {
        return entriesByType[type.ordinal()];
    }

    public final void addEntry(StyleProperty type, TextValue entry) {
        entriesByType[type.ordinal()].add(entry);
        // The file is rebuilt in full from the in-memory lists rather than appended to.
        File descFile = new File("skin.descriptions");
        PrintWriter out = null;
        try {
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(descFile), "utf-8"));
            StyleProperty[] types = StyleProperty.values();
            // Every type gets one block per language even when it has no entries, and an empty
            // type writes just its header and the blank line.
            for (int t = 0; t < SkinDescriptions.this.entriesByType.length; ++t) {
                for (int l = 0; l < languages.length; ++l) {
                    out.print(types[t].name());
                    out.print('.');
                    out.println(languages[l].prefix);
                    for (int i = 0; i < SkinDescriptions.this.entriesByType[t].size(); ++i) {
                        TextValue e = (TextValue) SkinDescriptions.this.entriesByType[t].get(i);
                        // A blank line ends the block and entries are matched by line, so a text missing
                        // in this language is written as the entry's text in another one.
                        String text = e.getText(languages[l]);
                        for (int k = 0; (text == null || text.trim().equals("")) && k < languages.length; ++k) {
                            text = e.getText(languages[k]);
                        }
                        out.println(text);
                    }
                    out.println();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) out.close();
        }
    }

    /**
     * Reloads the style entries from {@code skin.descriptions}, lets the user
     * edit the indicator's records in a {@link SkinDialog} and stores the
     * resulting records in the indicator's {@code .json} companion file.
     * Returns {@code true} if records were stored, {@code false} otherwise.
     */
    public final boolean editSkin(IndicatorFile indicator) {
        // The lists are replaced, not cleared, so entries added earlier are dropped and the file
        // is the only source.
        for (int i = 0; i < SkinDescriptions.this.entriesByType.length; ++i) {
            SkinDescriptions.this.entriesByType[i] = new ArrayList();
        }
        // For each type, the position inside its current block: the n-th text line of each
        // language block goes to the n-th entry.
        int[] indexByType = new int[SkinDescriptions.this.entriesByType.length];
        File skFile = new File("skin.descriptions");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(skFile), "utf-8"));
            String s;
            StyleProperty cType = null;
            Language cLang = null;
            while ((s = reader.readLine()) != null) {
                // With no open block, the line is a header that is split at its first dot into the
                // StyleProperty name and the language prefix, and an unknown part stops the whole
                // load.
                if (cType == null) {
                    int pos = s.indexOf('.');
                    if (pos < 0) {
                        throw new IllegalArgumentException(("No language suffix found - " + s));
                    }
                    String prefix = s.substring(pos + 1);
                    for (Language lang : languages) {
                        if (lang.prefix.equals(prefix)) {
                            cLang = lang;
                            break;
                        }
                    }
                    if (cLang == null) {
                        throw new IllegalArgumentException(("No language found for suffix - " + s));
                    }
                    String typePart = s.substring(0, pos);
                    try {
                        cType = StyleProperty.valueOf(typePart);
                    } catch (Exception e) {
                        throw new IllegalArgumentException(("No property found for " + typePart));
                    }
                } else if (s.trim().equals("")) {
                    indexByType[cType.ordinal()] = 0;
                    cType = null;
                    cLang = null;
                } else {
                    List list = SkinDescriptions.this.entriesByType[cType.ordinal()];
                    // The first block of a type creates the entries and later blocks only set text
                    // on them; a later block with more lines appends new entries.
                    if (indexByType[cType.ordinal()] >= list.size()) {
                        TextValue entry = new TextValue(cType);
                        entry.setText(cLang, s);
                        list.add(entry);
                    } else {
                        TextValue entry = (TextValue) list.get(indexByType[cType.ordinal()]);
                        entry.setText(cLang, s);
                    }
                    indexByType[cType.ordinal()]++;
                }
            }
        } catch (Exception e) {
            // Any read or format error, including a missing skin.descriptions, is rethrown
            // unchecked and the dialog is never shown.
            throw new RuntimeException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        String baseName = indicator.file.getName();
        // Strips the last extension, so "speed.ind" gives "speed"; a name without a dot makes
        // substring throw.
        baseName = baseName.substring(0, baseName.lastIndexOf('.'));

        List<Record> styles = new ArrayList<>();
        // Searched by exact name, and styles stays an empty list when there is no companion file.
        File[] files = indicator.file.getParentFile().listFiles();
        String jsonName = baseName + '.' + "json";

        GsonBuilder builder = new GsonBuilder();
        ru.rallerel.skin.binding.EntryListDeserializer deserializer = new ru.rallerel.skin.binding.EntryListDeserializer(SkinDescriptions.this);
        builder.setPrettyPrinting();
        // Registered for the raw List type, which is the type the fromJson call below asks for.
        builder.registerTypeAdapter(List.class, deserializer);

        Gson gson = builder.create();

        for (File file : files) {
            if (file.getName().equals(jsonName)) {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"))) {
                    styles = gson.fromJson(r, List.class);
                } catch (IOException | JsonParseException e) {
                    // On a read or parse error the user is warned and nothing is edited or
                    // written.
                    JOptionPane.showMessageDialog(AppState.mainFrame, e.toString(), UiStrings.warning(), JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                break;
            }
        }
        SkinDialog dialog = new SkinDialog(AppState.mainFrame);
        dialog.setItems(styles);
        dialog.open(indicator);
        // Nothing is written when the dialog returns null or an empty list.
        if ((styles = dialog.getResult()) != null && styles.size() != 0) {
            for (Record style : styles) {
                // Each returned record is stamped with the current time and a code built from the
                // base name, replacing any earlier values.
                style.created = new Date();
                style.code = baseName + '.' + "jsonface";
            }

            String gsonString = gson.toJson(styles);
            // Overwrites the companion file next to the indicator, or creates it on the first
            // save.
            try (FileOutputStream out = new FileOutputStream(new File(indicator.file.getParentFile(), (baseName + '.' + "json")))) {

                out.write(gsonString.getBytes("utf-8"));
                return true;
            } catch (Exception e) {
                JOptionPane.showMessageDialog(AppState.mainFrame, e.toString(), UiStrings.warning(), JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } else {
            return false;
        }
    }
}
