/*
 * Builds the editor's binding tree over a DataModel holding two indicators and drives it the way a
 * user would. It fills the list, selects the second indicator and its layer, edits two fields, and
 * has the root node collect them into the model. root.update fills the panels from the model,
 * insert on a group node selects a row and loads the nodes below it, and root.evaluate reads the
 * panels back. The last part checks that a blank name, an out-of-range element number and a
 * duplicate name are reported and leave the model unchanged.
 */
package ru.rallerel.skin.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import ru.rallerel.a.binding.ConstantBinding;
import ru.rallerel.a.binding.LayerListBinding;
import ru.rallerel.a.node.BindingNode;
import ru.rallerel.a.node.ItemNode;
import ru.rallerel.a.node.NodeResult;
import ru.rallerel.common.Language;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.TrackLayer;
import ru.rallerel.model.Transform;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.data.DataModel;
import ru.rallerel.skin.data.IndicatorFile;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.IntValue;

/** Two indicators bound, as the editor binds them, to the indicator list, indicator, layer list, layer and track panels. */
public class PanelBindingTest
{
	/**
	 * The first AngleDirection constant, passed to every panel constructor and to each update,
	 * insert and evaluate call so they all get the same value.
	 */
	private static final AngleDirection DIR = AngleDirection.values()[0];

	/**
	 * Builds an indicator with one TrackLayer and no file, with elementNumber 3 and layerInParent
	 * 1; the test later reads the 3 back through the track panel.
	 */
	private static IndicatorFile indicator(String name)
	{
		TrackLayer track = new TrackLayer();
		track.name = name + " track";
		track.mask = new ArrayList<>();
		track.shadow = new Transform();
		track.layerInParent = new IntValue(null, false, 1);
		track.elementNumber = new IntValue(null, false, 3);
		IndicatorSettings s = new IndicatorSettings(name, null, null, new IntValue(null, false, 0), null);
		s.layers.add(track);
		return new IndicatorFile(s, null);
	}

	@Test
	public void selectEditCollectAndValidate() throws Exception
	{
		// Static state is set before any panel is constructed below.
		AppState.library = Language.English;
		DataModel data = new DataModel();
		data.indicators = new ArrayList<>(Arrays.asList(indicator("Alpha"), indicator("Beta")));
		ListPanel indicators = new ListPanel();
		PercentValuePanel indicatorPanel = new PercentValuePanel(DIR);
		MultiFieldPanel trackPanel = new MultiFieldPanel(DIR);

		// Tree shape: root, then "indicators", then a group with no handler, then "indicator",
		// then the layer list binding, then "levels", then a group, then "layer", then a child
		// keyed by TrackLayer.class instead of a name.
		BindingNode root = new BindingNode(new ConstantBinding(data), indicators, null);
		ItemNode list = new ItemNode("indicators", null, null), group = new ItemNode((ru.rallerel.skin.ui.PanelHandler) null);
		ItemNode selected = new ItemNode("indicator", indicatorPanel, null);
		BindingNode layerTree = new BindingNode(new LayerListBinding(), new LayerListPanel(), null);
		ItemNode levels = new ItemNode("levels", null, null), levelGroup = new ItemNode((ru.rallerel.skin.ui.PanelHandler) null);
		ItemNode layer = new ItemNode("layer", new LayerPanel(DIR), null);
		layer.children.add(new ItemNode(TrackLayer.class, trackPanel, null));
		levelGroup.children.add(layer);
		levels.children.add(levelGroup);
		layerTree.children.add(levels);
		selected.children.add(layerTree);
		group.children.add(selected);
		list.children.add(group);
		root.children.add(list);
		// Filling the tree from the model puts one row per indicator in the list panel, 2 here.
		root.update(data, false, DIR);
		assertEquals(2, indicators.indicators.getModel().getSize());

		// select the second indicator and its layer: the panels show their values
		assertNull(group.insert(1, list, DIR).name);
		assertEquals("Beta", indicatorPanel.name.getText());
		// Selecting layer 0 of the already selected "Beta" loads its TrackLayer, so the track
		// panel shows that layer's elementNumber of 3.
		assertNull(levelGroup.insert(0, levels, DIR).name);
		assertEquals(3, trackPanel.elementNumber.getModelValue().value);

		// edits are collected into the model
		indicatorPanel.name.setText("Gamma");
		trackPanel.elementNumber.setValue(new IntValue(null, false, 5));
		// Evaluating from the root walks down to the selected indicator and layer and writes the
		// panel values back; a null name with a true flag is what this test treats as success.
		NodeResult r = root.evaluate(DIR);
		assertNull(r.name);
		assertTrue(r.flag);
		assertEquals("Gamma", data.indicators.get(1).indicator.name);
		// Kept so the later refused evaluations can be checked against the same layer object.
		DataSourceHolder track = data.indicators.get(1).indicator.layers.get(0);
		assertEquals(5, ((TrackLayer) track).elementNumber.value);

		// refused: an empty name and a value out of range (the model keeps its values), a duplicate name
		indicatorPanel.name.setText(" ");
		assertNotNull(root.evaluate(DIR).name);
		indicatorPanel.name.setText("Gamma");
		// 0 is refused, while the earlier values 3 and 5 were accepted.
		trackPanel.elementNumber.setValue(new IntValue(null, false, 0));
		assertNotNull(root.evaluate(DIR).name);
		// After each refusal, the name and the element number written by the last accepted
		// evaluate are still there.
		assertEquals("Gamma", data.indicators.get(1).indicator.name);
		assertEquals(5, ((TrackLayer) track).elementNumber.value);
		// Restoring a valid element number leaves the name as the only thing that fails; "Alpha"
		// repeats the first indicator's name.
		trackPanel.elementNumber.setValue(new IntValue(null, false, 5));
		indicatorPanel.name.setText("Alpha");
		assertNotNull(root.evaluate(DIR).name);
	}
}
