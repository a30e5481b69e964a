/*
 * Supplies language-specific labels, prompts and messages for the editor, chosen by the shared
 * static field AppState.library: the Russian case gives Russian text, and any other value gives
 * English. Each accessor reads that field again on every call, so changing it affects only text
 * fetched afterwards. Most accessors return a fixed literal per language. Three accessors
 * translate model values instead: shape kinds, combining operations and figure objects. The figure
 * accessor falls back to a figure's own name text or to its class's simple name.
 */
package ru.rallerel.skin;

import ru.rallerel.model.Angled;
import ru.rallerel.model.ArcShape;
import ru.rallerel.model.Base;
import ru.rallerel.model.Component2;
import ru.rallerel.model.FontShape;
import ru.rallerel.model.ImageShape;
import ru.rallerel.model.OperationType;
import ru.rallerel.model.ScaledFrame;
import ru.rallerel.model.ScaledLeaf;
import ru.rallerel.skin.ui.ShapeKind;

/**
 * Holds only static accessors and no state of its own. The English case shares its label with
 * default, so a library value not listed here falls back to English. A null AppState.library makes
 * the enum switch throw NullPointerException before any text is chosen.
 */
public final class UiStrings {
	/**
	 * Each accessor returns a string literal, so for a given language the same interned instance
	 * comes back on every call.
	 */
	public static String indicatorListTitle() {
		switch (AppState.library) {
		case English:
		default:
			return "Indicator List";
		case Russian:
			return "Список индикаторов";
		}
	}
	public static String layerListTitle() {
		switch (AppState.library) {
		case English:
		default:
			return "Layer List";
		case Russian:
			return "Список слоёв";
		}
	}
	public static String center() {
		switch (AppState.library) {
		case English:
		default:
			return "Center";
		case Russian:
			return "Центр";
		}
	}
	public static String size() {
		switch (AppState.library) {
		case English:
		default:
			return "Size";
		case Russian:
			return "Размер";
		}
	}
	/**
	 * Prompt text paired with changeIndicatorLibrary; both name the indicator library folder in
	 * the two languages.
	 */
	public static String selectLibraryDirectoryPrompt() {
		switch (AppState.library) {
		case English:
		default:
			return "Select indicator library directory";
		case Russian:
			return "Выберите каталог с библиотекой индикаторов";
		}
	}
	/**
	 * Ends in a space so a value can be concatenated straight after it. For example,
	 * sizeLabelPrefix() + 12 gives "L: 12" in English and "С: 12" in Russian.
	 */
	public static String sizeLabelPrefix() {
		switch (AppState.library) {
		case English:
		default:
			return "L: ";
		case Russian:
			return "С: ";
		}
	}
	/**
	 * Same form as sizeLabelPrefix: one letter, a colon and a space, ready for direct
	 * concatenation.
	 */
	public static String infoLabelPrefix() {
		switch (AppState.library) {
		case English:
		default:
			return "I: ";
		case Russian:
			return "И: ";
		}
	}
	public static String warning() {
		switch (AppState.library) {
		case English:
		default:
			return "Warning";
		case Russian:
			return "Внимание";
		}
	}
	/**
	 * One of two naming messages, with nameNotUniqueMessage; the caller decides which one applies,
	 * and this method only picks the language.
	 */
	public static String noNameMessage() {
		switch (AppState.library) {
		case English:
		default:
			return "No name specified";
		case Russian:
			return "Не задано назание";
		}
	}
	public static String nameNotUniqueMessage() {
		switch (AppState.library) {
		case English:
		default:
			return "Name is not unique";
		case Russian:
			return "Название уже существует";
		}
	}
	public static String noIndicatorDirectoryMessage() {
		switch (AppState.library) {
		case English:
		default:
			return "No indicator directory specified";
		case Russian:
			return "Не задан каталог с данными индикаторов";
		}
	}
	/**
	 * Unlike the other messages, this one begins in lower case in both languages and names no
	 * subject, so it reads as the end of a longer sentence.
	 */
	public static String invalidValueMessage() {
		switch (AppState.library) {
		case English:
		default:
			return "value is incorrect";
		case Russian:
			return "значение некорректно";
		}
	}
	/**
	 * Both languages ask for the name without an extension, so the entered text is expected to be
	 * a bare file name.
	 */
	public static String enterNewIndicatorFileNamePrompt() {
		switch (AppState.library) {
		case English:
		default:
			return "Enter new indicator file name (without extension)";
		case Russian:
			return "Введите название файла с новым индикатором (без расширения)";
		}
	}
	public static String enterNewIndicatorNamePrompt() {
		switch (AppState.library) {
		case English:
		default:
			return "Enter new indicator name";
		case Russian:
			return "Введите название нового индикатора";
		}
	}
	/**
	 * Pairs with fileNameExistsMessage: this one covers a name that cannot form a file name at
	 * all, the other a name that is already taken.
	 */
	public static String invalidFileNameMessage() {
		switch (AppState.library) {
		case English:
		default:
			return "Entered name can not be used as a valid file name";
		case Russian:
			return "Введённое имя не может быть использовано в качестве имени файла";
		}
	}
	public static String fileNameExistsMessage() {
		switch (AppState.library) {
		case English:
		default:
			return "File name already exists";
		case Russian:
			return "Введённое имя уже используется для другого файла";
		}
	}
	public static String fileCreationErrorMessage() {
		switch (AppState.library) {
		case English:
		default:
			return "Problem while creating file";
		case Russian:
			return "Не удалось создатьт файл";
		}
	}
	public static String rotationAngle() {
		switch (AppState.library) {
		case English:
		default:
			return "Rotation angle";
		case Russian:
			return "Угол поворота";
		}
	}
	public static String enableColor() {
		switch (AppState.library) {
		case English:
		default:
			return "Enable color";
		case Russian:
			return "Включить цвет";
		}
	}
	public static String selectedLayer() {
		switch (AppState.library) {
		case English:
		default:
			return "Selected layer";
		case Russian:
			return "Выбранный слой";
		}
	}
	public static String cancel() {
		switch (AppState.library) {
		case English:
		default:
			return "Cancel";
		case Russian:
			return "Отмена";
		}
	}
	/**
	 * Both branches return the same text, so the result does not depend on the language. The
	 * switch only keeps the shape shared by the other accessors.
	 */
	public static String ok() {
		switch (AppState.library) {
		case English:
		default:
			return "Ok";
		case Russian:
			return "Ok";
		}
	}
	/**
	 * Prompt for choosing among figureLayer, trackLayer and imageLayer, whose labels follow.
	 */
	public static String selectLayerTypePrompt() {
		switch (AppState.library) {
		case English:
		default:
			return "Select layer type";
		case Russian:
			return "Выберите тип слоя";
		}
	}
	public static String figureLayer() {
		switch (AppState.library) {
		case English:
		default:
			return "Figure layer";
		case Russian:
			return "Слой-фигура";
		}
	}
	public static String trackLayer() {
		switch (AppState.library) {
		case English:
		default:
			return "Track layer";
		case Russian:
			return "Слой-маршрут";
		}
	}
	public static String imageLayer() {
		switch (AppState.library) {
		case English:
		default:
			return "Image layer";
		case Russian:
			return "Слой-изображение";
		}
	}
	public static String shadowDirection() {
		switch (AppState.library) {
		case English:
		default:
			return "Shadow direction";
		case Russian:
			return "Направление тени";
		}
	}
	public static String shadowShift() {
		switch (AppState.library) {
		case English:
		default:
			return "Shadow shift";
		case Russian:
			return "Сдвиг тени";
		}
	}
	public static String trackFigureCount() {
		switch (AppState.library) {
		case English:
		default:
			return "Track figure number";
		case Russian:
			return "Количество фигур на маршруте";
		}
	}
	/**
	 * Label for a direction setting on a track; the English and Russian texts phrase the same
	 * option differently.
	 */
	public static String trackCounterClockwise() {
		switch (AppState.library) {
		case English:
		default:
			return "Figures are laid counter-clockwise";
		case Russian:
			return "Обход маршрута против часовой стрелки";
		}
	}
	/**
	 * Paired with figureDirectionRayIndependent as the two choices for how figures on a track are
	 * oriented.
	 */
	public static String figureDirectionAlongRay() {
		switch (AppState.library) {
		case English:
		default:
			return "Figures directon is along the ray";
		case Russian:
			return "Ориентация фигур вдоль луча";
		}
	}
	public static String figureDirectionRayIndependent() {
		switch (AppState.library) {
		case English:
		default:
			return "Figures directon is ray independent";
		case Russian:
			return "Ориентация фигур не зависит от луча";
		}
	}
	public static String invert() {
		switch (AppState.library) {
		case English:
		default:
			return "Invert";
		case Russian:
			return "Сменить направление";
		}
	}
	public static String changeImagePath() {
		switch (AppState.library) {
		case English:
		default:
			return "Change image path";
		case Russian:
			return "Изменить путь к изображению";
		}
	}
	public static String selectImage() {
		switch (AppState.library) {
		case English:
		default:
			return "Select image";
		case Russian:
			return "Выберите изображение";
		}
	}
	public static String shadowColor() {
		switch (AppState.library) {
		case English:
		default:
			return "Shadow color";
		case Russian:
			return "Цвет тени";
		}
	}
	/**
	 * Triangle, rectangle, oval, arc and sector use the same words that figureTypeName returns for
	 * the matching figure types, so lists and labels agree.
	 */
	public static String triangle() {
		switch (AppState.library) {
		case English:
		default:
			return "Triangle";
		case Russian:
			return "Треугольник";
		}
	}
	public static String rectangle() {
		switch (AppState.library) {
		case English:
		default:
			return "Rectangle";
		case Russian:
			return "Прямоугольник";
		}
	}
	public static String oval() {
		switch (AppState.library) {
		case English:
		default:
			return "Oval";
		case Russian:
			return "Овал";
		}
	}
	public static String arc() {
		switch (AppState.library) {
		case English:
		default:
			return "Arc";
		case Russian:
			return "Дуга";
		}
	}
	public static String sector() {
		switch (AppState.library) {
		case English:
		default:
			return "Sector";
		case Russian:
			return "Сектор";
		}
	}
	public static String fontSymbol() {
		switch (AppState.library) {
		case English:
		default:
			return "Font symbol";
		case Russian:
			return "Символ-шрифт";
		}
	}
	public static String imageSymbol() {
		switch (AppState.library) {
		case English:
		default:
			return "Image symbol";
		case Russian:
			return "Сивол-изображение";
		}
	}
	public static String width() {
		switch (AppState.library) {
		case English:
		default:
			return "Width";
		case Russian:
			return "Ширина";
		}
	}
	/**
	 * Paired with stopColor as the two ends of a colour range.
	 */
	public static String startColor() {
		switch (AppState.library) {
		case English:
		default:
			return "Start color";
		case Russian:
			return "Начальный цвет";
		}
	}
	public static String stopColor() {
		switch (AppState.library) {
		case English:
		default:
			return "Stop color";
		case Russian:
			return "Завершающий цвет";
		}
	}
	public static String centerOffset() {
		switch (AppState.library) {
		case English:
		default:
			return "Center offset";
		case Russian:
			return "Смещение центра";
		}
	}
	public static String borderWidth() {
		switch (AppState.library) {
		case English:
		default:
			return "Border width";
		case Russian:
			return "Ширина контура";
		}
	}
	public static String fillColor() {
		switch (AppState.library) {
		case English:
		default:
			return "Fill color";
		case Russian:
			return "Цвет заполнения фигуры";
		}
	}
	public static String borderColor() {
		switch (AppState.library) {
		case English:
		default:
			return "Border color";
		case Russian:
			return "Цвет контура";
		}
	}
	public static String gradient() {
		switch (AppState.library) {
		case English:
		default:
			return "Gradient";
		case Russian:
			return "Градиент";
		}
	}
	public static String border() {
		switch (AppState.library) {
		case English:
		default:
			return "Border";
		case Russian:
			return "Контура";
		}
	}
	/**
	 * Paired with outer as the two choices offered next to border.
	 */
	public static String inner() {
		switch (AppState.library) {
		case English:
		default:
			return "Inner";
		case Russian:
			return "Внутренний";
		}
	}
	public static String outer() {
		switch (AppState.library) {
		case English:
		default:
			return "Outer";
		case Russian:
			return "Внешний";
		}
	}
	public static String trackForm() {
		switch (AppState.library) {
		case English:
		default:
			return "Track form";
		case Russian:
			return "Форма маршрута";
		}
	}
	public static String figurePattern() {
		switch (AppState.library) {
		case English:
		default:
			return "Pattern";
		case Russian:
			return "Шаблон фигур на маршруте";
		}
	}
	/**
	 * Paired with stopPosition as the two ends of a range along a track.
	 */
	public static String startPosition() {
		switch (AppState.library) {
		case English:
		default:
			return "Start position";
		case Russian:
			return "Начальная позиция";
		}
	}
	public static String stopPosition() {
		switch (AppState.library) {
		case English:
		default:
			return "Stop position";
		case Russian:
			return "Конечная позиция";
		}
	}
	public static String cornerRadius() {
		switch (AppState.library) {
		case English:
		default:
			return "Corner radius";
		case Russian:
			return "Радиус закругления углов";
		}
	}
	public static String topOffset() {
		switch (AppState.library) {
		case English:
		default:
			return "Top offset";
		case Russian:
			return "Смещение вершины";
		}
	}
	public static String isColorAbove() {
		switch (AppState.library) {
		case English:
		default:
			return "Is color above";
		case Russian:
			return "Цвет над изображением";
		}
	}
	public static String isFontBold() {
		switch (AppState.library) {
		case English:
		default:
			return "Is font bold";
		case Russian:
			return "Жирный шрифт";
		}
	}
	public static String isFontItalic() {
		switch (AppState.library) {
		case English:
		default:
			return "Is font italic";
		case Russian:
			return "Шрифт с наклоном";
		}
	}
	public static String isFontUnderlined() {
		switch (AppState.library) {
		case English:
		default:
			return "Is font underlined";
		case Russian:
			return "Подчёркнутый шрифт";
		}
	}
	public static String fontFamily() {
		switch (AppState.library) {
		case English:
		default:
			return "Font family";
		case Russian:
			return "Название шрифта";
		}
	}
	public static String nameLabel() {
		switch (AppState.library) {
		case English:
		default:
			return "Name";
		case Russian:
			return "Название";
		}
	}
	public static String text() {
		switch (AppState.library) {
		case English:
		default:
			return "Text";
		case Russian:
			return "Текст";
		}
	}
	public static String elementListTitle() {
		switch (AppState.library) {
		case English:
		default:
			return "Element list";
		case Russian:
			return "Маски";
		}
	}
	public static String selectFigureTypePrompt() {
		switch (AppState.library) {
		case English:
		default:
			return "Select figure type";
		case Russian:
			return "Выберите тип фигуры";
		}
	}
	public static String operationSucceeded() {
		switch (AppState.library) {
		case English:
		default:
			return "Success";
		case Russian:
			return "Операция выполнена";
		}
	}
	public static String copy() {
		switch (AppState.library) {
		case English:
		default:
			return "Copy";
		case Russian:
			return "Скопировано";
		}
	}
	public static String selectCombiningOperationPrompt() {
		switch (AppState.library) {
		case English:
		default:
			return "Select combining operation";
		case Russian:
			return "Выберите операцию наложения";
		}
	}
	/**
	 * The three delete confirmations are phrased as yes or no questions in both languages, one
	 * each for an operation, an indicator and a layer.
	 */
	public static String confirmDeleteOperation() {
		switch (AppState.library) {
		case English:
		default:
			return "Delete selected operation?";
		case Russian:
			return "Удалить выделенную операцию?";
		}
	}
	public static String confirmDeleteIndicator() {
		switch (AppState.library) {
		case English:
		default:
			return "Delete selected indicator?";
		case Russian:
			return "Удалить выделенный индикатор?";
		}
	}
	public static String confirmDeleteLayer() {
		switch (AppState.library) {
		case English:
		default:
			return "Delete selected layer?";
		case Russian:
			return "Удалить выделенный слой?";
		}
	}
	public static String trackCenter() {
		switch (AppState.library) {
		case English:
		default:
			return "Track center";
		case Russian:
			return "Центр маршрута";
		}
	}
	public static String figureDirectionOutwardOrClockwise() {
		switch (AppState.library) {
		case English:
		default:
			return "Figure direction is outward or clockwise";
		case Russian:
			return "Направление фигур наружу или по часам";
		}
	}
	public static String exportCompleted() {
		switch (AppState.library) {
		case English:
		default:
			return "Export completed";
		case Russian:
			return "Экспорт завершён";
		}
	}
	public static String propertyScriptEditor() {
		switch (AppState.library) {
		case English:
		default:
			return "Property script editor";
		case Russian:
			return "Редактор скрипта свойства";
		}
	}
	public static String scriptIsActive() {
		switch (AppState.library) {
		case English:
		default:
			return "Script is active";
		case Russian:
			return "Запускать скрипт";
		}
	}
	public static String extendBorders() {
		switch (AppState.library) {
		case English:
		default:
			return "Extend borders";
		case Russian:
			return "Заполнять пустые края";
		}
	}
	public static String maskElements() {
		switch (AppState.library) {
		case English:
		default:
			return "Mask elements";
		case Russian:
			return "Элементы маски";
		}
	}
	public static String layerExtensions() {
		switch (AppState.library) {
		case English:
		default:
			return "Layer extentions";
		case Russian:
			return "Расширения слоя";
		}
	}
	public static String maskFigure() {
		switch (AppState.library) {
		case English:
		default:
			return "Mask figure";
		case Russian:
			return "Часть маски";
		}
	}
	public static String disableFontAntialiasing() {
		switch (AppState.library) {
		case English:
		default:
			return "Disable font antialiasing";
		case Russian:
			return "Отключить сглаживание шрифтов";
		}
	}
	public static String antialiasing() {
		switch (AppState.library) {
		case English:
		default:
			return "Antialiasing";
		case Russian:
			return "Сглаживание фигур";
		}
	}
	public static String targetRatio() {
		switch (AppState.library) {
		case English:
		default:
			return "Target ratio";
		case Russian:
			return "Соотношение сторон";
		}
	}
	/**
	 * Related to showOptionalLevels and optional, which label the same idea elsewhere in the
	 * interface.
	 */
	public static String layerIsOptional() {
		switch (AppState.library) {
		case English:
		default:
			return "Layer is optional";
		case Russian:
			return "Не показывать слой";
		}
	}
	public static String changeIndicatorLibrary() {
		switch (AppState.library) {
		case English:
		default:
			return "Change indicator library";
		case Russian:
			return "Изменить каталог индикаторов";
		}
	}
	/**
	 * Unlike most accessors, this one can return null. In both languages, any ShapeKind other than
	 * the four listed yields null. A null shape throws NullPointerException at the inner switch.
	 */
	public static String shapeTypeName(ShapeKind shape) {
		switch (AppState.library) {
		case English:
		default:
			switch (shape) {
			case Square:
			case Round:
			case Wide:
			case Tall:
				// English reuses the enum constant names as labels, so Wide gives "Wide". Renaming
				// a constant therefore changes the displayed text.
				return shape.name();
			default:
				// Reached for any other ShapeKind constant, including ones added later; the result
				// is null, not a fallback string.
				return null;
			}
		case Russian:
			// Russian labels are written out per constant; for example, Wide maps to "Пейзаж".
			// This list matches the English one, so both languages return null for the same kinds.
			switch (shape) {
			case Square:
				return "Квадрат";
			case Round:
				return "Круг";
			case Wide:
				return "Пейзаж";
			case Tall:
				return "Портрет";
			default:
				return null;
			}
		}
	}
	public static String scriptingState() {
		switch (AppState.library) {
		case English:
		default:
			return "Scripting state";
		case Russian:
			return "Включение скриптов";
		}
	}
	public static String showOptionalLevels() {
		switch (AppState.library) {
		case English:
		default:
			return "Show optional levels";
		case Russian:
			return "Отключаемые уровни";
		}
	}
	public static String rotationCenter() {
		switch (AppState.library) {
		case English:
		default:
			return "Rotation center";
		case Russian:
			return "Центр вращения";
		}
	}
	public static String sampleLabel() {
		switch (AppState.library) {
		case English:
		default:
			return "Obfuscate";
		case Russian:
			return "Obfuscate";
		}
	}
	public static String description() {
		switch (AppState.library) {
		case English:
		default:
			return "Description";
		case Russian:
			return "Описание";
		}
	}
	public static String form() {
		switch (AppState.library) {
		case English:
		default:
			return "Form";
		case Russian:
			return "Форма";
		}
	}
	public static String design() {
		switch (AppState.library) {
		case English:
		default:
			return "Design";
		case Russian:
			return "Дизайн";
		}
	}
	public static String family() {
		switch (AppState.library) {
		case English:
		default:
			return "Family";
		case Russian:
			return "Семейство";
		}
	}
	public static String language() {
		switch (AppState.library) {
		case English:
		default:
			return "Language";
		case Russian:
			return "Язык";
		}
	}
	public static String optional() {
		switch (AppState.library) {
		case English:
		default:
			return "Optional";
		case Russian:
			return "Отключается";
		}
	}
	public static String newDescription() {
		switch (AppState.library) {
		case English:
		default:
			return "New description";
		case Russian:
			return "Новое описание";
		}
	}
	public static String deleteDescription() {
		switch (AppState.library) {
		case English:
		default:
			return "Delete description";
		case Russian:
			return "Удалить описание";
		}
	}
	public static String addIndication() {
		switch (AppState.library) {
		case English:
		default:
			return "Add indication";
		case Russian:
			return "Добавить индикацию";
		}
	}
	public static String deleteIndication() {
		switch (AppState.library) {
		case English:
		default:
			return "Delete indication";
		case Russian:
			return "Удалить индикацию";
		}
	}
	public static String selectIndicationTypePrompt() {
		switch (AppState.library) {
		case English:
		default:
			return "Select indication type";
		case Russian:
			return "Выберите вид индикации";
		}
	}
	public static String selectIndicationPrompt() {
		switch (AppState.library) {
		case English:
		default:
			return "Select indication";
		case Russian:
			return "Выберите параметр";
		}
	}
	public static String propertyNotSelected() {
		switch (AppState.library) {
		case English:
		default:
			return "Property is not selected";
		case Russian:
			return "Параметр не выбран";
		}
	}
	public static String styleNotSelected() {
		switch (AppState.library) {
		case English:
		default:
			return "Style is not selected";
		case Russian:
			return "Стиль не выбран";
		}
	}
	public static String selectStylePrompt() {
		switch (AppState.library) {
		case English:
		default:
			return "Select style";
		case Russian:
			return "Выберите стиль";
		}
	}
	public static String enterNewFamilyNamePrompt() {
		switch (AppState.library) {
		case English:
		default:
			return "Enter new family name";
		case Russian:
			return "Введите имя семейства";
		}
	}
	public static String enterNewDesignNamePrompt() {
		switch (AppState.library) {
		case English:
		default:
			return "Enter new design name";
		case Russian:
			return "Введите название дизайна";
		}
	}
	/**
	 * Heads a group with interval and time, which label the settings shown next to frame
	 * recording.
	 */
	public static String recordFrames() {
		switch (AppState.library) {
		case English:
		default:
			return "Record frames";
		case Russian:
			return "Запись кадров";
		}
	}
	public static String interval() {
		switch (AppState.library) {
		case English:
		default:
			return "Interval";
		case Russian:
			return "Интервал";
		}
	}
	public static String time() {
		switch (AppState.library) {
		case English:
		default:
			return "Time";
		case Russian:
			return "Время";
		}
	}
	/**
	 * Never returns null for a non-null operation. A null operation throws NullPointerException,
	 * either at operation.name() in English or at the inner switch in Russian.
	 */
	public static String operationName(OperationType operation) {
		switch (AppState.library) {
		case English:
		default:
			// English always shows the raw enum name, so FlippedSubtraction appears as
			// "FlippedSubtraction"; only Russian has hand-written labels.
			return operation.name();
		case Russian:
			// Five constants have Russian labels. Any other constant falls back to its enum name,
			// so new operations still display, though untranslated.
			switch (operation) {
			case Addition:
				return "Добавление";
			case Subtraction:
				return "Вычитание";
			case Intersection:
				return "Пересечение";
			case FlippedSubtraction:
				return "Обратное вычитание";
			case Invertion:
				return "Инверсия";
			default:
				return operation.name();
			}
		}
	}
	/**
	 * Chooses a label by testing the figure's runtime type in a fixed order and returning on the
	 * first match, so an object that matches more than one listed type gets the earlier label.
	 * Font and image figures prefer their own name text. A figure of none of these types leaves
	 * the switch and gets its class's simple name.
	 */
	public static String figureTypeName(Base figure) {
		switch (AppState.library) {
		case English:
		default:
			// The Russian branch tests the same types in the same order, so both languages pick
			// the same kind of label for a given figure.
			if (figure instanceof ArcShape) {
				return "Arc";
			} else if (figure instanceof Angled) {
				return "Sector";
			} else if (figure instanceof Component2) {
				return "Oval";
			} else if (figure instanceof ScaledFrame) {
				return "Triangle";
			} else if (figure instanceof ScaledLeaf) {
				return "Rectangle";
			} else if (figure instanceof FontShape) {
				// Both name and name.text must be non-null before the text is used. A figure whose
				// name object has null text gets the generic "Font". With name.text set to
				// "Arrow", "Arrow" is returned as is in either language.
				if (((FontShape) figure).name != null && ((FontShape) figure).name.text != null) {
					return ((FontShape)figure).name.text;
				} else {
					return "Font";
				}
			} else if (figure instanceof ImageShape) {
				// Same rule as for font figures: the figure's own name text wins, otherwise the
				// generic "Image".
				if (((ImageShape) figure).name != null && ((ImageShape) figure).name.text != null) {
					return ((ImageShape)figure).name.text;
				} else {
					return "Image";
				}
			} else {
				// Breaking here leaves the switch instead of falling through into the Russian
				// case, so execution reaches the simple-name return below.
				break;
			}
		case Russian:
			if (figure instanceof ArcShape) {
				return "Дуга";
			} else if (figure instanceof Angled) {
				return "Сектор";
			} else if (figure instanceof Component2) {
				return "Овал";
			} else if (figure instanceof ScaledFrame) {
				return "Треугольник";
			} else if (figure instanceof ScaledLeaf) {
				return "Прямоугольник";
			} else if (figure instanceof FontShape) {
				if (((FontShape) figure).name != null && ((FontShape) figure).name.text != null) {
					return ((FontShape)figure).name.text;
				} else {
					return "Шрифт";
				}
			} else if (figure instanceof ImageShape) {
				if (((ImageShape) figure).name != null && ((ImageShape) figure).name.text != null) {
					return ((ImageShape)figure).name.text;
				} else {
					return "Изображение";
				}
			} else {
				// Same exit as in the English branch, so an unmatched figure gets an untranslated
				// class name in Russian too.
				break;
			}
		}
		// Reached only when the figure matches none of the tested types. For example, an instance
		// of a class named Marker gives "Marker". A null figure passes no instanceof test and
		// throws NullPointerException here.
		return figure.getClass().getSimpleName();
	}
	/**
	 * Declared to return Object even though both branches return a String, so a caller that needs
	 * String methods must cast the result.
	 */
	public static Object confirmSaveChanges() {
		switch (AppState.library) {
		case English:
		default:
			return "Save changes?";
		case Russian:
			return "Сохранить изменения?";
		}
	}
}
