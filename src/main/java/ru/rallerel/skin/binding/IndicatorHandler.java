/*
 * Lets the user create an indicator, or copy the selected one while an edit is pending, through a
 * dialog with two fields: a name and a settings file name. It then inserts the indicator into the
 * data model's list, which is kept sorted by name. getIndex returns the new position, or -1 on
 * cancel, and setIndex selects that position in the indicators panel and enables refresh.
 */
package ru.rallerel.skin.binding;

import ru.rallerel.a.node.NodeHost;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.colorpicker.Setting;
import ru.rallerel.colorpicker.TextDialog;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.data.IndicatorFile;
import ru.rallerel.skin.ui.validation.NameValidator;

final class IndicatorHandler implements NodeHost
{
	private ScriptPreviewController
		owner;

	IndicatorHandler(ScriptPreviewController controller)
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
		// определяем набор вводимых данных
		Object []
				values;
		NameValidator
			dataValidator;
		Setting[]
			params =
		{
			// имя определяет положение индикатора в отсортированном списке
			new Setting(UiStrings.enterNewIndicatorNamePrompt(), UiStrings.noNameMessage(), true,
				ru.rallerel.skin.ui.validation.ValidationKind.Name),
			// имя настроечного файла
			new Setting(UiStrings.enterNewIndicatorFileNamePrompt(), UiStrings.enterNewIndicatorFileNamePrompt(), true,
				ru.rallerel.skin.ui.validation.ValidationKind.FileName)
		};

		// определяем способ проверки вводимых данных.
		dataValidator = new NameValidator();

		{
			// окно ввода; заголовок его пустой.
			TextDialog
				popup;
			(popup = new TextDialog(AppState.mainFrame, "",
				UiStrings.ok(), UiStrings.cancel(),
				null, 0, 5, 5,
				dataValidator, params)).setVisible(true);

			// getValues is null when the dialog is cancelled; otherwise values[0] is the name and
			// values[1] the file name, following the order of params.
			if ((values = popup.getValues()) == null)
			{
				// если пользователь отказался, то просто
				// заявим об отмене создания оного.
				return -1;
			}
		}

		IndicatorFile
			unit;
		// A pending edit turns creation into a copy: the flag is cleared so it applies only once,
		// the selected file is cloned, and only its file is then replaced.
		if (owner.pendingEdit && owner.selectedItem instanceof IndicatorFile)
		{
			owner.pendingEdit = false;

			unit = (IndicatorFile) owner.selectedItem;
			try
			{
				unit = unit.clone();
			}
			catch (CloneNotSupportedException X)
			{
				throw new IllegalStateException(unit.indicator.getClass()
						.getSimpleName() + " doesn't support cloning", X);
			}

			unit.file = NameValidator.toPath((String) values[1]).toFile();
		}
		else
		{
			unit = new IndicatorFile(new IndicatorSettings(), NameValidator.toPath((String) values[1]).toFile());
		}

		// задаем имя и вставляем индикатор в список, упорядоченный по имени.
		unit.indicator.name = (String) values[0];
		int
			index = -1;
		// Inserts before the first name that is greater by String.compareTo, so the order is
		// case-sensitive and an equal name goes after the existing ones; for example, alpha and
		// gamma plus beta stop at h=1, giving index 1.
		for (int h = 0; h < AppState.dataModel.indicators.size(); h++)
		{
			if (AppState.dataModel.indicators.get(h).indicator.name.compareTo(unit.indicator.name) > 0)
			{
				AppState.dataModel.indicators.add(h, unit);
				index = h;
				break;
			}
		}
		if (index < 0)
		{
			index = AppState.dataModel.indicators.size();
			AppState.dataModel.indicators.add(unit);
		}
		unit.indicator.layerInParent = new IntValue(null, false, index);
		return index;
	}

	@Override
	public void setIndex(int elementIndex)
	{
		// фиксируем выделение на вновь созданном индикаторе.
		AppState.mainFrame.indicatorsPanel.indicators.setSelectedIndex(elementIndex);
		AppState.mainFrame.indicatorsPanel.indicators.requestFocus();
		owner.setRefreshEnabled(true);
	}

	@Override
	public void setValue(Object data)
	{
	}
}
