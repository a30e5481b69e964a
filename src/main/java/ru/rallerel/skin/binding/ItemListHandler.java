package ru.rallerel.skin.binding;

import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;

import ru.rallerel.a.node.NodeHost;
import ru.rallerel.model.Base;
import ru.rallerel.model.FigureOperation;
import ru.rallerel.model.OperationType;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;

final class ItemListHandler implements NodeHost
{
	private ScriptPreviewController
		owner;

	// список операций над фигурами и отображающий его JList
	private final List
		items;
	private final JList
		list;

	ItemListHandler(ScriptPreviewController owner, List itemsList, JList listView)
	{
		this.owner = owner;
		items = itemsList;
		list = listView;
	}

	@Override
	public void setName(String errorMessage)
	{
		owner.showError(errorMessage);
	}

	@Override
	public int getIndex()
	{
		// добавляем операцию над фигурой в список.
		String combine, name;
		name = null;
		int
			count = items.size();

		OperationType
			op;
		Base
			item;
		if (owner.pendingEdit && owner.selectedItem instanceof FigureOperation)
		{
			owner.pendingEdit = false;

			FigureOperation
				source;
			op = (source = ((FigureOperation) owner.selectedItem)).operation;

			ShapeType
				shape;
			for (ShapeType type : ShapeType.values())
			{
				if (type.shapeClass.equals(source.figure.getClass()))
				{
					shape = type;
					break;
				}
			}

			try
			{
				source = source.clone();
			}
			catch (CloneNotSupportedException X)
			{
				throw new IllegalStateException(source.figure.getClass().getSimpleName() + " doesn't support cloning", X);
			}
			item = source.figure;
		}
		else
		{
			// выясняем, как сочетать фигуру с остальными.
			String  []
					availableTypes = owner.figureTypeNames();
			if ((combine = (String) JOptionPane.showInputDialog(AppState.mainFrame, UiStrings.selectCombiningOperationPrompt(),
					UiStrings.warning(), JOptionPane.QUESTION_MESSAGE, null, availableTypes, null)) == null)
			{
				// если пользователь отказался определиться, то отбой.
				return -1;
			}

			name = combine;
			int
				indicatorIndex = owner.indexOf(availableTypes, name);
			op = OperationType.values()[indicatorIndex];

			// выясняем, какую фигуру добавлять
			ShapeType
				shapeType;
			if ((shapeType = (ShapeType) JOptionPane.showInputDialog(AppState.mainFrame, UiStrings.selectFigureTypePrompt(),
					UiStrings.warning(), JOptionPane.QUESTION_MESSAGE, null, ShapeType.values(), null)) == null)
			{
				return -1;
			}

			// создаем фигуру. после этого считаем валидной ее ссылку item.
			item = (Base) owner.newInstanceOf(shapeType.shapeClass);
		}

		// создаем операцию для нашей фигуры
		FigureOperation
			poly;
		poly = new FigureOperation(item, op);

		// запоминаем ссылку на нашу фигуру в списке для последующего редактирования.
		items.add(poly);
		return count;
	}

	@Override
	public void setIndex(int index)
	{
		// выбираем только что созданную операцию 
		list.setSelectedIndex(index);
		owner.setRefreshEnabled(true);
	}

	@Override
	public void setValue(Object data)
	{
	}
}
