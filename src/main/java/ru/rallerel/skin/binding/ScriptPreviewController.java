/*
 * Binds the skin editor's panels to the loaded indicator model and drives the live preview,
 * editing shortcuts, exports and the script simulation. attachModel builds a tree of BindingNode
 * and ItemNode objects that mirrors the model's nesting: indicators, then layers, then masks,
 * figure operations and track form/pattern operations, each tied to the panel that edits it.
 * Selection methods push a list index into the matching group node, and keyboard shortcuts
 * arriving through valueChanged edit, copy, paste, delete or re-type items through those nodes.
 * The refreshEnabled flag is shared by these paths and by canClose to track unsaved changes. The
 * script path runs runScript on a worker thread while scriptStopped stays false, optionally
 * filling recordedFrames for later GIF export.
 */
package ru.rallerel.skin.binding;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.JOptionPane;

import app.export.Equality;
import app.timestarter.KeyBuilder;
import lib.watch.engine.clock.ClockSimulator;
import lib.watch.engine.data.DataSources;
import lib.watch.engine.script.ScriptRunner;
import lib.watch.engine.sensor.type.SwitchState;
import lib.watch.engine.skin.LoadedSkin;
import lib.watch.engine.state.WeatherState;
import app.monitor.events.FrameTimer;
import app.monitor.events.NetworkState;
import app.timestarter.core.weather.model.ForecastEntry;
import app.timestarter.core.weather.model.ForecastHeader;
import app.timestarter.core.weather.model.WeatherCondition;
import ru.rallerel.a.binding.ConstantBinding;
import ru.rallerel.a.binding.LayerListBinding;
import ru.rallerel.a.node.BindingNode;
import ru.rallerel.a.node.ItemNode;
import ru.rallerel.a.node.NodeResult;
import ru.rallerel.core.ValueListener;
import ru.rallerel.model.Composite;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.FigureLayer;
import ru.rallerel.model.FigureOperation;
import ru.rallerel.model.ImageLayer;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.OperationType;
import ru.rallerel.model.Paint;
import ru.rallerel.model.TrackLayer;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.WatchField;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueRange;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.colorpicker.CloseGuard;
import ru.rallerel.colorpicker.CtrlKeyListener;
import ru.rallerel.colorpicker.KeyCodeListener;
import ru.rallerel.shell.Logger;
import ru.rallerel.shell.WorkerThread;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.data.DataModel;
import ru.rallerel.skin.data.IndicatorFile;
import ru.rallerel.skin.data.LayerItem;
import ru.rallerel.skin.ui.EditorListener;
import ru.rallerel.skin.ui.PreviewPanel;
import ru.rallerel.skin.ui.TemplateDialog;
import ru.rallerel.skin.ui.controls.ControlChangeListener;
import ru.rallerel.skin.ui.controls.ControlPanel;
import ru.rallerel.skin.ui.controls.DualFieldPanel;
import ru.rallerel.skin.ui.panel.FigureStylePanel;

public final class ScriptPreviewController implements KeyCodeListener, EditorListener, CloseGuard
{

   /**
    * True when Class.forName finds the class named in the static block; it switches every ItemNode
    * key in attachModel between its short and long form, and lets exportAnimation skip the palette
    * check.
    */
   public static final boolean scriptAvailable;

   // short property names are used when ru.rallerel.a.a.a is present
   static
   {
      // Stays false when the lookup throws ClassNotFoundException, which the empty catch swallows;
      // Class.forName never returns null, so a successful lookup always yields true.
      boolean available = false;
      try
      {
         available = Class.forName("ru.rallerel.a.a.a") != null;
      }
      catch (ClassNotFoundException ex)
      {}
      scriptAvailable = available;
   }

   /**
    * Model handed in by attachModel and passed unchanged to every bind, insert, update, evaluate
    * and removeAt call on the node tree.
    */
   private AngleDirection model;

   /**
    * Which owner of figure operations the F, C, V, D and O shortcuts and the operation methods act
    * on; selectLayer and selectTrack set it, and null (for image layers or before any layer is
    * chosen) makes most of those paths return early.
    */
   private LayerKind currentHost;

   /**
    * What the preview currently shows, set by selectIndicator, applyLayer and applyFigure; the R
    * shortcut reads it to decide which toggle method to call.
    */
   private ItemKind selectionKind;

   /**
    * In-editor clipboard: the C shortcut stores a reference to the focused list's item here, and V
    * checks its type before pasting.
    */
   Object selectedItem;

   /**
    * Set to true by the V shortcut just before it runs the same binding action used for editing,
    * so a paste goes through the I, L, M or F handler path.
    */
   boolean pendingEdit;

   /**
    * Holds the inverse of the last value given to setRefreshEnabled; false means there are unsaved
    * changes, which is what canClose checks before allowing the window to close.
    */
   private boolean refreshEnabled = true;

   /**
    * Worker that setScriptRunning queues script tasks onto, keeping the simulation loop off the
    * thread that handles the shortcut.
    */
   private WorkerThread scriptThread = new WorkerThread("Script enabler thread", true, new Logger(true));

   /**
    * Polled by the outer loop of runScript; setScriptRunning(false) sets it so the loop finishes
    * its current one-second pass and then stops.
    */
   boolean scriptStopped;

   /**
    * Recording buffer shared between setRecording and the runScript loop, always read and written
    * inside synchronized(this); null means no recording is active.
    */
   BufferedImage[] recordedFrames;

   /**
    * Next free slot in recordedFrames; reset to zero whenever setRecording allocates a new buffer.
    */
   int frameCount;

   /**
    * Both values are parsed from text fields in setRecording and only used to size recordedFrames.
    */
   private int recordSeconds;

   private int recordFps;

   /**
    * Each of these four flags belongs to one toggle method; it is set when a selection attempt
    * fails and is cleared on the next toggle, which restores the list's previous selection instead
    * of trying again.
    */
   private boolean indicatorPaused;

   private boolean layerPaused;

   private boolean operationPaused;

   private boolean maskPaused;

   /**
    * Listener registered on the main frame in attachModel; it is built around this controller.
    */
   private ValueListener keyHandler = new RefreshListener(this);

   // UI Mapping

   private BindingNode rootTree;

   /**
    * Nodes for the indicator list, its per-index group and the selected indicator; other methods
    * read indicatorList.value and indicatorSelector.value directly, so they only hold data after
    * attachModel has run.
    */
   ItemNode indicatorList;

   private ItemNode indicatorGroup;

   ItemNode indicatorSelector;

   BindingNode layerTree;

   private ItemNode levelList;

   private ItemNode levelGroup;

   private ItemNode layerList;

   private ItemNode maskList;

   private ItemNode maskGroup;

   private ItemNode maskFigure;

   private ItemNode figureList;

   private ItemNode figureOps;

   private ItemNode figureOpsList;

   private ItemNode figureOpsGroup;

   private ItemNode figurePanelView;

   private ItemNode paintList;

   private ItemNode trackLayers;

   private ItemNode patternLayers;

   private ItemNode formList;

   private ItemNode formOpsList;

   private ItemNode formOpsGroup;

   private ItemNode formFigure;

   private ItemNode formPaint;

   private ItemNode patternOps;

   private ItemNode patternOpsList;

   private ItemNode patternOpsGroup;

   private ItemNode patternFigure;

   private ItemNode patternPaint;

   // ItemNode init

