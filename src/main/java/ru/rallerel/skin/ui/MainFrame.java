/*
 * Builds the main editor window. On the left is a preview area topped by a row of shape radio
 * buttons. Along the bottom is a bar with status text, a button that reloads the skin and a date
 * label. To the right is a vertically scrolled region of three equal columns: indicator, scripting
 * and recording options; the selected layer with its extension and mask-figure tabs; and a card
 * per layer type. Listeners created here pass clicks to the preview or to AppState.handlers, and
 * addFrameListener later joins the editing panels to one value listener.
 */
package ru.rallerel.skin.ui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import ru.rallerel.core.ValueListener;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.model.FigureLayer;
import ru.rallerel.model.ImageLayer;
import ru.rallerel.model.TrackLayer;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.binding.ScriptPreviewController;
import ru.rallerel.skin.ui.panel.FigureStylePanel;
import ru.rallerel.skin.ui.panel.GeneralSettingsPanel;
import ru.rallerel.skin.ui.panel.LayerPanel;
import ru.rallerel.skin.ui.panel.ListPanel;
import ru.rallerel.skin.ui.panel.LayerListPanel;
import ru.rallerel.skin.ui.panel.MultiFieldPanel;
import ru.rallerel.skin.ui.panel.PercentValuePanel;
import ru.rallerel.skin.ui.panel.TrackFiguresPanel;

public final class MainFrame extends JFrame {
    /**
     * Passes the same listener to each of the six editing panels so that their changes reach one
     * receiver; the list panels and the preview are not bound here.
     */
    public final void addFrameListener(ValueListener listener) {
        this.indicatorPanel.bindModel(listener);
        this.layerPanel.bindModel(listener);
        this.trackPanel.bindModel(listener);
        this.imagePanel.bindModel(listener);
        this.trackTabs.bindModel(listener);
        this.figureStylePanel.bindModel(listener);
    }

    public PreviewPanel preview = new PreviewPanel();
    public ListPanel indicatorsPanel = new ListPanel();
    public PercentValuePanel indicatorPanel;
    public LayerListPanel layersPanel = new LayerListPanel();
    public LayerPanel layerPanel;
    public MultiFieldPanel trackPanel;
    public GeneralSettingsPanel imagePanel = new GeneralSettingsPanel();
    public TrackFiguresPanel trackTabs;
    public FigureStylePanel figureStylePanel;
    public CardLayout imageCards = new CardLayout();
    public CardLayout figureCards = new CardLayout();
    public ThrottledLabel statusBar = new ThrottledLabel("*");
    public ThrottledLabel dateLabel = new ThrottledLabel("*");
    private JButton runButton = new JButton();
    public JCheckBox obfuscateBox = new JCheckBox(UiStrings.sampleLabel());
    public JCheckBox recordButton = new JCheckBox();
    public JTextField recordSecondsField = new JTextField();
    public JTextField frameIntervalField = new JTextField();

