/*
 * Checks NameValidator.errorFor against the shared AppState for a new indicator. A name that
 * matches an existing indicator gets the "not unique" message. A file name whose file already
 * exists in the skin directory gets the "exists" message. A name containing a NUL character gets
 * the "invalid" message, and a free name or file name gets null.
 */
package ru.rallerel.skin.ui.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import ru.rallerel.common.Language;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.data.IndicatorFile;

public class NameValidatorTest {

    @Test
    public void newIndicatorNameAndFileAreChecked() throws Exception {
        // A fresh temporary directory, so the only file present is the one created below.
        File dir = Files.createTempDirectory("lib").toFile();
        AppState.library = Language.English;
        AppState.skinFile = dir;
        IndicatorSettings clock = new IndicatorSettings();
        clock.name = "Clock";
        File clockFile = new File(dir, "clock.jsonface");
        clockFile.createNewFile();
        // The validator reads the existing indicators from the static data model, not from its
        // constructor.
        AppState.dataModel.indicators = new ArrayList<>(Arrays.asList(new IndicatorFile(clock, clockFile)));
        NameValidator v = new NameValidator();

        assertEquals(UiStrings.nameNotUniqueMessage(), v.errorFor("Clock", ValidationKind.Name));
        assertNull(v.errorFor("Dial", ValidationKind.Name));
        // "clock" is refused because clock.jsonface exists in the skin directory.
        assertEquals(UiStrings.fileNameExistsMessage(), v.errorFor("clock", ValidationKind.FileName));
        assertNull(v.errorFor("dial", ValidationKind.FileName));
        // A successful file name check does not create the file on disk.
        assertFalse(new File(dir, "dial.jsonface").exists());
        assertEquals(UiStrings.invalidFileNameMessage(), v.errorFor("a\0b", ValidationKind.FileName));
    }
}