   public final void attachModel(AngleDirection model)
   {
      // Must run once before any other instance method, because every node field stays null until
      // here. The order is: create the nodes, link them into a tree, register listeners, then load
      // the data with rootTree.update.
      this.model = model;

      // Makes this controller the preview's EditorListener, so drags in the preview arrive as
      // setFigurePosition and setFigureScale.
      AppState.mainFrame.preview.setListener(this);
      AppState.mainFrame.addFrameListener(keyHandler);

      // Add mapping elements
      rootTree = new BindingNode(new ConstantBinding(AppState.dataModel), AppState.mainFrame.indicatorsPanel, null);
      // Named nodes use the short key when scriptAvailable is true and the long key otherwise;
      // ItemNode(null) creates the group nodes that hold the element chosen by index from the list
      // node above them.
      indicatorList = new ItemNode(scriptAvailable ? "b" : "indicators", null, null);
      indicatorGroup = new ItemNode(null);
      indicatorSelector = new ItemNode(scriptAvailable ? "b" : "indicator", AppState.mainFrame.indicatorPanel, null);
      layerTree = new BindingNode(new LayerListBinding(), AppState.mainFrame.layersPanel, null);
      levelList = new ItemNode(scriptAvailable ? "b" : "levels", null, null);
      levelGroup = new ItemNode(null);
      layerList = new ItemNode(scriptAvailable ? "b" : "layer", AppState.mainFrame.layerPanel, null);
      maskList = new ItemNode(scriptAvailable ? "n" : "mask", null, null);
      maskGroup = new ItemNode(null);
      maskFigure = new ItemNode(scriptAvailable ? "a" : "figure", AppState.mainFrame.layerPanel.maskFigurePanel, null);

      // These three nodes are keyed by a layer class rather than a name: FigureLayer feeds the
      // figure style panel, ImageLayer feeds imagePanel, and TrackLayer feeds trackPanel, whatever
      // their field names suggest.
      figureList = new ItemNode(FigureLayer.class, null, null);
      trackLayers = new ItemNode(ImageLayer.class, AppState.mainFrame.imagePanel, null);
      patternLayers = new ItemNode(TrackLayer.class, AppState.mainFrame.trackPanel, null);
      figureOps = new ItemNode(scriptAvailable ? "a" : "figure", AppState.mainFrame.figureStylePanel.operationsPanel,
            null);
      paintList = new ItemNode(scriptAvailable ? "a" : "paint", AppState.mainFrame.figureStylePanel, null);
      figureOpsList = new ItemNode(scriptAvailable ? "b" : "figureOperations", null, null);
      figureOpsGroup = new ItemNode(null);
      figurePanelView = new ItemNode(scriptAvailable ? "a" : "figure", AppState.mainFrame.figureStylePanel.figurePanel,
            null);
      formList = new ItemNode(scriptAvailable ? "c" : "form", AppState.mainFrame.trackTabs.form.operationsPanel, null);
      formPaint = new ItemNode(scriptAvailable ? "a" : "paint", AppState.mainFrame.trackTabs.form, null);
      formOpsList = new ItemNode(scriptAvailable ? "b" : "figureOperations", null, null);
      formOpsGroup = new ItemNode(null);
      formFigure = new ItemNode(scriptAvailable ? "a" : "figure", AppState.mainFrame.trackTabs.form.figurePanel, null);
      patternOps = new ItemNode(scriptAvailable ? "o" : "pattern", AppState.mainFrame.trackTabs.pattern.operationsPanel,
            null);
      patternPaint = new ItemNode(scriptAvailable ? "a" : "paint", AppState.mainFrame.trackTabs.pattern, null);
      patternOpsList = new ItemNode(scriptAvailable ? "b" : "figureOperations", null, null);
      patternOpsGroup = new ItemNode(null);
      patternFigure = new ItemNode(scriptAvailable ? "a" : "figure", AppState.mainFrame.trackTabs.pattern.figurePanel,
            null);

      // Build mapping tree
      rootTree.children.add(indicatorList);
      // Resulting chain: root, indicator list, indicator group, selected indicator, layer tree,
      // level list, level group, layer. Under the layer hang the mask branch and the three
      // class-keyed branches. The TrackLayer branch splits into form and pattern, and each has its
      // own paint node and operation list.
      indicatorList.children.add(indicatorGroup);
      indicatorGroup.children.add(indicatorSelector);
      indicatorSelector.children.add(layerTree);
      layerTree.children.add(levelList);
      levelList.children.add(levelGroup);
      levelGroup.children.add(layerList);
      layerList.children.add(maskList);
      layerList.children.add(figureList);
      layerList.children.add(trackLayers);
      layerList.children.add(patternLayers);
      maskList.children.add(maskGroup);
      maskGroup.children.add(maskFigure);
      figureList.children.add(figureOps);
      figureOps.children.add(paintList);
      figureOps.children.add(figureOpsList);
      figureOpsList.children.add(figureOpsGroup);
      figureOpsGroup.children.add(figurePanelView);
      patternLayers.children.add(formList);
      formList.children.add(formOpsList);
      formList.children.add(formPaint);
      formOpsList.children.add(formOpsGroup);
      formOpsGroup.children.add(formFigure);
      patternLayers.children.add(patternOps);
      patternOps.children.add(patternOpsList);
      patternOps.children.add(patternPaint);
      patternOpsList.children.add(patternOpsGroup);
      patternOpsGroup.children.add(patternFigure);

      // Keyboard shortcuts
      Toolkit.getDefaultToolkit().addAWTEventListener(new CtrlKeyListener(this), AWTEvent.KEY_EVENT_MASK);
      // Capture figure updates and forward to binding
      // single instance of listener for all panels
      SelectionListener listener = new SelectionListener(this);
      // One SelectionListener instance is shared by every panel, so a change in any control
      // reaches the same controller.
      attachListeners(AppState.mainFrame.imagePanel, listener);
      attachListeners(AppState.mainFrame.indicatorPanel, listener);
      attachListeners(AppState.mainFrame.layerPanel, listener);
      attachListeners(AppState.mainFrame.figureStylePanel, listener);
      attachListeners(AppState.mainFrame.trackPanel, listener);
      attachListeners(AppState.mainFrame.figureStylePanel.figurePanel, listener);
      attachListeners(AppState.mainFrame.trackTabs.form, listener);
      attachListeners(AppState.mainFrame.trackTabs.pattern, listener);
      attachListeners(AppState.mainFrame.trackTabs.form.figurePanel, listener);
      attachListeners(AppState.mainFrame.trackTabs.pattern.figurePanel, listener);

      // for figures
      for (KeyBuilder editor : (List<KeyBuilder>) AppState.mainFrame.layerPanel.maskFigurePanel.getChildPanels())
      {
         // Figure editors inside the four figure panels are separate KeyBuilder objects returned
         // by getChildPanels, so they get listeners in their own pass.
         attachListeners(editor, listener);
      }
      for (KeyBuilder editor : (List<KeyBuilder>) AppState.mainFrame.figureStylePanel.figurePanel.getChildPanels())
      {
         attachListeners(editor, listener);
      }
      for (KeyBuilder editor : (List<KeyBuilder>) AppState.mainFrame.trackTabs.form.figurePanel.getChildPanels())
      {
         attachListeners(editor, listener);
      }
      for (KeyBuilder editor : (List<KeyBuilder>) AppState.mainFrame.trackTabs.pattern.figurePanel.getChildPanels())
      {
         attachListeners(editor, listener);
      }

      // load data into the bindings
      rootTree.update(AppState.dataModel, false, model);
      // The preview's cache directory follows AppState.skinFile, and reloadSkin resets it whenever
      // that directory changes.
      AppState.mainFrame.preview.setCacheDir(AppState.skinFile);
   }

   // Model actions

   public final void reloadSkin()
   {
      // Stops without touching the bindings when loading fails. On success it repoints skinFile at
      // the library directory and reloads the whole tree from the root, so any node values bound
      // earlier are replaced.
      if (!AppState.settings.loadIndicators(true))
      {
         return;
      }
      AppState.skinFile = AppState.settings.getLibraryDir();
      AppState.mainFrame.preview.setCacheDir(AppState.skinFile);
      // load data into the bindings
      rootTree.update(AppState.dataModel, false, model);
   }

   /**
    * Walks the editor's public instance fields by reflection. ControlPanel fields get the
    * listener, DualFieldPanel fields get it on both their min and max fields, and nested
    * KeyBuilder fields are handled recursively. Any exception, including a null field value, is
    * rethrown as a RuntimeException.
    */
   private void attachListeners(KeyBuilder editor, ControlChangeListener listener)
   {
      try
      {
         for (Field field : editor.getClass().getFields())
         {
            // getFields already returns only public fields, including inherited ones, so the real
            // filter here is the static check.
            if (Modifier.isStatic(field.getModifiers()) || !Modifier.isPublic(field.getModifiers()))
            {
               continue;
            }
            if (ControlPanel.class.isAssignableFrom(field.getType()))
            {
               ControlPanel control = (ControlPanel) field.get(editor);
               control.addChangeListener(listener);
            }
            else if (DualFieldPanel.class.isAssignableFrom(field.getType()))
            {
               DualFieldPanel dual = (DualFieldPanel) field.get(editor);
               dual.getMinField().addChangeListener(listener);
               dual.getMaxField().addChangeListener(listener);
            }
            else if (KeyBuilder.class.isAssignableFrom(field.getType()))
            {
               attachListeners((KeyBuilder) field.get(editor), listener);
            }
         }
      }
      catch (Exception ex)
      {
         throw new RuntimeException("Problem enumerating fields", ex);
      }
   }

