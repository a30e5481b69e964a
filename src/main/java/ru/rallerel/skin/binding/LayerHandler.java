/*
 * Adds a layer to the indicator settings held by the owner's selector. When an edit is pending it
 * adds a clone of the selected layer; otherwise it adds a new layer of a type the user picks, with
 * a new shadow Transform and fresh paints. getIndex appends the layer and returns its index, or -1
 * on cancel. setIndex selects the new entry and focuses the layer name field, and setValue resyncs
 * the layer tree.
 */
package ru.rallerel.skin.binding;

import javax.swing.JOptionPane;

import ru.rallerel.a.node.NodeHost;
import ru.rallerel.model.Composite;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.FigureLayer;
import ru.rallerel.model.Gradient;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.Paint;
import ru.rallerel.model.TrackLayer;
import ru.rallerel.model.Transform;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.data.LayerItem;

final class LayerHandler implements NodeHost
{
	private ScriptPreviewController
		owner;

	LayerHandler(ScriptPreviewController controller)
	{
		owner = controller;
	}

	@Override
	public void setName(String error)
	{
		owner.showError(error);
	}

	@Override
	public int getIndex()
	{
		DataSourceHolder holder;
		ElementType layerType = null;
		// The flag is cleared so the copy happens only once, and the type is recovered by exact
		// class equality against each ElementType, so a subclass instance matches none.
		if (owner.pendingEdit && owner.selectedItem instanceof LayerItem)
		{
			owner.pendingEdit = false;

			try
			{
				holder = ((LayerItem) owner.selectedItem).layer.clone();
			}
			catch (CloneNotSupportedException X)
			{
				throw new IllegalStateException(((LayerItem) owner.selectedItem).layer.getClass()
						.getSimpleName() + " doesn't support cloning", X);
			}

			for (ElementType defaultData : ElementType.values())
			{
				if (defaultData.elementClass.equals(holder.getClass()))
				{
					layerType = defaultData;
					break;
				}
			}
		}
		else
		{
			// выясняем, какой тип слоя нам требуется добавить
			if ((layerType = (ElementType) JOptionPane.showInputDialog(AppState.mainFrame, UiStrings.selectLayerTypePrompt(),
					UiStrings.warning(), JOptionPane.QUESTION_MESSAGE, null, ElementType.values(), null)) == null)
			{
				// отмена!
				return -1;
			}

			holder = (DataSourceHolder) owner.newInstanceOf(layerType.elementClass);
			holder.shadow = new Transform();

			// задаем начальное окрашивание, если это уместно
			switch (layerType)
			{
			// Figure layers get one painted composite, track layers get separate form and pattern
			// composites, and image layers get no paint.
			case Figure:
			{
				((FigureLayer) holder).figure = new Composite();
				((FigureLayer) holder).figure.paint = newPaint();
				break;
			}
			case Track:
			{
				((TrackLayer) holder).form = new Composite();
				((TrackLayer) holder).form.paint = newPaint();
				((TrackLayer) holder).pattern = new Composite();
				((TrackLayer) holder).pattern.paint = newPaint();
				break;
			}
			case Image:
				break;
			}
		}

		// Shows the style card whose name is the simple name of the layer class.
		AppState.mainFrame.figureCards.show(AppState.mainFrame.figureStylePanel.getParent(), layerType.elementClass.getSimpleName());

		// индекс нового слоя - после всех существующих
		int
			index =  ((IndicatorSettings) owner.indicatorSelector.value).layers.size()
				+ ((IndicatorSettings) owner.indicatorSelector.value).children.size();
		// The index counts both layers and children, so with 2 layers and 1 child it is 3, even
		// though the layer lands at position 2 of layers.
		holder.layerInParent = new IntValue(null, false, index);

		// добавляем новый слой в конец списка слоев
		((IndicatorSettings) owner.indicatorSelector.value).layers.add(holder);
		return index;
	}

	/**
	 * Each call creates three new Gradient objects, so a track layer's form and pattern never hold
	 * the same gradient instances.
	 */
	private static Paint newPaint()
	{
		return new Paint(null, null, null, null, null, new Gradient(), new Gradient(), new Gradient());
	}

	@Override
	public void setIndex(int elementIndex)
	{
		// фиксируем выделение на вновь созданном слое
		AppState.mainFrame.layersPanel.levels.setSelectedIndex(elementIndex);
		AppState.mainFrame.layerPanel.name.requestFocus();
		owner.setRefreshEnabled(true);
	}

	@Override
	public void setValue(Object data)
	{
		// обновляем дерево слоев
		owner.layerTree.sync();
	}
}