    public MainFrame(AngleDirection axis) {
        // 0 is DO_NOTHING_ON_CLOSE, so the close box neither hides nor disposes the frame on its
        // own.
        setDefaultCloseOperation(0);
        // These panels need the angle direction, so they are built here rather than in field
        // initializers.
        this.layerPanel = new LayerPanel(axis);
        this.indicatorPanel = new PercentValuePanel(axis);
        this.trackTabs = new TrackFiguresPanel(axis);
        this.trackPanel = new MultiFieldPanel(axis);
        this.figureStylePanel = new FigureStylePanel(axis);
        JPanel jPanel2 = new ScrollablePanel();
        JPanel jPanel3 = new JPanel();
        JPanel jPanel4 = new JPanel();
        JPanel jPanel = new JPanel();
        JPanel jPanel5 = new JPanel();
        JPanel jPanel6 = new JPanel();
        ScrollablePanel jPanel7 = new ScrollablePanel();
        ButtonGroup jRadioButtonMenuItems = new ButtonGroup();
        // Creates one radio button per ShapeKind constant, in declaration order. The buttons share
        // a ButtonGroup so only one can be selected, and GridLayout(1, 0) lays them out in a
        // single row.
        ShapeKind[] shapes = ShapeKind.values();
        JRadioButton[] jButtons = new JRadioButton[shapes.length];
        jPanel5.setLayout(new GridLayout(1, 0));
        LayoutBuilder b = new LayoutBuilder(getContentPane());
        for (int i = 0; i < shapes.length; i++) {
            ShapeKind shape = shapes[i];
            jButtons[i] = new JRadioButton();
            jButtons[i].setText(UiStrings.shapeTypeName(shape));
            jRadioButtonMenuItems.add(jButtons[i]);
            jPanel5.add(jButtons[i]);
            // ShapeSelectAction turns this name back into the constant with valueOf, so the name
            // must stay exactly the constant's name.
            jButtons[i].setName(shape.name());
            if (shape == ShapeKind.Square) {
                jButtons[i].setSelected(true);
            }
            jButtons[i].addActionListener(new ShapeSelectAction(this));
        }
        this.recordSecondsField.setText("2");
        this.frameIntervalField.setText("50");
        this.obfuscateBox.setSelected(true);
        this.runButton.setText(UiStrings.changeIndicatorLibrary());
        ScrollablePanel jPanel8 = new ScrollablePanel();
        JScrollPane scroll = new JScrollPane(jPanel8);
        // A CardLayout holding a single child stretches the scroll pane over all of jPanel4.
        jPanel4.setLayout(new CardLayout());
        jPanel4.add(scroll);
        b.add(jPanel3).left(0).top(0).above(jPanel, 0);
        LayoutBuilder previewLayout = new LayoutBuilder(jPanel3);
        previewLayout.add(jPanel5).centerHorizontally().top(5);
        previewLayout.add(this.preview).left(5).right(5).bottom(5);
        b.add(jPanel).bottom(0).fillWidth();
        LayoutBuilder barLayout = new LayoutBuilder(jPanel);
        barLayout.add(this.statusBar).left(5).top(5);
        barLayout.add(this.runButton).top(5).bottom(5).right(20);
        barLayout.add(this.dateLabel).top(5).centerHorizontally();
        // jPanel4 spans from the preview column to the frame's right edge and, like the preview
        // column, stops at the bottom bar.
        b.add(jPanel4).rightOf(jPanel3, 0).right(0).top(0).above(jPanel, 0);
        // Three columns, each a third of the scrolled area
        LayoutBuilder columns = new LayoutBuilder(jPanel8);
        columns.add(jPanel6).left(5).fillHeight().widthPercent(33);
        JLabel listLabel = new JLabel(UiStrings.indicatorListTitle());
        JLabel label = new JLabel(UiStrings.interval());
        JLabel label2 = new JLabel(UiStrings.time());
        // Only the indicator list component inside indicatorsPanel is placed in the window.
        JScrollPane scroll1 = new JScrollPane(this.indicatorsPanel.indicators);
        JPanel panel = new JPanel();
        JPanel panel2 = new JPanel();
        JCheckBox scriptingBox = new JCheckBox();
        JCheckBox levelsBox = new JCheckBox();
        this.recordButton.setText(UiStrings.recordFrames());
        scriptingBox.setText(UiStrings.scriptingState());
        levelsBox.setText(UiStrings.showOptionalLevels());
        levelsBox.setSelected(true);
        // Toggling the scripting box sets script running in AppState.handlers through
        // CheckBoxAction.
        scriptingBox.addActionListener(new CheckBoxAction(this, scriptingBox));
        levelsBox.addActionListener(new CheckBoxListener(this, levelsBox));
        this.recordButton.addActionListener(new OptionListener(this));
        LayoutBuilder layout = new LayoutBuilder(jPanel6);
        LayoutBuilder checksLayout = new LayoutBuilder(panel);
        // The flag is read only once, here. With a script preview available the sample box is left
        // out of the window; otherwise it sits above the scripting box.
        if (ScriptPreviewController.scriptAvailable) {
            checksLayout.add(scriptingBox).top(5).centerHorizontally();
        }
        else {
            checksLayout.add(this.obfuscateBox).top(5).centerHorizontally();
            checksLayout.add(scriptingBox).below(this.obfuscateBox, 5).centerHorizontally();
        }
        // Both branches place scriptingBox, so levelsBox always has its anchor.
        checksLayout.add(levelsBox).below(scriptingBox, 5).centerHorizontally();
        LayoutBuilder recordLayout = new LayoutBuilder(panel2);
        recordLayout.add(this.recordButton).top(5).left(5);
        // The time field is also placed right of the interval label, so both fields start at the
        // same x.
        recordLayout.add(label2).below(this.recordButton, 5).left(0);
        recordLayout.add(this.recordSecondsField).below(this.recordButton, 5).rightOf(label, 3).right(2);
        recordLayout.add(label).below(this.recordSecondsField, 5).left(0);
        recordLayout.add(this.frameIntervalField).below(this.recordSecondsField, 5).rightOf(label, 3).right(2);
        layout.add(panel).top(0).left(0);
        layout.add(panel2).top(0).rightOf(panel, 10).right(0);
        layout.add(listLabel).below(panel2, 5).centerHorizontally();
        layout.add(scroll1).below(listLabel, 5).left(5).right(5);
        layout.add(this.indicatorPanel).below(scroll1, 5).left(5).right(5);
        layout.add(this.layersPanel).below(this.indicatorPanel, 5).left(5).right(5);
        columns.add(jPanel7).rightOf(jPanel6, 0).fillHeight().widthPercent(33);
        JTabbedPane jTabbedPane = new JTabbedPane();
        JLabel label3 = new JLabel(UiStrings.selectedLayer());
        JPanel jPanel9 = new JPanel();
        JPanel jPanel10 = new JPanel();
        JPanel ch = new JPanel();
        // Cards are named by layer class simple name. The first card added, an empty figure-layer
        // card, shows until another is chosen, since figure styling is in the third column
        // instead.
        jPanel9.setLayout(this.imageCards);
        jPanel9.add(FigureLayer.class.getSimpleName(), jPanel10);
        jPanel9.add(ImageLayer.class.getSimpleName(), this.imagePanel);
        jPanel9.add(TrackLayer.class.getSimpleName(), this.trackPanel);
        LayoutBuilder maskLayout = new LayoutBuilder(ch);
        maskLayout.add(this.layerPanel.maskFigurePanel).top(5).fillWidth();
        maskLayout.add(this.layerPanel.maskFigurePanel.figureSuccessorsPanel).below(this.layerPanel.maskFigurePanel, 5).fillWidth();
        jTabbedPane.addTab(UiStrings.layerExtensions(), jPanel9);
        jTabbedPane.addTab(UiStrings.maskFigure(), ch);
        LayoutBuilder layerLayout = new LayoutBuilder(jPanel7);
        layerLayout.add(label3).top(5).centerHorizontally();
        layerLayout.add(this.layerPanel).below(label3, 5).left(5).right(5);
        layerLayout.add(jTabbedPane).below(this.layerPanel, 5).left(5).right(5);
        columns.add(jPanel2).rightOf(jPanel7, 0).fillHeight().widthPercent(33);
        JPanel jPanel11 = new JPanel();
        // Uses the same card names with a different mapping: image layers get an empty card, which
        // shows first, figure layers get the style panel and track layers get the track tabs.
        jPanel2.setLayout(this.figureCards);
        jPanel2.add(ImageLayer.class.getSimpleName(), jPanel11);
        jPanel2.add(FigureLayer.class.getSimpleName(), this.figureStylePanel);
        jPanel2.add(TrackLayer.class.getSimpleName(), this.trackTabs);
        jPanel.setBackground(Color.cyan);
        // The shade is derived from jPanel3's default background before that background is
        // changed, and the preview and the middle column share it.
        Color background = jPanel3.getBackground();
        Color c = background.darker();
        jPanel3.setBackground(c);
        jPanel7.setBackground(c);
        // Changing the track tab reports the new index to AppState.handlers; the run button
        // reloads the skin.
        this.trackTabs.addChangeListener(new TabChangeAction(this));
        this.runButton.addActionListener(new ResetAction(this));
    }

    /**
     * Sizes the frame to 1200 by 600 and centres it in the default screen's bounds minus its
     * insets. For a 1920 by 1080 screen at 0,0 with a 40 pixel bottom inset, x = (1920 - 1200) / 2
     * = 360 and y = (1080 - 600 - 40) / 2 = 220. A screen smaller than the frame gives negative
     * offsets.
     */
    public final void centerOnScreen() {
        Toolkit tk = Toolkit.getDefaultToolkit();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gd = ge.getDefaultScreenDevice();
        GraphicsConfiguration gc = gd.getDefaultConfiguration();
        Rectangle screen = gc.getBounds();
        Insets screenInsets = tk.getScreenInsets(gc);
        setSize(1200, 600);
        setLocation(screen.x + screenInsets.left + (screen.width - 1200 - screenInsets.right - screenInsets.left) / 2,
                screen.y + screenInsets.top + (screen.height - 600 - screenInsets.top - screenInsets.bottom) / 2);
    }
}