   /**
    * Picks the group node, backing list, owner node, figure node and JList for either the mask
    * list or the current host's operation list, then binds that group through an ItemListHandler.
    * It returns false without binding when the host is null on the non-mask path or when the
    * owning node has no value yet.
    */
   private boolean runHostAction(LayerKind host, boolean isMask)
   {
      ItemNode group;
      List items;
      ItemNode owner;
      ItemNode figures;
      JList jList;
      if (isMask)
      {
         // The mask path ignores host entirely, which is why the V shortcut can call this with a
         // null host.
         group = maskGroup;
         items = (List) maskList.value;
         owner = layerList;
         figures = null;
         jList = AppState.mainFrame.layerPanel.mask;
      }
      else
      {
         if (host == null)
         {
            return false;
         }
         switch (host)
         {
         case FigureLayer:
            if (figureOps.value == null)
            {
               return false;
            }
            group = figureOpsGroup;
            items = ((Composite) figureOps.value).figureOperations;
            owner = figureOps;
            figures = figureList;
            jList = AppState.mainFrame.figureStylePanel.operationsPanel.figureOperations;
            break;
         case TrackLayerForm:
            if (formList.value == null)
            {
               return false;
            }
            group = formOpsGroup;
            items = ((Composite) formList.value).figureOperations;
            owner = formList;
            // Both the form and the pattern cases use patternLayers, the TrackLayer node, as the
            // figure node.
            figures = patternLayers;
            jList = AppState.mainFrame.trackTabs.form.operationsPanel.figureOperations;
            break;
         case TrackLayerPattern:
            if (patternOps.value == null)
            {
               return false;
            }
            group = patternOpsGroup;
            items = ((Composite) patternOps.value).figureOperations;
            owner = patternOps;
            figures = patternLayers;
            jList = AppState.mainFrame.trackTabs.pattern.operationsPanel.figureOperations;
            break;
         default:
            throw new IllegalStateException("Figure host " + host + " support is not implemented");
         }
      }
      return group.bindElement(owner, figures, model, new ItemListHandler(this, items, jList));
   }

   /**
    * Names are built in OperationType.values() order, so the index of a chosen name maps straight
    * back to its constant in askFigureType.
    */
   static String[] figureTypeNames()
   {
      OperationType[] values = OperationType.values();
      String[] names = new String[values.length];
      for (int i = 0; i < values.length; ++i)
      {
         names[i] = UiStrings.operationName(values[i]);
      }
      return names;
   }

   /**
    * Binds the level group under the layer tree with the selected indicator as context; the L and
    * V shortcuts call this.
    */
   private boolean editLayer()
   {
      return levelGroup.bindElement(layerTree, indicatorSelector, model, new LayerHandler(this));
   }

   private boolean editIndicator()
   {
      return indicatorGroup.bindElement(rootTree, null, model, new IndicatorHandler(this));
   }

   // UI actions

   public final boolean selectIndicator(int idx)
   {
      // Inserts the chosen index into the indicator group and reports any error by its message. A
      // clean editor (refreshEnabled true) becomes dirty when result.flag is true. The preview
      // reloads only if the indicator has at least one layer, so an empty indicator leaves the
      // previous preview and selectionKind unchanged.
      AppState.mainFrame.statusBar.flash();
      NodeResult result = indicatorGroup.insert(idx, indicatorList, model);
      if (result.name != null)
      {
         showError(result.name);
         return false;
      }
      if (refreshEnabled)
      {
         setRefreshEnabled(result.flag);
      }
      IndicatorSettings settings = ((IndicatorFile) indicatorGroup.value).indicator;
      if (settings.layers.size() != 0)
      {
         AppState.mainFrame.preview.reloadDocument(settings, false);
         selectionKind = ItemKind.Indicator;
      }
      return true;
   }

   /**
    * Items without a layer are skipped and still count as success. Otherwise currentHost is
    * derived from the layer type before inserting: a TrackLayer uses the track tab index, with 0
    * giving TrackLayerForm and anything else TrackLayerPattern, and an ImageLayer clears the host.
    */
   public final boolean selectLayer(int idx)
   {
      AppState.mainFrame.statusBar.flash();
      LayerItem item = (LayerItem) ((List) levelList.value).get(idx);
      if (item.layer != null)
      {
         if (item.layer instanceof FigureLayer)
         {
            currentHost = LayerKind.FigureLayer;
         }
         else if (item.layer instanceof TrackLayer)
         {
            if (AppState.mainFrame.trackTabs.getSelectedIndex() == 0)
            {
               currentHost = LayerKind.TrackLayerForm;
            }
            else
            {
               currentHost = LayerKind.TrackLayerPattern;
            }
         }
         else if (item.layer instanceof ImageLayer)
         {
            currentHost = null;
         }
         NodeResult result = levelGroup.insert(idx, levelList, model);
         if (result.name != null)
         {
            showError(result.name);
            return false;
         }
         if (refreshEnabled)
         {
            setRefreshEnabled(result.flag);
         }
         // The layer's simple class name doubles as the card id in both card layouts, so each card
         // must be registered under that exact class name.
         String cardid = item.layer.getClass().getSimpleName();
         AppState.mainFrame.imageCards.show(AppState.mainFrame.imagePanel.getParent(), cardid);
         AppState.mainFrame.figureCards.show(AppState.mainFrame.figureStylePanel.getParent(), cardid);
         return true;
      }
      return true;
   }

   /**
    * Previews the layer held by the level group, not the list item at idx; that item is only used
    * to skip entries without a layer and to pass true to reloadDocument for track layers.
    */
   public final void applyLayer(int idx)
   {
      AppState.mainFrame.statusBar.flash();
      LayerItem item = (LayerItem) ((List) levelList.value).get(idx);
      if (item.layer != null)
      {
         DataSourceHolder holder = ((LayerItem) levelGroup.value).layer;
         boolean isMask = item.layer instanceof TrackLayer;
         IndicatorSettings settings = createFigureLayer(holder, null);
         AppState.mainFrame.preview.reloadDocument(settings, isMask);
         selectionKind = ItemKind.Layer;
      }
   }

   /**
    * Same insert, error and dirty-flag steps as selectIndicator, applied to the mask group; the
    * preview itself is not reloaded here.
    */
   public final boolean selectMask(int idx)
   {
      AppState.mainFrame.statusBar.flash();
      NodeResult result = maskGroup.insert(idx, maskList, model);
      if (result.name != null)
      {
         showError(result.name);
         return false;
      }
      if (refreshEnabled)
      {
         setRefreshEnabled(result.flag);
      }
      return true;
   }

   /**
    * Routes the index to the operation group of the current host. It returns false when no host is
    * set, and otherwise follows the same error and dirty-flag rules as the other select methods.
    */
   public final boolean selectOperation(int idx)
   {
      AppState.mainFrame.statusBar.flash();
      if (currentHost == null)
      {
         return false;
      }
      NodeResult result = null;
      switch (currentHost)
      {
      case FigureLayer:
         result = figureOpsGroup.insert(idx, figureOpsList, model);
         break;
      case TrackLayerForm:
         result = formOpsGroup.insert(idx, formOpsList, model);
         break;
      case TrackLayerPattern:
         result = patternOpsGroup.insert(idx, patternOpsList, model);
         break;
      }
      if (result.name != null)
      {
         showError(result.name);
         return false;
      }
      if (refreshEnabled)
      {
         setRefreshEnabled(result.flag);
      }
      return true;
   }

   /**
    * Previews the mask currently bound in the mask group on its own, through applyFigure.
    */
   public final void useMask()
   {
      applyFigure((FigureOperation) maskGroup.value);
   }

   /**
    * Does nothing when no host is set; otherwise it previews the operation bound in the current
    * host's group.
    */
   public final void useFigure()
   {
      if (currentHost == null)
      {
         return;
      }
      FigureOperation figure = null;
      switch (currentHost)
      {
      case FigureLayer:
         figure = (FigureOperation) figureOpsGroup.value;
         break;
      case TrackLayerForm:
         figure = (FigureOperation) formOpsGroup.value;
         break;
      case TrackLayerPattern:
         figure = (FigureOperation) patternOpsGroup.value;
         break;
      }
      applyFigure(figure);
   }

