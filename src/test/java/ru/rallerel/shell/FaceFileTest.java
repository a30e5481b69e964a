/*
 * Round-trips a sample face file along two paths and checks the fallback face for a missing or
 * unreadable file. The first path is the editor's Gson setup; the second is the export serializer
 * followed by the shell loader, run under Robolectric. Each result is compared with the original
 * text and with each other.
 */
package ru.rallerel.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.json.mapping.MappingSerializer;
import app.timestarter.IndicatorLoadResult;
import app.timestarter.IndicatorStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.rallerel.model.Base;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.FigureLayer;
import ru.rallerel.model.FontShape;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.ObjectCopier;
import ru.rallerel.skin.support.font.adapter.FigureAdapter;
import ru.rallerel.skin.support.font.adapter.LayerAdapter;
import ru.rallerel.skin.support.font.adapter.ShapeAdapter;
import ru.rallerel.watch.data.WatchField;

@RunWith(RobolectricTestRunner.class)
public class FaceFileTest {
    // the editor's Gson, as IndicatorManager builds it
    private final Gson gson = new GsonBuilder().registerTypeAdapter(DataSourceHolder.class, new FigureAdapter())
            .registerTypeAdapter(ObjectCopier.class, new LayerAdapter()).registerTypeAdapter(Base.class, new ShapeAdapter()).create();

    @Test
    public void faceFileLoadsAndSavesBackEqualThroughBothPaths() throws Exception {
        // The text is trimmed so that a trailing newline in the resource cannot break the exact
        // string match; the sample must already be in the form Gson writes, field order and
        // spacing included.
        String text = new String(getClass().getResourceAsStream("sample.jsonface").readAllBytes(), StandardCharsets.UTF_8).trim();
        IndicatorSettings face = gson.fromJson(text, IndicatorSettings.class);
        assertEquals(text, gson.toJson(face));

        File exported = File.createTempFile("face", ".jsonface");
        // The export form written by MappingSerializer is what loadFile reads, so this half goes
        // through the shell's loading path rather than Gson alone.
        Files.write(exported.toPath(), MappingSerializer.toJson(face, false, null).getBytes(StandardCharsets.UTF_8));
        IndicatorLoadResult loaded = new ShellUtils().loadFile(exported.getPath());
        // A null status means the load succeeded; the message is passed as the failure text so
        // that a failed load shows its reason.
        assertNull(loaded.message, loaded.status);
        assertEquals(text, gson.toJson(loaded.indicator));
        // Both forms of the loaded face are compared with the original, so a field lost by either
        // serializer shows up.
        assertEquals(MappingSerializer.toJson(face, false, null), MappingSerializer.toJson(loaded.indicator, false, null));
    }

    @Test
    public void missingOrBrokenFileGivesTheDefaultFaceShowingTheHour() throws Exception {
        IndicatorLoadResult missing = new ShellUtils().loadFile("/no/such.jsonface");
        assertEquals(IndicatorStatus.SelectedIndicatorDoesntExist, missing.status);
        // The default face's first layer is a figure layer whose first operation draws a font
        // shape bound to the 24-hour field, enabled.
        FontShape hour = (FontShape) ((FigureLayer) missing.indicator.layers.get(0)).figure.figureOperations.get(0).figure;
        assertEquals(Arrays.asList(WatchField.TimeHours24), hour.name.items);
        assertTrue(hour.name.enabled);

        File broken = File.createTempFile("face", ".jsonface");
        // A layer object with no fields is valid JSON, yet the loader is expected to report a
        // reading problem and still hand back the face named Default.
        Files.write(broken.toPath(), "{\"layers\": [{}]}".getBytes(StandardCharsets.UTF_8));
        IndicatorLoadResult result = new ShellUtils().loadFile(broken.getPath());
        assertEquals(IndicatorStatus.ProblemReadingSelectedIndicator, result.status);
        assertEquals("Default", result.indicator.name);
    }
}
