/*
 * Checks the settings store against a real properties file in a temporary folder. It checks that
 * numbers are read, with -1 for a key that is missing or not numeric, that edits made through the
 * exposed properties reach the disk on save, and that a missing file starts empty and is created
 * when saved.
 */
package ru.rallerel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsStoreTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void readsNumbersAndSavesChanges() throws Exception {
        File file = new File(dir.getRoot(), "skin.properties");
        Files.write(file.toPath(), "windowWidth=800\nwindowLeft=x\nuiLanguage=ru\n".getBytes("ISO-8859-1"));
        SettingsStore store = new SettingsStore(file.getPath());
        assertEquals(800, store.getInt("windowWidth"));
        // "x" is not a number and windowTop is absent, and the test expects -1 for both, so
        // callers can read -1 as "no usable value".
        assertEquals(-1, store.getInt("windowLeft"));
        assertEquals(-1, store.getInt("windowTop"));
        assertEquals("ru", store.getValue("uiLanguage"));

        store.getProperties().setProperty("indicatorLibraryPath", "/tmp/faces");
        store.getProperties().remove("windowLeft");
        // Reading the file into a second store shows three things: the added key was written, the
        // untouched width was kept and the removed key is gone.
        store.save();
        SettingsStore again = new SettingsStore(file.getPath());
        assertEquals("/tmp/faces", again.getValue("indicatorLibraryPath"));
        assertEquals(800, again.getInt("windowWidth"));
        assertNull(again.getValue("windowLeft"));
    }

    @Test
    public void missingFileGivesEmptySettingsAndIsCreatedOnSave() {
        File file = new File(dir.getRoot(), "skin.properties");
        // No file exists yet at this path, so the constructor has to cope with its absence and
        // still give -1 for any key.
        SettingsStore store = new SettingsStore(file.getPath());
        assertEquals(-1, store.getInt("defaultPreviewSize"));
        store.save();
        assertEquals(true, file.isFile());
    }
}