   /**
    * Wraps a single figure operation in a generated layer and document, then records Figure as the
    * preview kind for the R shortcut.
    */
   private void applyFigure(FigureOperation figure)
   {
      IndicatorSettings settings = createFigureLayer(null, figure);
      AppState.mainFrame.preview.reloadDocument(settings, false);
      selectionKind = ItemKind.Figure;
   }

   /**
    * Builds a one-layer document centred at 50%/50% with size 100%/100% and a zero rate, borrowing
    * targetRatio from the selected indicator, so indicatorSelector must already hold a value. When
    * holder is null, a new FigureLayer is created whose composite contains only the given figure.
    * The same value objects are shared between the two slots of each pair.
    */
   private IndicatorSettings createFigureLayer(DataSourceHolder holder, FigureOperation figure)
   {
      FloatValue v = new FloatValue(null, false, 0.5f, ValueUnit.Percent);
      FloatValue vol = new FloatValue(null, false, 1f, ValueUnit.Percent);
      ValueRange loc = new ValueRange(v, v);
      ValuePair cty = new ValuePair(vol, vol);
      IntValue fps = new IntValue(null, false, 0);
      IndicatorSettings settings = new IndicatorSettings("", cty, loc, fps,
            ((IndicatorSettings) indicatorSelector.value).targetRatio);
      if (holder == null)
      {
         FloatValue deg = new FloatValue(null, false, 0f, ValueUnit.Degree);
         holder = new FigureLayer("", loc, cty, deg, loc, fps, new Switch(), new ArrayList<FigureOperation>(), fps, new Switch(),
               new Composite(new Paint(fps, fps, deg, new Switch(), new Switch(), null, null, null)));
         ((FigureLayer) holder).figure.figureOperations.add(figure);
      }
      settings.layers.add(holder);
      return settings;
   }

   // Static utility methods

   static Object newInstanceOf(Class cls)
   {
      // Needs a public no-argument constructor; any reflective failure becomes an
      // IllegalStateException that names the class.
      try
      {
         return cls.getConstructor().newInstance();
      }
      catch (Exception ex)
      {
         throw new IllegalStateException("Instantiation problem for class " + cls.getName(), ex);
      }
   }

   static void showError(String string)
   {
      JOptionPane.showMessageDialog(AppState.mainFrame, string, UiStrings.warning(), JOptionPane.WARNING_MESSAGE);
   }

   // Export actions

   private boolean applySettings()
   {
      // Evaluates the whole tree and stops with a warning on the first error. On success it saves
      // all indicators, refreshes the selected rows in both lists, reports success and marks the
      // editor clean by passing false to setRefreshEnabled.
      NodeResult result = rootTree.evaluate(model);
      if (result.name != null)
      {
         showError(result.name);
         return false;
      }
      IndicatorManager.saveIndicators(((DataModel) rootTree.value).indicators);
      // force views to update
      int i = AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex();
      if (i >= 0)
      {
         AppState.mainFrame.indicatorsPanel.getListBinding().notifyItemChanged(i);
      }
      i = AppState.mainFrame.layersPanel.levels.getSelectedIndex();
      if (i >= 0)
      {
         AppState.mainFrame.layersPanel.getListController().notifyItemChanged(i);
      }
      AppState.mainFrame.statusBar.setText(UiStrings.operationSucceeded());
      setRefreshEnabled(false);
      return true;
   }

   // Script support

   private OperationType askFigureType()
   {
      // Returns null when the dialog is cancelled. The dialog can only return one of the offered
      // names or null, so indexOf always finds a match here.
      String[] options = figureTypeNames();
      String selected = (String) JOptionPane.showInputDialog(
            AppState.mainFrame, UiStrings.selectCombiningOperationPrompt(),
            UiStrings.warning(), JOptionPane.QUESTION_MESSAGE, null, options, null);
      if (selected == null)
      {
         return null;
      }
      int idx = indexOf(options, selected);
      return OperationType.values()[idx];
   }

   /**
    * Linear search by equals that returns the first match, or -1 if no option matches.
    */
   static int indexOf(String[] options, String selected)
   {
      int idx = -1;
      for (int i = 0; i < options.length; ++i)
      {
         if (options[i].equals(selected))
         {
            idx = i;
            break;
         }
      }
      return idx;
   }

   // External events handling

