package ru.rallerel.skin.binding;

import javax.swing.JOptionPane;

import ru.rallerel.common.draw.DataSourceHolder;
import ru.rallerel.common.draw.FigureLayer;
import ru.rallerel.common.draw.Fill;
import ru.rallerel.common.draw.FillColor;
import ru.rallerel.common.draw.IndicatorSettings;
import ru.rallerel.common.draw.TrackLayer;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.data.LayerItem;

final class LayerHandler implements ru.rallerel.common.draw.ListEditor.Handler
{
	private ScriptPreviewController
		owner;

	LayerHandler(ScriptPreviewController controller)
	{
		owner = controller;
	}

	@Override
	public void showError(String error)
	{
		owner.showError(error);
	}

	@Override
	public int create()
	{
		DataSourceHolder holder;
		ElementType layerType = null;
		if (owner.pendingEdit && owner.selectedItem instanceof LayerItem)
		{
			owner.setPendingEdit(false);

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

			// задаем начальное окрашивание, если это уместно
			switch (layerType)
			{
			case Figure:
			{
				((FigureLayer) holder).fill = new Fill();
				((FigureLayer) holder).fill.color = new FillColor();
				break;
			}
			case Track:
			{
				((TrackLayer) holder).formFill = new Fill();
				((TrackLayer) holder).formFill.color = new FillColor();
				((TrackLayer) holder).patternFill = new Fill();
				((TrackLayer) holder).patternFill.color = new FillColor();
				break;
			}
			case Image:
				break;
			}
		}

		AppState.mainFrame.sideCardLayout.show(AppState.mainFrame.sidePanel.getParent(), layerType.elementClass.getSimpleName());

		// индекс нового слоя - после всех существующих
		int
			index =  ((IndicatorSettings) owner.indexSelector.current).layers.size()
				+ ((IndicatorSettings) owner.indexSelector.current).overlays.size();
		holder.index = new IntValue(null, false, index);

		// добавляем новый слой в конец списка слоев
		((IndicatorSettings) owner.indexSelector.current).layers.add(holder);
		return index;
	}

	@Override
	public void select(int elementIndex)
	{
		// фиксируем выделение на вновь созданном слое
		AppState.mainFrame.rightPanel.list.setSelectedIndex(elementIndex);
		AppState.mainFrame.figurePanel.editor.requestFocus();
		owner.setScriptRunning(true);
	}

	@Override
	public void edited(Object data)
	{
		// обновляем дерево слоев
		owner.layerTree.refresh();
	}
}
