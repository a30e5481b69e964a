/*
 * Drives the real skin editor end to end: the example folder is copied into the working directory
 * and main opens the window. Each test then acts through the EDT, posted key codes, real mouse and
 * key presses and modal dialogs, and checks the window, the data model and the files written to
 * the library. All tests share the one frame and library and run in name order because later ones
 * build on earlier ones: the layer renamed Pointer and its colour from e03 are expected in e05,
 * e06 and e09, and e15 counts again the twenty frames recorded in e13. The helpers below find
 * components by type, answer dialogs and wait until queued events are handled.
 */
package ru.rallerel.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import ru.rallerel.colorpicker.ColorSwatch;
import ru.rallerel.colorpicker.HexDialog;
import ru.rallerel.model.FigureLayer;
import ru.rallerel.skin.data.IndicatorFile;
import ru.rallerel.skin.ui.MainFrame;
import ru.rallerel.skin.ui.SkinDialog;
import ru.rallerel.skin.ui.TemplateDialog;
import ru.rallerel.skin.ui.panel.BorderPanel;
import ru.rallerel.skin.ui.panel.IndicatorEditPanel;

/** Jobs E1-E11 of the skin editor, started as main starts it, on a copy of the example library (needs a DISPLAY). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EditorJobsTest {
    /**
     * The editor's main window, shared by every test and set once in start.
     */
    static MainFrame f;
    /**
     * The library folder in the working directory, where saves, screenshots, exports and recorded
     * frames are checked.
     */
    static File lib;

    @BeforeClass
    public static void start() throws Exception {
        // basedir comes from the system property when set, otherwise the current folder. Every
        // regular file under example is copied to the same relative path in the working directory,
        // replacing what is there, so each run starts from the same library and description files.
        Path example = new File(System.getProperty("basedir", "."), "example").toPath(), cwd = new File("").getAbsoluteFile().toPath();
        try (var files = Files.walk(example)) {
            for (Path p : (Iterable<Path>) files::iterator)
                if (Files.isRegularFile(p)) {
                    Path to = cwd.resolve(example.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
        }
        lib = new File("library").getAbsoluteFile();
        // invokeAndWait returns only after main has run on the EDT, so the frame it leaves in
        // AppState can be read on the next line.
        SwingUtilities.invokeAndWait(() -> ApplicationController.main(new String[0]));
        f = AppState.mainFrame;
    }

    /**
     * Runs the task on the EDT and blocks until it ends; an exception thrown there reaches the
     * test wrapped in InvocationTargetException.
     */
    static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }
    /**
     * Posted with invokeLater and not awaited, because a key that opens a modal dialog would
     * otherwise block the test thread until the dialog closed; answer then deals with that dialog.
     */
    static void key(int vk) throws Exception { SwingUtilities.invokeLater(() -> AppState.handlers.valueChanged(vk)); }

    /** Waits for a modal window of the type, acts on it later on the EDT, and waits until it closes. */
    static <T extends Window> void answer(Class<T> type, Consumer<T> act) throws Exception {
        // Polls every 50 ms for up to 200 rounds, about ten seconds. A window qualifies only if it
        // is showing, is not the main frame and owns no showing window, so when a message box sits
        // over a dialog, the message box is answered first.
        for (int i = 0; i < 200; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && w != f && java.util.Arrays.stream(w.getOwnedWindows()).noneMatch(Window::isShowing)) {
                    // The action is posted rather than awaited, since a click in it may open
                    // another modal dialog, and waiting would then block this thread.
                    SwingUtilities.invokeLater(() -> act.accept(type.cast(w)));
                    // Waits up to about ten more seconds for the window to close; it returns
                    // either way, so a window that stays open is left for the following assertions
                    // to expose.
                    for (int j = 0; j < 200 && w.isShowing(); j++) Thread.sleep(50);
                    return;
                }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Walks the tree depth first and adds a matching container before the matches inside it, so
     * index 0 is the first match in tree order.
     */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) out.add(type.cast(k));
            if (k instanceof Container) out.addAll(all((Container) k, type));
        }
        return out;
    }

    static void click(Container c, String text) {
        // doClick fires the button's actions on the calling thread; here it is called from actions
        // already running on the EDT, such as those passed to answer.
        for (AbstractButton b : all(c, AbstractButton.class)) if (text.equals(b.getText())) { b.doClick(); return; }
        throw new AssertionError("no button " + text);
    }

    /**
     * Presses the real left button at the component's centre on screen, so the component must be
     * showing; BUTTON1_DOWN_MASK is the mask form Robot expects.
     */
    static void click(Robot user, Component c) throws Exception {
        java.awt.Point p = c.getLocationOnScreen();
        user.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        user.mousePress(MouseEvent.BUTTON1_DOWN_MASK);
        user.mouseRelease(MouseEvent.BUTTON1_DOWN_MASK);
        settle();
    }

    /**
     * The first empty task flushes the events already queued. The pause gives timers and repaints
     * time to run, and the second flush handles the events they queued.
     */
    static void settle() throws Exception { edt(() -> {}); Thread.sleep(300); edt(() -> {}); }

    /**
     * Returns the data model entry at the same index, relying on the list and
     * AppState.dataModel.indicators keeping one order.
     */
    static IndicatorFile selectIndicator(int i) throws Exception {
        edt(() -> { f.indicatorsPanel.indicators.setSelectedIndex(i); f.indicatorsPanel.indicators.requestFocusInWindow(); });
        settle();
        return (IndicatorFile) AppState.dataModel.indicators.get(i);
    }

    static void focusLayer(int i) throws Exception { // copy, paste and delete act on the focused list
        edt(() -> { f.toFront(); f.layersPanel.levels.setSelectedIndex(i); f.layersPanel.levels.requestFocus(); });
        // Focus moves asynchronously, so this waits up to five seconds for the list to hold it
        // before settling.
        for (int k = 0; k < 100 && !f.layersPanel.levels.hasFocus(); k++) Thread.sleep(50);
        settle();
    }

    @Test
    public void e01_startLoadsTheLibraryIntoTheWindow() {
        assertTrue(f.isShowing());
        assertEquals("Dial", f.indicatorsPanel.indicators.getModel().getElementAt(0).toString());
        // The copied example library holds exactly two indicators, with Dial first.
        assertEquals(2, f.indicatorsPanel.indicators.getModel().getSize());
    }

    @Test
    public void e02_browseShowsTheIndicatorAndLayerAndPreviewsIt() throws Exception {
        IndicatorFile dial = selectIndicator(0);
        assertEquals("Dial", f.indicatorPanel.name.getText());
        // Tests identity, not equality: the preview draws the selected file's own indicator
        // object.
        assertTrue(f.preview.getDocument() == dial.indicator);
        edt(() -> f.layersPanel.levels.setSelectedIndex(1));
        settle();
        // Layer 1 of Dial is the one named Hand, which e03 renames.
        assertEquals("Hand", f.layerPanel.name.getText());
    }

    @Test
    public void e03_editedValueIsWrittenBackOnRefresh() throws Exception {
        IndicatorFile dial = selectIndicator(0);
        edt(() -> { f.layersPanel.levels.setSelectedIndex(1); });
        settle();
        edt(() -> f.layerPanel.name.setText("Pointer"));
        Robot user = new Robot(); // the colour is chosen with the mouse and drawn on Ctrl+R, as a user does it
        user.setAutoDelay(100);
        // The first swatch of the fill colour field opens a HexDialog, and the loop that follows
        // polls for it for up to five seconds.
        click(user, all(f.figureStylePanel.fillColor.getPanel(), ColorSwatch.class).get(0));
        HexDialog d = null;
        for (int i = 0; i < 100 && d == null; i++, Thread.sleep(50))
            for (Window w : Window.getWindows()) if (w instanceof HexDialog && w.isShowing()) d = (HexDialog) w;
        JTextField hex = all(d, JTextField.class).get(0);
        // getRGB reads colours as ARGB, so this value means alpha FF, red 88, green 00 and blue
        // FF; the same int is expected in the model and in the preview pixel below.
        edt(() -> hex.setText("0xFF8800FF"));
        AbstractButton ok = all(d, AbstractButton.class).stream().filter(b -> UiStrings.ok().equals(b.getText())).findFirst().get();
        click(user, ok);
        click(user, ok);
        user.keyPress(KeyEvent.VK_CONTROL);
        user.keyPress(KeyEvent.VK_R);
        user.keyRelease(KeyEvent.VK_R);
        user.keyRelease(KeyEvent.VK_CONTROL);
        settle();
        // The new name and the new fill reach the model only through the Ctrl+R refresh pressed
        // above.
        assertEquals("Pointer", dial.indicator.layers.get(1).name);
        assertEquals(0xFF8800FF, ((FigureLayer) dial.indicator.layers.get(1)).figure.paint.fillColor.value);
        assertEquals(0xFF8800FF, f.preview.getPreviewImage().getRGB(240, 150)); // the hand
    }

    @Test
    public void e04_newIndicatorRefusesADuplicateNameThenIsInsertedInOrder() throws Exception {
        selectIndicator(0);
        key(KeyEvent.VK_I);
        answer(JDialog.class, d -> {
            List<JTextField> t = all(d, JTextField.class);
            t.get(0).setText("Dial");
            t.get(1).setText("Clock");
            click(d, UiStrings.ok());
        });
        answer(JDialog.class, d -> click(d, "OK")); // "name not unique"
        // After the warning, the first field is set to the unique name Clock and confirmed.
        answer(JDialog.class, d -> { all(d, JTextField.class).get(0).setText("Clock"); click(d, UiStrings.ok()); });
        settle();
        // Clock sorts before Dial, so the new indicator is inserted at index 0 and the library now
        // holds three.
        assertEquals("Clock", f.indicatorsPanel.indicators.getModel().getElementAt(0).toString());
        assertEquals(3, AppState.dataModel.indicators.size());

        key(KeyEvent.VK_L);
        // L adds a layer; choosing the first kind in the combo gives a FigureLayer, as the next
        // assertion checks.
        answer(JDialog.class, d -> { all(d, JComboBox.class).get(0).setSelectedIndex(0); click(d, "OK"); });
        settle();
        assertTrue(((IndicatorFile) AppState.dataModel.indicators.get(0)).indicator.layers.get(0) instanceof FigureLayer);
        key(KeyEvent.VK_F); // its first operation makes the new indicator valid, so the selection may leave it
        answer(JDialog.class, d -> click(d, "OK"));
        answer(JDialog.class, d -> click(d, "OK"));
        SwingUtilities.invokeLater(() -> { f.indicatorsPanel.indicators.setSelectedIndex(1); f.indicatorsPanel.indicators.requestFocus(); });
        settle();
        // The panel showing Dial proves that the selection was allowed to leave Clock.
        assertEquals("Dial", f.indicatorPanel.name.getText());
    }

    @Test
    public void e05_deleteWithConfirmThenCopyPasteALayer() throws Exception {
        selectIndicator(0);
        key(KeyEvent.VK_D);
        // Yes deletes the selected indicator, Clock from e04, leaving two.
        answer(JDialog.class, d -> click(d, "Yes"));
        settle();
        assertEquals(2, AppState.dataModel.indicators.size());

        IndicatorFile dial = selectIndicator(0);
        focusLayer(1);
        key(KeyEvent.VK_C);
        // Paste appends the copy at the end, so layer 2 is a copy of Pointer; it is then deleted
        // again after a confirmation.
        key(KeyEvent.VK_V);
        settle();
        assertEquals(3, dial.indicator.layers.size());
        assertEquals("Pointer", dial.indicator.layers.get(2).name);
        focusLayer(2);
        key(KeyEvent.VK_D);
        answer(JDialog.class, d -> click(d, "Yes"));
        settle();
        assertEquals(2, dial.indicator.layers.size());
    }

    @Test
    public void e06_saveWritesTheFaceFile() throws Exception {
        key(KeyEvent.VK_S);
        settle();
        // The rename made in e03 has to be in the saved face file.
        assertTrue(new String(Files.readAllBytes(new File(lib, "Dial.jsonface").toPath())).contains("Pointer"));
    }

    @Test
    public void e07_screenshotWritesA960PixelPng() throws Exception {
        selectIndicator(0);
        // The screenshot is named after the face file with .png appended.
        key(KeyEvent.VK_W);
        settle();
        assertEquals(960, ImageIO.read(new File(lib, "Dial.jsonface.png")).getWidth());
    }

    @Test
    public void e08_exportWritesPreviewsAndTheFlattenedFolder() throws Exception {
        selectIndicator(0);
        edt(() -> f.obfuscateBox.setSelected(false)); // a plain export: the obfuscated one needs the maker's mapping file
        key(KeyEvent.VK_E);
        // The name typed in the export dialog's indicator panel is the display name expected in
        // Dial.json.
        answer(JDialog.class, d -> { all(d, IndicatorEditPanel.class).get(0).name.setText("A plate"); click(d, UiStrings.ok()); });
        settle();
        assertTrue(new String(Files.readAllBytes(new File(lib, "Dial.json").toPath())).contains("\"A plate\""));
        assertTrue(new File(lib, "Dial.jsonface.o.png").isFile());
        // The flattened copy in Dial.e refers to an image named Dial0.png, which is written 480
        // pixels wide, half the screenshot's width.
        assertTrue(new String(Files.readAllBytes(new File(lib, "Dial.e/Dial.jsonface").toPath())).contains("Dial0.png"));
        assertEquals(480, ImageIO.read(new File(lib, "Dial.e/Dial0.png")).getWidth());
    }

    @Test
    public void e09_optionalLevelsShapeDragAndWheelInThePreview() throws Exception {
        // Setting the already selected index again fires no selection event, so Dial is reached
        // from index 1 to make a real change.
        selectIndicator(1);
        IndicatorFile dial = selectIndicator(0);
        edt(() -> { f.layersPanel.levels.setSelectedIndex(1); all(f.layerPanel.isOptional.getPanel(), JCheckBox.class).get(0).setSelected(true); });
        key(KeyEvent.VK_R); // the hand is an optional layer now
        settle();
        JCheckBox levels = all(f, JCheckBox.class).stream().filter(b -> UiStrings.showOptionalLevels().equals(b.getText())).findFirst().get();
        assertEquals(0xFF8800FF, f.preview.getPreviewImage().getRGB(240, 150)); // ticked: drawn
        // Each click toggles whether optional layers are drawn; the box starts ticked.
        edt(levels::doClick);
        settle();
        assertEquals(0xFF008080, f.preview.getPreviewImage().getRGB(240, 150)); // unticked: the disc below it
        edt(levels::doClick);
        // The radio button is found by its component name, Wide, not by its text, and it switches
        // the preview to 480 by 360.
        edt(() -> all(f, JRadioButton.class).stream().filter(b -> "Wide".equals(b.getName())).findFirst().get().doClick());
        settle();
        assertEquals(new Dimension(480, 360), f.preview.getSize());
        ru.rallerel.model.DataSourceHolder last = dial.indicator.layers.get(dial.indicator.layers.size() - 1); // the dragged one
        float x = last.center.first.number;
        edt(() -> {
            // A press at (10,10) and a drag to (40,10) are 30 pixels to the right; dispatchEvent
            // handles them at once on the EDT, so the centre can be read as soon as edt returns.
            f.preview.dispatchEvent(new MouseEvent(f.preview, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
            f.preview.dispatchEvent(new MouseEvent(f.preview, MouseEvent.MOUSE_DRAGGED, 0, 0, 40, 10, 1, false));
        });
        assertTrue(last.center.first.number > x);
        settle();
        BufferedImage shown = f.preview.getPreviewImage();
        int[] before = shown.getRGB(0, 0, shown.getWidth(), shown.getHeight(), null, 0, shown.getWidth());
        float w = last.size.first.number;
        // The arguments after WHEEL_UNIT_SCROLL are scroll amount 1 and wheel rotation 3, given
        // over the same point, and the layer's width is expected to shrink.
        edt(() -> f.preview.dispatchEvent(new java.awt.event.MouseWheelEvent(f.preview, MouseEvent.MOUSE_WHEEL, 0, 0, 40, 10, 0, false, java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 3)));
        settle();
        assertTrue(last.size.first.number < w);
        shown = f.preview.getPreviewImage(); // the smaller layer is drawn at once, with no Ctrl+R
        // The whole image is compared pixel by pixel with the copy taken before the wheel event.
        assertTrue(!java.util.Arrays.equals(before, shown.getRGB(0, 0, shown.getWidth(), shown.getHeight(), null, 0, shown.getWidth())));
    }

    @Test
    public void e10_changeLibraryReloadsFromTheChosenFolder() throws Exception {
        // Posted, since the button opens a modal file chooser, which answer then points at the
        // same library folder.
        SwingUtilities.invokeLater(() -> click(f, UiStrings.changeIndicatorLibrary()));
        answer(JDialog.class, d -> { JFileChooser c = all(d, JFileChooser.class).get(0); c.setSelectedFile(lib); c.approveSelection(); });
        settle();
        // Reloading the same folder gives the same two indicators.
        assertEquals(2, f.indicatorsPanel.indicators.getModel().getSize());
    }

    @Test
    public void e11_scriptButtonStoresTheScriptOfTheValue() throws Exception {
        IndicatorFile dial = selectIndicator(0);
        List<AbstractButton> s = all(f.indicatorPanel, AbstractButton.class);
        SwingUtilities.invokeLater(() -> s.get(s.size() - 1).doClick()); // the target ratio's
        // The editable text component takes the script, and the dialog's first checkbox sets the
        // enabled flag checked below.
        answer(TemplateDialog.class, d -> {
            all(d, JTextComponent.class).stream().filter(t -> t.isEditable()).findFirst().get().setText("0.4");
            all(d, javax.swing.JCheckBox.class).get(0).setSelected(true);
            click(d, UiStrings.ok());
        });
        key(KeyEvent.VK_R);
        settle();
        // The script's text is kept in the value's name field.
        assertEquals("0.4", dial.indicator.targetRatio.name);
        assertTrue(dial.indicator.targetRatio.enabled);
    }
    @Test
    public void e12_scriptingFeedsTheSimulatedTimeToAValueScript() throws Exception {
        IndicatorFile dial = selectIndicator(0);
        ru.rallerel.watch.data.FloatValue rotation = dial.indicator.layers.get(0).rotation;
        // The script reads the simulated seconds, so that field is added to the value's items as
        // well.
        rotation.name = "propertyValue + timeSecondsWithFraction * 6";
        rotation.items.add(ru.rallerel.watch.data.WatchField.TimeSecondsWithFraction);
        AppState.handlers.setScriptRunning(true);
        Thread.sleep(500);
        // The running engine works on its own source; two readings 300 ms apart must differ and
        // stay within 0 to 360.
        float a = f.preview.getEngine().getSource().layers.get(0).rotation.number;
        Thread.sleep(300);
        float b = f.preview.getEngine().getSource().layers.get(0).rotation.number;
        AppState.handlers.setScriptRunning(false);
        Thread.sleep(1500);
        assertTrue(a + " then " + b, a != b && a >= 0 && a < 360);
        assertEquals(0f, dial.indicator.layers.get(0).rotation.number, 0f); // the edited indicator keeps its value
    }
    @Test
    public void e13_recordedFramesBecomeTheExportedGif() throws Exception {
        selectIndicator(0);
        // Two seconds at one frame every 100 ms gives the 20 frames counted below.
        edt(() -> { f.recordSecondsField.setText("2"); f.frameIntervalField.setText("100"); f.obfuscateBox.setSelected(false); });
        AppState.handlers.setScriptRunning(true);
        Thread.sleep(300);
        edt(() -> AppState.handlers.setRecording(true));
        Thread.sleep(2500);
        AppState.handlers.setScriptRunning(false);
        Thread.sleep(1500);
        // Frames are written into the library folder as "frame" plus a three-digit number and
        // .png.
        File[] frames = lib.listFiles((d, n) -> n.matches("frame\\d{3}\\.png"));
        assertEquals(20, frames.length);
        for (File frame : frames) { // each frame a solid shade that grows with its number
            // Characters 5 to 7 hold the number: frame007.png gives 7, painted with red 84 and
            // blue 171, and red grows by 12 with each frame.
            int n = Integer.parseInt(frame.getName().substring(5, 8));
            BufferedImage shade = ImageIO.read(frame);
            java.awt.Graphics g = shade.getGraphics();
            g.setColor(new Color(n * 12, 0, 255 - n * 12));
            g.fillRect(0, 0, shade.getWidth(), shade.getHeight());
            g.dispose();
            ImageIO.write(shade, "png", frame);
        }
        key(KeyEvent.VK_E);
        // The export runs after the frames were repainted, so the GIF can only show these files.
        answer(JDialog.class, d -> click(d, UiStrings.ok()));
        settle();
        javax.imageio.ImageReader r = ImageIO.getImageReadersByFormatName("gif").next();
        r.setInput(ImageIO.createImageInputStream(new File(lib, "Dial.jsonface.gif")));
        // getNumImages(true) reads through the whole stream to count the frames.
        assertEquals(20, r.getNumImages(true));
        for (int i = 0, last = -1; i < 20; i++) { // played in the frames' name order
            int red = new Color(r.read(i).getRGB(5, 5)).getRed();
            // A strictly rising red at pixel (5,5) shows that each frame came from the next file
            // in name order.
            assertTrue("frame " + i, red > last);
            last = red;
        }
    }

    @Test
    public void e14_gradientFieldsAndColourSwatchStayInsideTheirArea() throws Exception {
        BorderPanel gradient = f.figureStylePanel.borderGradient;
        for (Component c : gradient.getComponents()) // inside the line border, none cut at the bottom
            assertTrue(c.toString(), c.getY() + c.getHeight() <= gradient.getHeight() - gradient.getInsets().bottom);
        ColorSwatch swatch = all(f.figureStylePanel.fillColor.getPanel(), ColorSwatch.class).get(0);
        BufferedImage shown = new BufferedImage(swatch.getWidth(), swatch.getHeight(), BufferedImage.TYPE_INT_RGB);
        edt(() -> { // a repaint of the swatch's left half leaves its right half as it was
            Graphics g = shown.getGraphics();
            g.setColor(new Color(0x123456));
            g.fillRect(0, 0, shown.getWidth(), shown.getHeight());
            g.clipRect(0, 0, shown.getWidth() / 2, shown.getHeight());
            swatch.paint(g);
            g.dispose();
        });
        // The alpha byte is masked off, because getRGB returns it as FF for an RGB image.
        for (int x = shown.getWidth() / 2; x < shown.getWidth(); x++)
            for (int y = 0; y < shown.getHeight(); y++) assertEquals(0x123456, shown.getRGB(x, y) & 0xFFFFFF);
    }

    @Test
    public void e15_recordingAtFrameInterval0RecordsNothing() throws Exception { // 0: the export makes a still png
        selectIndicator(0);
        edt(() -> f.frameIntervalField.setText("0"));
        AppState.handlers.setScriptRunning(true);
        Thread.sleep(300);
        try {
            edt(() -> AppState.handlers.setRecording(true));
        } finally {
            AppState.handlers.setScriptRunning(false);
        }
        Thread.sleep(1500);
        assertEquals(20, lib.listFiles((d, n) -> n.matches("frame\\d{3}\\.png")).length); // the earlier recording's
    }
    @Test
    public void e16_scriptVariablesAreMatchedByWholeName() throws Exception {
        IndicatorFile dial = selectIndicator(0);
        List<AbstractButton> s = all(f.indicatorPanel, AbstractButton.class);
        SwingUtilities.invokeLater(() -> s.get(s.size() - 1).doClick()); // the target ratio's
        // The header comment lists the script's variables, and the check below shows the Enter key
        // adding a name to that list.
        String script = "/* variables: propertyValue, timeSecondsWithFraction */\npropertyValue";
        String[] added = new String[1];
        answer(TemplateDialog.class, d -> {
            JTextComponent text = all(d, JTextComponent.class).stream().filter(t -> t.isEditable()).findFirst().get();
            text.setText(script);
            javax.swing.JList<?> fields = all(d, javax.swing.JList.class).get(0);
            // The test relies on the field list following WatchField order, so this selects
            // TimeSeconds.
            fields.setSelectedIndex(ru.rallerel.watch.data.WatchField.TimeSeconds.ordinal());
            // A released Enter key adds the selected field. timeSeconds is only a prefix of
            // timeSecondsWithFraction, so matching by whole name adds it rather than treating it
            // as already listed.
            fields.dispatchEvent(new KeyEvent(fields, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            added[0] = text.getText();
            // The text is put back before OK, so the stored script lists only propertyValue and
            // timeSecondsWithFraction.
            text.setText(script);
            click(d, UiStrings.ok());
        });
        key(KeyEvent.VK_R);
        settle();
        assertTrue(added[0], added[0].startsWith("/* variables: propertyValue, timeSecondsWithFraction, timeSeconds */"));
        // Of the listed variables, only timeSecondsWithFraction becomes a watch field in the
        // stored items.
        assertEquals(List.of(ru.rallerel.watch.data.WatchField.TimeSecondsWithFraction), dial.indicator.targetRatio.items);
    }

    @Test
    public void e17_aNewDescriptionGetsItsOwnCopiesOfTheIndications() throws Exception {
        selectIndicator(0);
        // Writes a description file with one entry whose only item has expanded set to false.
        Files.write(new File(lib, "Dial.json").toPath(), ("[{\"label\": \"Dial\", \"name\": \"A plate\", "
                + "\"footer\": {\"type\": \"Language\", \"texts\": {\"Russian\": \"Английский\", \"English\": \"English\"}}, "
                + "\"items\": [{\"value\": {\"type\": \"ValueType\", \"texts\": {\"Russian\": \"Время\", \"English\": \"Time\"}}, \"expanded\": false}]}]").getBytes("utf-8"));
        key(KeyEvent.VK_E);
        answer(SkinDialog.class, d -> {
            IndicatorEditPanel p = all(d, IndicatorEditPanel.class).get(0);
            click(d, UiStrings.newDescription()); // made from the shown one
            // The new description is at index 1. The optional tick on its first item is saved as
            // expanded true, while the original at index 0 stays false.
            p.indicatorDescriptions.setSelectedIndex(1);
            p.items.setSelectedIndex(0);
            p.isIndicationOptional.setSelected(true); // the new one's indication only
            p.indicatorDescriptions.setSelectedIndex(0);
            click(d, UiStrings.ok());
        });
        settle();
        com.google.gson.JsonArray saved = com.google.gson.JsonParser.parseString(new String(Files.readAllBytes(new File(lib, "Dial.json").toPath()), "utf-8")).getAsJsonArray();
        assertEquals(2, saved.size());
        assertEquals(false, saved.get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("expanded").getAsBoolean());
        assertEquals(true, saved.get(1).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("expanded").getAsBoolean());
    }

    @Test
    public void e18_aTextMissingInOneLanguageIsWrittenAsALineTheReloadReads() throws Exception {
        selectIndicator(0);
        Path descriptions = new File("skin.descriptions").toPath(); // "Sport" has no Russian name
        // The line Sport is inserted after Basic under Family.en.
        Files.write(descriptions, new String(Files.readAllBytes(descriptions), "utf-8").replace("Family.en\nBasic\n", "Family.en\nBasic\nSport\n").getBytes("utf-8"));
        key(KeyEvent.VK_E);
        // Polls up to ten seconds for a showing SkinDialog owned by the frame, since E was posted
        // without waiting.
        for (int i = 0; i < 200 && all(f.getOwnedWindows()).isEmpty(); i++) Thread.sleep(50);
        // The family button opens a modal TextDialog over the SkinDialog, so the click is posted
        // for answer to handle.
        SwingUtilities.invokeLater(() -> click(all(f.getOwnedWindows()).get(0), UiStrings.family()));
        answer(ru.rallerel.colorpicker.TextDialog.class, d -> { // a new family, named in both languages
            all(d, JTextField.class).get(0).setText("Детские");
            all(d, JTextField.class).get(1).setText("Kids");
            click(d, UiStrings.ok());
        });
        answer(SkinDialog.class, d -> click(d, UiStrings.cancel()));
        key(KeyEvent.VK_E); // read again
        answer(SkinDialog.class, d -> click(d, UiStrings.cancel()));
        List<?> families = AppState.palette.getEntries(app.text.model.StyleProperty.Family);
        // After the reload there are three families, with Sport at index 1 and the new one at
        // index 2.
        assertEquals(3, families.size());
        // The file gives Sport no Russian name, and its Russian text is expected to read Sport.
        assertEquals("Sport", ((app.text.model.TextValue) families.get(1)).getText(ru.rallerel.common.Language.Russian));
        assertEquals("Детские", ((app.text.model.TextValue) families.get(2)).getText(ru.rallerel.common.Language.Russian));
        assertEquals("Kids", ((app.text.model.TextValue) families.get(2)).getText(ru.rallerel.common.Language.English));
    }

    /**
     * Collects the showing SkinDialogs among the given windows; it is used to find the export
     * dialog owned by the main frame.
     */
    static List<SkinDialog> all(Window[] windows) {
        List<SkinDialog> out = new ArrayList<>();
        for (Window w : windows) if (w instanceof SkinDialog && w.isShowing()) out.add((SkinDialog) w);
        return out;
    }
}
