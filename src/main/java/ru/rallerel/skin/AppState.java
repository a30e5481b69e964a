package ru.rallerel.skin;

import java.io.File;

import ru.rallerel.skin.binding.IndicatorManager;
import ru.rallerel.skin.binding.ScriptPreviewController;
import ru.rallerel.skin.binding.SkinDescriptions;
import ru.rallerel.skin.data.DataModel;
import ru.rallerel.skin.ui.MainFrame;

// этот класс для агрегации всех ссылок на объекты программы.
// единственное его предназначение  - убрать лишние записи имени класса по коду.
public final class AppState
{
	public static ru.rallerel.common.Language
		library;

	public static ScriptPreviewController
		handlers = new ScriptPreviewController();

	public static MainFrame
		mainFrame;

	public static DataModel
		dataModel = new DataModel();

	public static IndicatorManager
		settings;

	public static File
		skinFile;

	public static String
		skinName;

	public static SkinDescriptions
		palette = new SkinDescriptions();
}