   @Override
   public final void valueChanged(int keyCode)
   {
      switch (keyCode)
      {
      case KeyEvent.VK_F:
         runHostAction(currentHost, false);
         break;
      case KeyEvent.VK_I:
         editIndicator();
         break;
      case KeyEvent.VK_L:
         editLayer();
         break;
      case KeyEvent.VK_M:
         runHostAction(currentHost, true);
         break;
      case KeyEvent.VK_R:
      {
         // R first evaluates the whole tree so an invalid value blocks the toggle; the toggle that
         // runs depends on what was previewed last.
         NodeResult result = rootTree.evaluate(model);
         if (result.name != null)
         {
            showError(result.name);
            break;
         }
         if (refreshEnabled)
         {
            setRefreshEnabled(result.flag);
         }
         if (selectionKind != null)
         {
            switch (selectionKind)
            {
            case Indicator:
               toggleIndicatorPreview();
               break;
            case Layer:
               toggleLayerPreview();
               break;
            case Figure:
               toggleOperationPreview();
               break;
            }
         }
         break;
      }
      case KeyEvent.VK_S:
         applySettings();
         break;
      case KeyEvent.VK_C:
         // Copy only acts when the main frame is active and focused. Lists are checked in a fixed
         // order (indicators, levels, masks, then the current host's operations), and the first
         // one that has both a selection and focus wins.
         if (AppState.mainFrame.isActive() && AppState.mainFrame.isFocused())
         {
            if (AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex() >= 0
                  && AppState.mainFrame.indicatorsPanel.indicators.hasFocus())
            {
               // Only a reference is kept, so later edits to the original item are still visible
               // when it is pasted.
               selectedItem = ((List) indicatorList.value).get(AppState.mainFrame.indicatorsPanel.indicators
                     .getSelectedIndex());
               AppState.mainFrame.statusBar.setText(
                     UiStrings.copy() + '[' + selectedItem.getClass().getSimpleName() + ']');
            }
            else if (AppState.mainFrame.layersPanel.levels.getSelectedIndex() >= 0
                  && AppState.mainFrame.layersPanel.levels.hasFocus())
            {
               selectedItem = ((List) levelList.value).get(AppState.mainFrame.layersPanel.levels.getSelectedIndex());
               AppState.mainFrame.statusBar.setText(
                     UiStrings.copy() + '[' + selectedItem.getClass().getSimpleName() + ']');
            }
            else if (AppState.mainFrame.layerPanel.mask.getSelectedIndex() >= 0
                  && AppState.mainFrame.layerPanel.mask.hasFocus())
            {
               selectedItem = ((List) maskList.value).get(AppState.mainFrame.layerPanel.mask.getSelectedIndex());
               AppState.mainFrame.statusBar.setText(
                     UiStrings.copy() + '[' + selectedItem.getClass().getSimpleName() + ']');
            }
            else if (currentHost != null)
            {
               FigureStylePanel p = null;
               ItemNode ops = null;
               switch (currentHost)
               {
               case FigureLayer:
                  p = AppState.mainFrame.figureStylePanel;
                  ops = figureOpsList;
                  break;
               case TrackLayerForm:
                  p = AppState.mainFrame.trackTabs.form;
                  ops = formOpsList;
                  break;
               case TrackLayerPattern:
                  p = AppState.mainFrame.trackTabs.pattern;
                  ops = patternOpsList;
                  break;
               }
               if (p.operationsPanel.figureOperations.getSelectedIndex() >= 0)
               {
                  selectedItem = ((List) ops.value).get(p.operationsPanel.figureOperations.getSelectedIndex());
                  AppState.mainFrame.statusBar.setText(
                        UiStrings.copy() + '[' + selectedItem.getClass().getSimpleName() + ']');
               }
            }
         }
         break;
      case KeyEvent.VK_V:
         // Each paste branch requires the copied item's type or the focused list to match its
         // target: an indicator into the focused indicator list, a layer item into the levels
         // list, anything into the mask list, and operations only when the selected level is not
         // an image layer.
         if (AppState.mainFrame.isActive() && AppState.mainFrame.isFocused() && selectedItem != null)
         {
            if (selectedItem instanceof IndicatorFile && AppState.mainFrame.indicatorsPanel.indicators.hasFocus())
            {
               pendingEdit = true;
               editIndicator();
            }
            else if (selectedItem instanceof LayerItem && AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex() >= 0
                     && AppState.mainFrame.layersPanel.levels.hasFocus())
            {
               pendingEdit = true;
               editLayer();
            }
            else if (AppState.mainFrame.layersPanel.levels.getSelectedIndex() >= 0
                     && AppState.mainFrame.layerPanel.mask.hasFocus())
            {
               pendingEdit = true;
               runHostAction(null, true);
            }
            else if (currentHost != null && AppState.mainFrame.layersPanel.levels.getSelectedIndex() >= 0
                     && !(((LayerItem) ((List) levelList.value).get(AppState.mainFrame.layersPanel.levels
                           .getSelectedIndex())).layer instanceof ImageLayer))
            {
               FigureStylePanel p = null;
               switch (currentHost)
               {
               case FigureLayer:
                  p = AppState.mainFrame.figureStylePanel;
                  break;
               case TrackLayerForm:
                  p = AppState.mainFrame.trackTabs.form;
                  break;
               case TrackLayerPattern:
                  p = AppState.mainFrame.trackTabs.pattern;
                  break;
               }
               if (p.operationsPanel.figureOperations.hasFocus())
               {
                  pendingEdit = true;
                  runHostAction(currentHost, false);
               }
            }
         }
         break;
      case KeyEvent.VK_D:
         // Delete asks for confirmation first, then removes the item through the node and its list
         // controller and marks the editor dirty.
         if (AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex() >= 0
               && AppState.mainFrame.indicatorsPanel.indicators.hasFocus())
         {
            if (JOptionPane.showConfirmDialog(AppState.mainFrame, UiStrings.confirmDeleteIndicator(),
                  UiStrings.warning(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
               indicatorList.removeAt(AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex(),
                     AppState.mainFrame.indicatorsPanel.getListBinding(), model);
               setRefreshEnabled(true);
            }
         }
         else if (AppState.mainFrame.layersPanel.levels.getSelectedIndex() >= 0
               && AppState.mainFrame.layersPanel.levels.hasFocus())
         {
            if (JOptionPane.showConfirmDialog(AppState.mainFrame, UiStrings.confirmDeleteLayer(), UiStrings.warning(),
                  JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
               // Each later item's layerInParent is decremented so the stored indices stay
               // contiguous: after deleting index 1 from four items, the former items 2 and 3 now
               // record 1 and 2. layerTree.sync then brings the tree in line with the shortened
               // list.
               int idx = AppState.mainFrame.layersPanel.levels.getSelectedIndex();
               levelList.removeAt(idx, AppState.mainFrame.layersPanel.getListController(), model);
               setRefreshEnabled(true);
               for (int i = idx; i < ((List) levelList.value).size(); ++i)
               {
                  LayerItem item = (LayerItem) ((List) levelList.value).get(i);
                  if (item.layer != null)
                  {
                     item.layer.layerInParent.value--;
                  }
                  else
                  {
                     item.indicator.layerInParent.value--;
                  }
               }
               layerTree.sync();
            }
         }
         else if (AppState.mainFrame.layerPanel.mask.getSelectedIndex() >= 0
               && AppState.mainFrame.layerPanel.mask.hasFocus())
         {
            if (JOptionPane.showConfirmDialog(AppState.mainFrame, UiStrings.confirmDeleteOperation(),
                  UiStrings.warning(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
               maskList.removeAt(AppState.mainFrame.layerPanel.mask.getSelectedIndex(),
                     AppState.mainFrame.layerPanel.getPageListController(), model);
               setRefreshEnabled(true);
            }
         }
         else if (currentHost != null)
         {
            FigureStylePanel p = null;
            ItemNode ops = null;
            switch (currentHost)
            {
            case FigureLayer:
               p = AppState.mainFrame.figureStylePanel;
               ops = figureOpsList;
               break;
            case TrackLayerForm:
               p = AppState.mainFrame.trackTabs.form;
               ops = formOpsList;
               break;
            case TrackLayerPattern:
               p = AppState.mainFrame.trackTabs.pattern;
               ops = patternOpsList;
               break;
            }
            int idx;
            if ((idx = p.operationsPanel.figureOperations.getSelectedIndex()) >= 0)
            {
               if (JOptionPane.showConfirmDialog(AppState.mainFrame, UiStrings.confirmDeleteOperation(),
                     UiStrings.warning(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
               {
                  ops.removeAt(idx, p.operationsPanel.getListController(), model);
                  setRefreshEnabled(true);
               }
            }
         }
         break;
      case KeyEvent.VK_O:
         // Changing the type edits the FigureOperation in place, refreshes its row, and reselects
         // it through selectMask or selectOperation so the panels and preview match the new type.
         if (AppState.mainFrame.layerPanel.mask.getSelectedIndex() >= 0
               && AppState.mainFrame.layerPanel.mask.hasFocus())
         {
            OperationType ret = askFigureType();
            if (ret != null)
            {
               int idx = AppState.mainFrame.layerPanel.mask.getSelectedIndex();
               FigureOperation old = (FigureOperation) ((List) maskList.value).get(idx);
               old.operation = ret;
               setRefreshEnabled(true);
               AppState.mainFrame.layerPanel.getPageListController().notifyItemChanged(idx);
               selectMask(idx);
            }
         }
         else if (currentHost != null)
         {
            FigureStylePanel p = null;
            ItemNode ops = null;
            switch (currentHost)
            {
            case FigureLayer:
               p = AppState.mainFrame.figureStylePanel;
               ops = figureOpsList;
               break;
            case TrackLayerForm:
               p = AppState.mainFrame.trackTabs.form;
               ops = formOpsList;
               break;
            case TrackLayerPattern:
               p = AppState.mainFrame.trackTabs.pattern;
               ops = patternOpsList;
               break;
            }
            int idx;
            if ((idx = p.operationsPanel.figureOperations.getSelectedIndex()) >= 0)
            {
               OperationType ret = askFigureType();
               if (ret != null)
               {
                  FigureOperation old = (FigureOperation) ((List) ops.value).get(idx);
                  old.operation = ret;
                  setRefreshEnabled(true);
                  p.operationsPanel.getListController().notifyItemChanged(idx);
                  selectOperation(idx);
               }
            }
         }
         break;
      case KeyEvent.VK_W:
      {
         // Capture screen shot
         if (AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex() != -1)
         {
            // A screenshot needs a selected indicator and a tree that evaluates cleanly. The
            // preview is rendered at a 960-pixel base fitted to the target ratio; with ratio 2
            // this gives 960x480.
            NodeResult result = rootTree.evaluate(model);
            if (result.name != null)
            {
               showError(result.name);
               break;
            }
            if (refreshEnabled)
            {
               setRefreshEnabled(result.flag);
            }
            IndicatorFile selectedIndicator = (IndicatorFile) ((List) indicatorList.value)
                  .get(AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex());
            final int SIZE = 960;
            Dimension prefSize = scaledSize(SIZE, selectedIndicator.indicator.targetRatio.number);
            Dimension old = AppState.mainFrame.preview.getPreferredSize();
            Dimension newSize = new Dimension(old);
            // The preferred size is changed only for the render and then restored from a copy of
            // the old value, so the on-screen layout is unaffected.
            AppState.mainFrame.preview.setPreferredSize(prefSize);
            BufferedImage snapshot = AppState.mainFrame.preview.renderToImage(prefSize, false);
            AppState.mainFrame.preview.setPreferredSize(newSize);
            try
            {
               // The PNG goes into the skin directory, named after the indicator file's name with
               // .png added.
               ImageIO.write(snapshot, "png",
                     new File(AppState.skinFile, selectedIndicator.file.getName() + ".png"));
            }
            catch (Exception ex)
            {
               ex.printStackTrace();
               JOptionPane.showMessageDialog(null, ex.toString(), UiStrings.warning(), JOptionPane.WARNING_MESSAGE);
               return;
            }
            AppState.mainFrame.statusBar.setText(UiStrings.exportCompleted());
         }
         break;
      }
      case KeyEvent.VK_E:
         exportAnimation();
      }
   }

   /**
    * Requires a selected indicator and a clean evaluation. Unless scriptAvailable is true, the
    * palette must also accept the skin. Renders at the 960 base and writes either an animated GIF
    * built from previously recorded frame PNGs or a static 300-pixel PNG, plus a 240-pixel .o.png,
    * then hands the 960 and 480 sizes to exportIndicator.
    */
   private void exportAnimation()
   {
      if (AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex() == -1)
      {
         return;
      }
      NodeResult result = rootTree.evaluate(model);
      if (result.name != null)
      {
         showError(result.name);
         return;
      }
      if (refreshEnabled)
      {
         setRefreshEnabled(result.flag);
      }
      IndicatorFile selectedIndicator = (IndicatorFile) ((List) indicatorList.value)
            .get(AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex());
      if (!scriptAvailable && !AppState.palette.editSkin(selectedIndicator))
      {
         return;
      }
      final int SIZE = 960;
      Dimension prefSize = scaledSize(SIZE, selectedIndicator.indicator.targetRatio.number);
      Dimension old = AppState.mainFrame.preview.getPreferredSize();
      Dimension newSize = new Dimension(old);
      AppState.mainFrame.preview.setPreferredSize(prefSize);
      BufferedImage preview = null;
      // previously recorded animation frames
      File[] frames = AppState.skinFile.listFiles();
      // Sorting by path puts the zero-padded frame files written by runScript in recording order.
      Arrays.sort(frames);
      List<File> aniFrames = new ArrayList<File>();
      for (int i = 0; i < frames.length; ++i)
      {
         if (frames[i].getName().startsWith("frame") && frames[i].getName().endsWith(".png"))
         {
            aniFrames.add(frames[i]);
         }
      }
      Equality encoder = new Equality();
      int fps = 0;
      try
      {
         // An empty or non-numeric field leaves fps at zero, which forces the static-preview path
         // below.
         fps = Integer.parseInt(AppState.mainFrame.frameIntervalField.getText().trim());
      }
      catch (NumberFormatException ex)
      {}
      // A GIF needs at least two recorded frames and a non-zero delay; otherwise a still snapshot
      // is scaled to the 300-pixel thumbnail and preview becomes non-null.
      if ((aniFrames.size() < 2 || fps == 0))
      {
         BufferedImage snapshot = AppState.mainFrame.preview.renderToImage(prefSize, false);
         // generate thumbnail
         final int PREVIEWSIZE = 300;
         Dimension finalSize = scaledSize(PREVIEWSIZE, selectedIndicator.indicator.targetRatio.number);
         preview = scaleImage(snapshot, finalSize.width, finalSize.height);
      }
      // This second render passes true and is always made, because the small 240-pixel image comes
      // from it on both paths.
      BufferedImage animationFrame = AppState.mainFrame.preview.renderToImage(prefSize, true);
      AppState.mainFrame.preview.setPreferredSize(newSize);
      final int PREF_240 = 240;
      Dimension finalSize = scaledSize(PREF_240, selectedIndicator.indicator.targetRatio.number);
      BufferedImage small = scaleImage(animationFrame, finalSize.width, finalSize.height);
      try
      {
         // A null preview means the GIF path: the frames are read back from disk in sorted order,
         // with fps as the frame delay and looping set by setLoopForever(0).
         if (preview == null)
         {
            encoder.startFile(new File(AppState.skinFile, selectedIndicator.file.getName() + ".gif").getAbsolutePath());
            encoder.setFrameDelay(fps);
            encoder.setLoopForever(0);
            for (int i = 0; i < aniFrames.size(); ++i)
            {
               encoder.addFrame(ImageIO.read(aniFrames.get(i)));
            }
            encoder.finish();
         }
         else
         {
            ImageIO.write(preview, "png", new File(AppState.skinFile, selectedIndicator.file.getName() + ".png"));
         }
         ImageIO.write(small, "png", new File(AppState.skinFile, selectedIndicator.file.getName() + ".o.png"));
         final int PREVIEW_480 = 480;
         Dimension previewSize = scaledSize(PREVIEW_480, selectedIndicator.indicator.targetRatio.number);
         // The 480-pixel size is computed with the same ratio rule as the other sizes before being
         // passed to exportIndicator with the 960-pixel render size.
         AppState.settings.exportIndicator(selectedIndicator, prefSize, previewSize);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
         JOptionPane.showMessageDialog(null, ex.toString(), UiStrings.warning(), JOptionPane.WARNING_MESSAGE);
         return;
      }
      AppState.mainFrame.statusBar.setText(UiStrings.exportCompleted());
   }

   /**
    * Fits a square of SIZE pixels to the ratio by shrinking one side. A scale above 1 divides the
    * height, so 960 with 1.5 gives 960x640. A scale below 1 multiplies the width, so 960 with 0.5
    * gives 480x960. A scale of exactly 1 keeps the square, and the compound assignments truncate
    * to int.
    */
   private static Dimension scaledSize(int SIZE, float scale)
   {
      Dimension prefSize = new Dimension(SIZE, SIZE);
      if (scale > 1)
      {
         prefSize.height /= scale;
      }
      else if (scale < 1)
      {
         prefSize.width *= scale;
      }
      return prefSize;
   }

   /**
    * Smoothly scales an image into a new ARGB image of the given size.
    */
   public static BufferedImage scaleImage(BufferedImage source, int targetWidth, int targetHeight)
   {
      // The smooth scaled instance is drawn into a new ARGB buffer so callers get a BufferedImage
      // that ImageIO can write and that keeps transparency.
      Image previewImage = source.getScaledInstance(targetWidth, targetHeight, Image.SCALE_SMOOTH);
      BufferedImage preview = new BufferedImage(previewImage.getWidth(null), previewImage.getHeight(null),
            BufferedImage.TYPE_INT_ARGB);
      Graphics previewG = preview.getGraphics();
      previewG.drawImage(previewImage, 0, 0, null);
      previewG.dispose();
      return preview;
   }

   // Reconfigure toolbars

   public final void selectTrack(int selectedIndex)
   {
      // Index 0 is the form tab and any other index is the pattern tab. Before switching, it
      // evaluates the operation group of the other tab, the one being left; on error it switches
      // the tabs back with selectOpposite, shows the message and leaves currentHost unchanged.
      NodeResult result;
      if (selectedIndex == 0)
      {
         result = patternOpsGroup.evaluate(model);
      }
      else
      {
         result = formOpsGroup.evaluate(model);
      }
      if (result.name != null)
      {
         AppState.mainFrame.trackTabs.selectOpposite(selectedIndex);
         showError(result.name);
         return;
      }
      if (refreshEnabled)
      {
         setRefreshEnabled(result.flag);
      }
      if (selectedIndex == 0)
      {
         currentHost = LayerKind.TrackLayerForm;
      }
      else
      {
         currentHost = LayerKind.TrackLayerPattern;
      }
      AppState.mainFrame.statusBar.flash();
   }

   /**
    * Swaps two masks in the backing list, then rebinds the mask group to the second index so the
    * bound element follows the moved item. The views are told that the whole range between the two
    * indices changed.
    */
   public final void swapMasks(int first, int second)
   {
      FigureOperation m1 = (FigureOperation) ((List) maskList.value).get(first);
      FigureOperation m2 = (FigureOperation) ((List) maskList.value).get(second);
      ((List) maskList.value).set(first, m2);
      ((List) maskList.value).set(second, m1);
      maskGroup.bind((List) maskList.value, Integer.valueOf(second), model);
      // force views to update
      AppState.mainFrame.layerPanel.getPageListController().notifyRangeChanged(first, second);
      AppState.mainFrame.statusBar.flash();
   }

   /**
    * Same swap-and-rebind steps as swapMasks, applied to the current host's operation list; it
    * does nothing when no host is set.
    */
   public final void swapOperations(int first, int second)
   {
      if (currentHost == null)
      {
         return;
      }
      FigureStylePanel p = null;
      ItemNode ops = null;
      ItemNode opsGroup = null;
      switch (currentHost)
      {
      case FigureLayer:
         p = AppState.mainFrame.figureStylePanel;
         ops = figureOpsList;
         opsGroup = figureOpsGroup;
         break;
      case TrackLayerForm:
         p = AppState.mainFrame.trackTabs.form;
         ops = formOpsList;
         opsGroup = formOpsGroup;
         break;
      case TrackLayerPattern:
         p = AppState.mainFrame.trackTabs.pattern;
         ops = patternOpsList;
         opsGroup = patternOpsGroup;
         break;
      }
      FigureOperation m1 = (FigureOperation) ((List) ops.value).get(first);
      FigureOperation m2 = (FigureOperation) ((List) ops.value).get(second);
      ((List) ops.value).set(first, m2);
      ((List) ops.value).set(second, m1);
      opsGroup.bind((List) ops.value, Integer.valueOf(second), model);
      // force views to update
      p.operationsPanel.getListController().notifyRangeChanged(first, second);
      AppState.mainFrame.statusBar.flash();
   }

   /**
    * Besides swapping the list entries, each moved item writes its new index into layerInParent,
    * so with first 1 and second 2 the left item records 2 and the right item records 1. Both the
    * list node and the layer tree are then synced before the level group is rebound to the second
    * index.
    */
   public final void swapLayers(int first, int second)
   {
      LayerItem left = (LayerItem) ((List) levelList.value).get(first);
      LayerItem right = (LayerItem) ((List) levelList.value).get(second);
      ((List) levelList.value).set(second, left);
      ((List) levelList.value).set(first, right);
      if (left.layer != null)
      {
         left.layer.layerInParent.value = second;
      }
      else
      {
         left.indicator.layerInParent.value = second;
      }
      if (right.layer != null)
      {
         right.layer.layerInParent.value = first;
      }
      else
      {
         right.indicator.layerInParent.value = first;
      }
      levelList.sync();
      layerTree.sync();
      levelGroup.bind((List) levelList.value, Integer.valueOf(second), model);
      // force views to update
      AppState.mainFrame.layersPanel.getListController().notifyRangeChanged(first, second);
      AppState.mainFrame.statusBar.flash();
   }

   /**
    * Works like a two-step switch: the first call tries to select the focused mask and pauses if
    * that fails, and the next call clears the pause and restores the list's previous selection.
    */
   public final void togglePreview()
   {
      if (AppState.mainFrame.layerPanel.mask.getSelectedIndex() < 0)
      {
         return;
      }
      if (maskPaused)
      {
         maskPaused = false;
         AppState.mainFrame.layerPanel.getPageListController().restoreSelection();
      }
      else
      {
         maskPaused = !selectMask(AppState.mainFrame.layerPanel.mask.getSelectedIndex());
      }
   }

   /**
    * Returns false when the toggle restored a paused selection or when the new selection failed;
    * returns true when there was nothing to toggle or the selection succeeded.
    */
   public final boolean toggleOperationPreview()
   {
      if (currentHost == null)
      {
         return true;
      }
      FigureStylePanel p = null;
      switch (currentHost)
      {
      case FigureLayer:
         p = AppState.mainFrame.figureStylePanel;
         break;
      case TrackLayerForm:
         p = AppState.mainFrame.trackTabs.form;
         break;
      case TrackLayerPattern:
         p = AppState.mainFrame.trackTabs.pattern;
         break;
      }
      if (p.operationsPanel.figureOperations.getSelectedIndex() < 0)
      {
         return true;
      }
      if (operationPaused)
      {
         operationPaused = false;
         p.operationsPanel.getListController().restoreSelection();
         return false;
      }
      else
      {
         operationPaused = !selectOperation(p.operationsPanel.figureOperations.getSelectedIndex());
         if (operationPaused)
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Same two-step toggle as togglePreview, using the levels list and selectLayer.
    */
   public final void toggleLayerPreview()
   {
      if (AppState.mainFrame.layersPanel.levels.getSelectedIndex() < 0)
      {
         return;
      }
      if (layerPaused)
      {
         layerPaused = false;
         AppState.mainFrame.layersPanel.getListController().restoreSelection();
      }
      else
      {
         layerPaused = !selectLayer(AppState.mainFrame.layersPanel.levels.getSelectedIndex());
      }
   }

   /**
    * Same two-step toggle, using the indicator list and selectIndicator.
    */
   public final void toggleIndicatorPreview()
   {
      if (AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex() < 0)
      {
         return;
      }
      if (indicatorPaused)
      {
         indicatorPaused = false;
         AppState.mainFrame.indicatorsPanel.getListBinding().restoreSelection();
      }
      else
      {
         indicatorPaused = !selectIndicator(AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex());
      }
   }

   /**
    * Called by the preview while a figure is dragged: it writes the new centre into the last
    * handle of the current document, then refreshes the panels if that holder is the layer being
    * edited.
    */
   @Override
   public final void setFigurePosition(float x, float y)
   {
      DataSourceHolder canvas = PreviewPanel.findLastHandle(AppState.mainFrame.preview.getDocument());
      canvas.center.first.number = x;
      canvas.center.second.number = y;
      refreshLayer(canvas);
   }

   /**
    * Same path as setFigurePosition, but it writes the size pair instead of the centre.
    */
   @Override
   public final void setFigureScale(float x, float y)
   {
      DataSourceHolder canvas = PreviewPanel.findLastHandle(AppState.mainFrame.preview.getDocument());
      canvas.size.first.number = x;
      canvas.size.second.number = y;
      refreshLayer(canvas);
   }

   /**
    * Updates only when the level group is bound and holds exactly this holder object, so edits to
    * a generated preview-only layer never reach the panels.
    */
   private void refreshLayer(DataSourceHolder canvas)
   {
      if (!levelGroup.unset && levelGroup.value != null && ((LayerItem) levelGroup.value).layer == canvas)
      {
         levelGroup.update((LayerItem) levelGroup.value, true, model);
      }
   }

   /**
    * Starting clears scriptStopped before queuing the task, so the new loop does not exit at once.
    * Stopping only sets the flag, and the running loop notices it after its current one-second
    * pass.
    */
   public final void setScriptRunning(boolean running)
   {
      if (running)
      {
         scriptStopped = false;
         scriptThread.addTask(new SafeRunner(this));
      }
      else
      {
         scriptStopped = true;
      }
   }

   /**
    * The argument is inverted: enabling the canvas turns the preview overlay off.
    */
   public static void setCanvasEnabled(boolean enabled)
   {
      AppState.mainFrame.preview.setOverlayEnabled(!enabled);
   }

   /**
    * Stopping discards the buffer under the lock, so runScript writes no frames afterwards.
    * Starting is ignored while no script is running, and bad numeric input shows an error without
    * allocating.
    */
   public final void setRecording(boolean started)
   {
      if (!started)
      {
         synchronized (this)
         {
            recordedFrames = null;
         }
         return;
      }
      if (scriptStopped)
      {
         return;
      }
      try
      {
         recordSeconds = Integer.parseInt(AppState.mainFrame.recordSecondsField.getText().trim());
         recordFps = Integer.parseInt(AppState.mainFrame.frameIntervalField.getText().trim());
      }
      catch (NumberFormatException ex)
      {
         ex.printStackTrace();
         JOptionPane.showMessageDialog(null, ex.toString(), UiStrings.warning(), JOptionPane.ERROR_MESSAGE);
         return;
      }
      synchronized (this)
      {
         // Slot count is the total milliseconds divided by the frame-interval value: 10 seconds at
         // 50 gives 200 slots. A value of zero allocates an empty array to avoid dividing by zero.
         recordedFrames = new BufferedImage[recordFps == 0 ? 0 : recordSeconds * 1000 / recordFps];
         frameCount = 0;
      }
   }

   // Miscellaneous

   void setRefreshEnabled(boolean newState)
   {
      // Passing true marks the editor dirty and passing false marks it clean. Callers that only
      // pass result.flag while refreshEnabled is true keep a dirty state from being cleared by a
      // later flag of false.
      refreshEnabled = !newState;
   }

   /**
    * Asks only when there are unsaved changes. Yes saves and blocks closing if the save fails,
    * while No closes without saving.
    */
   @Override
   public final boolean canClose()
   {
      if (!refreshEnabled)
      {
         int result = JOptionPane.showConfirmDialog(AppState.mainFrame, UiStrings.confirmSaveChanges(),
               UiStrings.warning(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
         if (result == JOptionPane.YES_OPTION && !applySettings())
         {
            return false;
         }
      }
      return true;
   }

   // Lets the user pick a data source for a control's value
   void editBinding(ControlPanel control)
   {
      // A control whose text does not parse shows a warning and leaves its binding unchanged.
      AbstractValue binding;
      try
      {
         binding = control.getValue();
      }
      catch (ParseException ex)
      {
         JOptionPane.showMessageDialog(AppState.mainFrame, UiStrings.invalidValueMessage(), UiStrings.warning(),
               JOptionPane.WARNING_MESSAGE);
         return;
      }
      TemplateDialog dialog = new TemplateDialog(AppState.mainFrame, binding.name, binding.enabled);
      dialog.setVisible(true);
      // Only when the dialog yields a result are the name, enabled flag and variables copied back
      // and written to the control; otherwise the binding is left as it was.
      if (dialog.getResult() != null)
      {
         binding.name = dialog.getResult();
         binding.enabled = dialog.isChecked();
         binding.items = dialog.findVariables();
         control.setValue(binding);
      }
   }

   // Feeds simulated sensor data to the selected indicator until the script is stopped
   void runScript() throws CloneNotSupportedException
   {
      // Does nothing without a selected indicator. Otherwise it fixes a sample environment
      // (weather, location, connectivity, signal) and starts the clock and a ScriptRunner on a
      // copy made by clone. It then loops in one-second passes until scriptStopped is set, cycling
      // sample values each pass, and finally reloads the original indicator and writes any
      // recorded frames.
      if (AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex() >= 0)
      {
         IndicatorFile file = (IndicatorFile) ((List) indicatorList.value)
               .get(AppState.mainFrame.indicatorsPanel.indicators.getSelectedIndex());
         IndicatorSettings settings = file.indicator.clone();
         WeatherState weather = new WeatherState();
         weather.forecast = new ForecastHeader();
         ForecastEntry entry = new ForecastEntry();
         entry.condition = WeatherCondition.Fog;
         entry.temperature = 22.0f;
         weather.forecast.entries.add(entry);
         DataSources.environment.weather.current.set(weather);
         DataSources.environment.sun.recalculate();
         DataSources.environment.location.latitude.set(Float.valueOf(55.75f));
         DataSources.environment.location.longitude.set(Float.valueOf(37.62f));
         DataSources.device.connectivity.bluetooth.set(SwitchState.On);
         DataSources.device.connectivity.wifi.set(SwitchState.On);
         DataSources.device.connectivity.gps.set(SwitchState.On);
         DataSources.device.connectivity.alarm.set(SwitchState.On);
         DataSources.device.connectivity.phone.serviceState.set(NetworkState.InService);
         DataSources.device.connectivity.phone.signalLevel.set(Integer.valueOf(11));
         DataSources.device.time.refresh();
         FrameTimer simulator = new FrameTimer();
         // A 50 ms interval gives about 19 passes of the fast inner loop per second.
         simulator.setInterval(50);
         ClockSimulator clock = ClockSimulator.getInstance();
         clock.start();
         WatchField.WeatherWindDirection.name();
         ScriptRunner runner = new ScriptRunner(AppState.mainFrame.preview.getEngine(),
               AppState.mainFrame.preview, simulator);
         DataSources.skin.current.set(new LoadedSkin(file.file, settings));
         runner.start();
         WeatherCondition[] conditions = WeatherCondition.values();
         float[] temperatures = {-15.3f, -2.0f, 0.0f, 12.0f, 35.7f, 67.0f, 100.3f, 123.4f};
         float[] moonPercents = {0.0f, 12.0f, 20.0f, 35.7f, 55.0f, 67.4f, 80.0f, 99.9f, 100.0f};
         float[] windDirections = {0.0f, 12.0f, 66.0f, 350.7f, 155.0f, 267.4f, 180.0f, 99.9f, 200.0f};
         int step = 0;
         int[] months = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
         int[] daysOfWeek = {1, 2, 3, 4, 5, 6, 7};
         int[] batteryLevels = {0, 1, 4, 8, 12, 16, 21, 25, 29, 33, 37, 41, 45, 49, 53, 57, 61, 65, 69, 73, 77, 81,
               85, 89, 93, 97, 99, 100};
         SwitchState[] powerStates = {SwitchState.Off, SwitchState.Off, SwitchState.On, SwitchState.On,
               SwitchState.Off, SwitchState.Off, SwitchState.On};
         while (!scriptStopped)
         {
            long start;
            long now = start = System.currentTimeMillis();
            // fast updates for one second, capturing recorded frames
            while (true)
            {
               // The pass ends once another wait would reach 1000 ms from its start: with a 50 ms
               // interval it stops after about 950 ms, so each outer step lasts roughly one
               // second.
               int interval = simulator.getInterval();
               if (now - start + interval >= 1000L)
               {
                  break;
               }
               // Waiting on this object's monitor releases the lock for up to interval ms, so
               // setRecording can swap or clear recordedFrames meanwhile; an interrupt just ends
               // the wait early.
               synchronized (this)
               {
                  try
                  {
                     wait(interval);
                  }
                  catch (InterruptedException ex)
                  {}
               }
               synchronized (this)
               {
                  // Frames stop being captured once the buffer is full, so recording time is
                  // capped by the slot count computed in setRecording.
                  if (recordedFrames != null && frameCount < recordedFrames.length)
                  {
                     recordedFrames[frameCount++] = AppState.mainFrame.preview.getPreviewImage();
                  }
               }
               // The seconds value combines wall-clock seconds within the minute with
               // milliseconds; for example now 61456 gives millis 456 and seconds 1 + 0.456 =
               // 1.456.
               int millis = (int) ((now = System.currentTimeMillis()) % 1000L);
               float seconds = now / 1000L % 60L + millis / 1000.0f;
               DataSources.device.time.secondsWithFraction.set(Float.valueOf(seconds));
               runner.notifyChanged(WatchField.TimeSecondsWithFraction);
            }
            DataSources.device.time.refresh();
            // Day of week and month are cycled only while not recording, so recorded frames keep a
            // stable date; the other sample arrays advance every pass whatever the recording
            // state.
            if (recordedFrames == null)
            {
               DataSources.device.time.dayOfWeek.set(Integer.valueOf(daysOfWeek[step % daysOfWeek.length]));
            }
            if (recordedFrames == null)
            {
               DataSources.device.time.month.set(Integer.valueOf(months[step % months.length]));
            }
            // Each array is indexed by step modulo its own length, so arrays of different lengths
            // drift against each other and produce varied combinations.
            DataSources.device.battery.level.set(Integer.valueOf(batteryLevels[step % batteryLevels.length]));
            DataSources.device.power.set(powerStates[step % powerStates.length]);
            DataSources.environment.moon.percent.set(Float.valueOf(moonPercents[step % moonPercents.length]));
            entry.condition = conditions[step % conditions.length];
            entry.temperature = temperatures[step % temperatures.length];
            entry.windDirection = windDirections[step % windDirections.length];
            AppState.mainFrame.dateLabel.setText(String.valueOf(clock.getDay()) + "/" + clock.getMonth() + "/"
                  + clock.getYear());
            runner.notifyChanged(WatchField.TimeDayOfMonth);
            runner.notifyChanged(WatchField.TimeHours24);
            runner.notifyChanged(WatchField.TimeMinutes);
            runner.notifyChanged(WatchField.TimeSeconds);
            runner.notifyChanged(WatchField.TimeYear);
            runner.notifyChanged(WatchField.TimeDayOfWeek);
            runner.notifyChanged(WatchField.TimeMonth);
            runner.notifyChanged(WatchField.BatteryLevel);
            runner.notifyChanged(WatchField.ChargingState);
            runner.notifyChanged(WatchField.Weather);
            runner.notifyChanged(WatchField.WeatherTemperature);
            runner.notifyChanged(WatchField.MoonPhase);
            step++;
         }
         System.out.println("Script loop finished");
         runner.stop();
         clock.stop();
         // Stopping the runner and clock before reloading the indicator's own settings returns the
         // preview from the simulated copy to the saved document.
         AppState.mainFrame.preview.loadDocument(file.indicator);
         synchronized (this)
         {
            File framesDir = AppState.mainFrame.preview.getBaseDirectory();
            if (recordedFrames != null)
            {
               try
               {
                  for (int i = 0; i < frameCount; i++)
                  {
                     // Names are padded to three digits (frame000.png, frame001.png, and so on),
                     // which keeps them in order after the path sort in exportAnimation and
                     // matches its frame/.png filter.
                     File frameFile = new File(framesDir, "frame" + Equality.padNumber(i, 3) + ".png");
                     // Each frame is scaled to one third with bilinear filtering before it is
                     // written, and the scaled image replaces the original in the buffer.
                     AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(0.33333, 0.33333),
                           AffineTransformOp.TYPE_BILINEAR);
                     recordedFrames[i] = op.filter(recordedFrames[i], null);
                     ImageIO.write(recordedFrames[i], "png", frameFile);
                  }
                  AppState.mainFrame.recordButton.setSelected(false);
               }
               catch (IOException ex)
               {
                  ex.printStackTrace();
                  JOptionPane.showMessageDialog(null, ex.toString(), UiStrings.warning(), JOptionPane.ERROR_MESSAGE);
               }
            }
         }
      }
   }

}
