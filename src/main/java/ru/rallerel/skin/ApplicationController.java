package ru.rallerel.skin;

import java.awt.Dimension;

import ru.rallerel.colorpicker.FrameManager;
import ru.rallerel.colorpicker.LookAndFeelInstaller;
import ru.rallerel.colorpicker.WindowState;
import ru.rallerel.common.SettingsStore;
import ru.rallerel.skin.binding.IndicatorManager;
import ru.rallerel.skin.ui.MainFrame;

public class ApplicationController
{
	// загружаем свойства (настройки) из skin.properties
	private SettingsStore
		properties = new SettingsStore("skin.properties");

	// внешний вид и язык приложения
	private LookAndFeelInstaller
		lookAndFeel = new LookAndFeelInstaller(properties.getProperties(), "lookAndFeel");
	private ru.rallerel.common.LanguageSetting
		uiLanguage = new ru.rallerel.common.LanguageSetting(properties.getProperties(), "uiLanguage");

	// эта настройка связывает состояние Frame-a с настройками
	private WindowState
		windowState = new WindowState(properties, "windowWidth", "windowHeight", "windowLeft", "windowTop", "windowMaximized");

	private IndicatorManager
		startup = new IndicatorManager(properties);

	// связывает состояние окна и контроллера превью с настройками
	private FrameManager
		dataBinder = new FrameManager(windowState, properties, AppState.handlers);

	public ApplicationController()
	{
		// внешний вид GUI программы
		lookAndFeel.apply();

		ru.rallerel.watch.data.AngleDirection
			rotation = ru.rallerel.watch.data.AngleDirection.Trigonometric;

		int
			referenceIndex;
		if ((referenceIndex = properties.getInt("rotationReferencePoint")) >= 0)
			rotation = ru.rallerel.watch.data.AngleDirection.values()[referenceIndex];

		AppState.library = uiLanguage.current();

		// основное окно нашей программы
		AppState.mainFrame = new MainFrame(rotation);

		// пробуем восстановить положение окна с предыдущего запуска
		if (! windowState.restore(AppState.mainFrame))
			// инициализируем окно по центру экрана
			AppState.mainFrame.centerOnScreen();

		// связываем состояние Frame-a с настройками таким образом,
		// что получаем автоматическое сохранение и возобновление состояния
		dataBinder.attach(AppState.mainFrame);

		AppState.settings = startup;

		// загружаем настроечные файлы; если не удалось - выходим
		if (! startup.loadIndicators(false))
		{
			System.exit(0);
		}
		AppState.skinFile = startup.getLibraryDir();

		// размер окна превью из настроек
		int
			previewSize;
		if ( ((previewSize = properties.getInt("defaultPreviewSize") ) > 0))
			AppState.mainFrame.preview.setPreferredSize(new Dimension(previewSize, previewSize));

		// видим окно!
		AppState.mainFrame.setVisible(true);

		AppState.handlers.attachModel(rotation);
	}

	public static void main(String[] argv)
	{
		new ApplicationController();
	}
}
