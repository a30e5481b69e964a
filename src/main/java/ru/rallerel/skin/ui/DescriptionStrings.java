/*
 * Turns a model class and one of its reflected fields, or an annotation class, into a display
 * label or a validation message in the language chosen by AppState.library. describeField first
 * picks a branch by exact class equality, then compares the field's name against a full name and,
 * for most classes, a one-letter alternative. On a match it returns the element of the matching
 * two-entry array at the library ordinal. describeAnnotation does the same lookup keyed only by
 * the annotation class. Both methods read the shared static arrays and the global AppState.library
 * on every call, so the language of each result follows that value at the moment of the call. An
 * unknown class or name ends in IllegalArgumentException.
 */
package ru.rallerel.skin.ui;

import java.lang.reflect.Field;

import ru.rallerel.model.ArcShape;
import ru.rallerel.model.Base;
import ru.rallerel.model.FigureLayer;
import ru.rallerel.model.FigureOperation;
import ru.rallerel.model.FontShape;
import ru.rallerel.model.Gradient;
import ru.rallerel.model.ImageLayer;
import ru.rallerel.model.ImageShape;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.LayerScript;
import ru.rallerel.model.Component2;
import ru.rallerel.model.Paint;
import ru.rallerel.model.Composite;
import ru.rallerel.model.Scaled;
import ru.rallerel.model.ScaledLeaf;
import ru.rallerel.model.ObjectCopier;
import ru.rallerel.model.Angled;
import ru.rallerel.model.Transform;
import ru.rallerel.model.Labeled;
import ru.rallerel.model.TrackLayer;
import ru.rallerel.model.ScaledFrame;
import ru.rallerel.model.annotation.IntRange;
import ru.rallerel.model.annotation.FloatBounds;
import ru.rallerel.model.annotation.Reference;
import ru.rallerel.model.annotation.Persistent;
import ru.rallerel.model.annotation.Aliases;
import app.text.model.Record;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.data.DataModel;
import ru.rallerel.skin.data.IndicatorFile;
import ru.rallerel.skin.data.IndicatorLevels;
import ru.rallerel.skin.data.LayerItem;

/**
 * Each array holds the Russian text first and the English text second; the entry is picked
 * by the ordinal of AppState.library. Field names are matched both in full and in their short form.
 */
public final class DescriptionStrings {
    /**
     * Labels for the ArcShape branch of describeField. Like every array in this class, each holds
     * exactly two entries, so index 0 serves ordinal 0 and index 1 serves ordinal 1. A library
     * constant with an ordinal of 2 or more would make any lookup throw
     * ArrayIndexOutOfBoundsException, so a new language needs a third entry in every array.
     */
    private static String[] arcStartAngle = new String[]{"Начальный угол дуги", "Arc [start angle]"};
    private static String[] arcStopAngle = new String[]{"Конечный угол дуги", "Arc [stop angle]"};
    private static String[] arcCenterOffset = new String[]{"Смещение центра дуги", "Arc [center offset]"};
    private static String[] arcRotation = new String[]{"Угол поворота дуги", "Arc [rotation]"};
    private static String[] arcSize = new String[]{"Размер дуги", "Arc [size]"};
    private static String[] arcThickness = new String[]{"Толщина дуги", "Arc [thickness]"};
    /**
     * Labels for the Base branch. They cover only center, size and rotation, the three properties
     * that every shape branch maps to the letters b, c and d.
     */
    private static String[] figureCenterOffset = new String[]{"Смещение центра слоя-фигуры", "Figure [center offset]"};
    private static String[] figureSize = new String[]{"Размер слоя-фигуры", "Figure [size]"};
    private static String[] figureRotation = new String[]{"Угол поворота слоя-фигуры", "Figure [rotation]"};
    /**
     * Labels for the FigureLayer branch. Apart from figureLayerFigure, the entries correspond one
     * to one with the shared layer properties that the letters d through n stand for in the
     * FigureLayer, ImageLayer, DataSourceHolder and TrackLayer branches.
     */
    private static String[] figureLayerFigure = new String[]{"Фигура слоя", "Figure layer [figure]"};
    private static String[] figureLayerName = new String[]{"Название слоя-фигуры", "Figure layer [name]"};
    private static String[] figureLayerCenter = new String[]{"Центр слоя-фигуры", "Figure layer [center]"};
    private static String[] figureLayerSize = new String[]{"Размер слоя-фигуры", "Figure layer [size]"};
    private static String[] figureLayerRotation = new String[]{"Угол поворота слоя-фигуры", "Figure layer [rotation]"};
    private static String[] figureLayerRotationCenter = new String[]{"Центр вращения слоя-фигуры", "Figure layer [rotation center]"};
    private static String[] figureLayerColor = new String[]{"Цвет слоя-фигуры", "Figure layer [color]"};
    private static String[] figureLayerUseColor = new String[]{"Использование цвета слоя-фигуры", "Figure layer [use color]"};
    private static String[] figureLayerShadow = new String[]{"Тень слоя-фигуры", "Figure layer [shadow]"};
    private static String[] figureLayerOptional = new String[]{"Отключение слоя-фигуры", "Figure layer [is optional]"};
    private static String[] figureLayerParentDepth = new String[]{"Глубина слоя-фигуры", "Figure layer [layer in parent]"};
    private static String[] figureLayerMask = new String[]{"Маска слоя-фигуры", "Figure layer [mask]"};
    /**
     * Labels for the FigureOperation branch, which has exactly two fields: the figure and the
     * operation applied to it.
     */
    private static String[] figureOperationFigure = new String[]{"Фигура", "Figure operation [figure]"};
    private static String[] figureOperation = new String[]{"Операция наложения фигуры", "Figure operation [operation]"};
    /**
     * Labels for the FontShape branch. The first six cover font properties and the symbol text.
     * The last three follow the shared shape pattern of center, size and rotation under the
     * letters b, c and d.
     */
    private static String[] fontSymbolFontSize = new String[]{"Размер шрифта символа", "Font symbol [font size]"};
    private static String[] fontSymbolFontName = new String[]{"Имя шрифта символа", "Font symbol [font name]"};
    private static String[] fontSymbolFontBold = new String[]{"Жирный шрифт символа", "Font symbol [font bold]"};
    private static String[] fontSymbolFontItalic = new String[]{"Наклонять шрифт символа", "Font symbol [font italic]"};
    private static String[] fontSymbolFontUnderlined = new String[]{"Подчёркивать шрифт символа", "Font symbol [font underlined]"};
    private static String[] fontSymbolText = new String[]{"Символ из шрифта", "Font symbol [text]"};
    private static String[] symbolFontCenterOffset = new String[]{"Смещение центра символа-шрифта", "Font symbol [center offset]"};
    private static String[] symbolFontSize = new String[]{"Размер символа-шрифта", "Font symbol [size]"};
    private static String[] symbolFontRotation = new String[]{"Угол поворота символа-шрифта", "Font symbol [rotation]"};
    /**
     * Labels for the Gradient branch. describeField returns gradientThickness, gradientStartColor,
     * gradientStopColor and gradientInverted for the four Gradient names it recognizes.
     */
    private static String[] gradientThickness = new String[]{"Толщина градиента", "Gradient [thickness]"};
    private static String[] gradientStartColor = new String[]{"Начальный цвет градиента", "Gradient [start color]"};
    private static String[] gradientStopColor = new String[]{"Конечный цвет градиента", "Gradient [stop color]"};
    private static String[] gradientIsOutsideOrUpOrLeft = new String[]{"Направление градиента наружу или вверх или налево", "Gradient [is outside or up or left]"};
    private static String[] gradientInverted = new String[]{"Инвертированный градиент", "Gradient [is inverted]"};
    /**
     * Labels for the ImageLayer branch. The first three belong to the image itself; the rest
     * mirror the shared layer properties that the letters d through n stand for.
     */
    private static String[] imageLayerPath = new String[]{"Путь к изображению слоя", "Image layer [image path]"};
    private static String[] imageLayerColorAbove = new String[]{"Цвет над слоем-изображением", "Image layer [is color above]"};
    private static String[] imageLayerStretch = new String[]{"Растянуть слой-изображение", "Image layer [stretch image]"};
    private static String[] imageLayerName = new String[]{"Название слоя-изображения", "Image layer [name]"};
    private static String[] imageLayerCenter = new String[]{"Центр слоя-изображения", "Image layer [center]"};
    private static String[] imageLayerSize = new String[]{"Размер слоя-изображения", "Image layer [size]"};
    private static String[] imageLayerRotation = new String[]{"Угол поворота слоя-изображения", "Image layer [rotation]"};
    private static String[] imageLayerRotationCenter = new String[]{"Центр вращения слоя-изображения", "Image layer [rotation center]"};
    private static String[] imageLayerColor = new String[]{"Цвет слоя-изображения", "Image layer [color]"};
    private static String[] imageLayerUseColor = new String[]{"Использование цвета слоя-изображения", "Image layer [use color]"};
    private static String[] imageLayerShadow = new String[]{"Тень слоя-изображения", "Image layer [shadow]"};
    private static String[] imageLayerParentDepth = new String[]{"Глубина", "Image layer [layer in parent]"};
    private static String[] imageLayerOptional = new String[]{"Отключение слоя-изображения", "Image layer [is optional]"};
    private static String[] imageLayerMask = new String[]{"Маска слоя-изображения", "Image layer [mask]"};
    private static String[] imageLayerExtendBorders = new String[]{"Заполнить прозрачное границами слоя-изображения", "Image layer [extend borders]"};
    /**
     * Labels for the ImageShape branch. describeField returns only the path, name, center offset,
     * size and rotation entries; no ImageShape name leads to imageSymbolUseColor or
     * imageSymbolColorAbove.
     */
    private static String[] imageSymbolPath = new String[]{"Путь к изображению символа", "Image symbol [image path]"};
    private static String[] imageSymbolUseColor = new String[]{"Использование цвета символа-изображения", "Image symbol [use color]"};
    private static String[] imageSymbolColorAbove = new String[]{"Цвет над символом-изображением", "Image symbol [is color above]"};
    private static String[] imageSymbolName = new String[]{"Символ-изображение", "Image symbol [name]"};
    private static String[] imageSymbolCenterOffset = new String[]{"Смещение центра символа-изображения", "Image symbol [center offset]"};
    private static String[] imageSymbolSize = new String[]{"Размер символа-изображения", "Image symbol [size]"};
    private static String[] imageSymbolRotation = new String[]{"Угол поворота символа-изображения", "Image symbol [rotation]"};
    /**
     * Labels for the IndicatorSettings branch, one per recognized IndicatorSettings field from
     * name to children.
     */
    private static String[] indicatorName = new String[]{"Название индикатора", "Indicator [name]"};
    private static String[] indicatorSize = new String[]{"Размер индикатора", "Indicator [size]"};
    private static String[] indicatorCenter = new String[]{"Центр индикатора", "Indicator [center]"};
    private static String[] indicatorParentDepth = new String[]{"Глубина индикатора", "Indicator [layer in parent]"};
    private static String[] indicatorLayers = new String[]{"Слои индикатора", "Indicator [layers]"};
    private static String[] indicatorConditionals = new String[]{"Скрипты управления слоями", "Indicator [conditionals]"};
    private static String[] indicatorChildren = new String[]{"Вложенные индикаторы", "Indicator [children]"};
    private static String[] indicatorTargetRatio = new String[]{"Соотношение сторон индикатор", "Indicator [target ratio]"};
    /**
     * Generic layer labels used by the DataSourceHolder branch. They carry no layer kind in the
     * text, unlike the FigureLayer, ImageLayer and TrackLayer arrays that cover the same
     * properties.
     */
    private static String[] layerName = new String[]{"Название слоя", "Layer [name]"};
    private static String[] layerCenter = new String[]{"Центр слоя", "Layer [center]"};
    private static String[] layerSize = new String[]{"Размер слоя", "Layer [size]"};
    private static String[] layerRotation = new String[]{"Угол поворота слоя", "Layer [rotation]"};
    private static String[] layerRotationCenter = new String[]{"Центр вращения слоя", "Layer [rotation center]"};
    private static String[] layerColor = new String[]{"Цвет слоя", "Layer [color]"};
    private static String[] layerUseColor = new String[]{"Включение цвета слоя", "Layer [use color]"};
    private static String[] layerShadow = new String[]{"Тень слоя", "Layer [shadow]"};
    private static String[] layerParentDepth = new String[]{"Глубина", "Layer [layer in parent]"};
    private static String[] layerOptional = new String[]{"Отключение слоя", "Layer [is optional]"};
    private static String[] layerMask = new String[]{"Маска слоя", "Layer [mask]"};
    /**
     * Labels for the LayerScript branch, which adds a layers field to the script text and data
     * sources that ObjectCopier also has.
     */
    private static String[] scriptLayers = new String[]{"Слои, управляемые скриптом", "Layer script [layers]"};
    private static String[] scriptLayerText = new String[]{"Текст скрипта слоя", "Layer script [script text]"};
    private static String[] scriptLayerDataSources = new String[]{"Источники данных скрипта слоя", "Layer script [data sources]"};
    /**
     * Labels for the Component2 branch, shown as oval center offset, size and rotation.
     */
    private static String[] ovalCenterOffset = new String[]{"Смещение центра овала", "Oval [center offset]"};
    private static String[] ovalSize = new String[]{"Размер овала", "Oval [size]"};
    private static String[] ovalRotation = new String[]{"Угол поворота овала", "Oval [rotation]"};
    /**
     * Labels for the Paint branch, covering antialiasing switches, two colors, border thickness
     * and three gradient slots.
     */
    private static String[] paintAntialiasing = new String[]{"Сглаживание фигур", "Paint [antialiasing]"};
    private static String[] paintDisableFontAntialiasing = new String[]{"Отключить сглаживание шрифта", "Paint [disable font antialiasing]"};
    private static String[] paintFillColor = new String[]{"Цвет заполнения", "Paint [fill color]"};
    private static String[] paintBorderColor = new String[]{"Цвет контура", "Paint [border color]"};
    private static String[] paintBorderThickness = new String[]{"Толщина контура", "Paint [border thickness]"};
    private static String[] paintBorderGradient = new String[]{"Контурный градиент", "Paint [border gradient]"};
    private static String[] paintInnerGradient = new String[]{"Внутренний градиент", "Paint [inner gradient]"};
    private static String[] paintOuterGradient = new String[]{"Внешний градиент", "Paint [outer gradient]"};
    /**
     * Labels for the Composite branch: its paint and its list of figure operations.
     */
    private static String[] paintedFigurePaint = new String[]{"Окрас фигуры", "Painted figure [paint]"};
    private static String[] paintedFigureOperations = new String[]{"Фигура и операция наложения", "Painted figure [figure operations]"};
    /**
     * Labels for the Scaled branch, shown as poly line properties. cornerRadius comes first, which
     * matches the letter a that Scaled, ScaledLeaf and ScaledFrame all use for it.
     */
    private static String[] polyLineCornerRadius = new String[]{"Радиус углов ломаной линии", "Poly line [corner radius]"};
    private static String[] polyLineCenterOffset = new String[]{"Смещение центра ломаной линии", "Poly line [center offset]"};
    private static String[] polyLineSize = new String[]{"Размер ломаной линии", "Poly line [size]"};
    private static String[] polyLineRotation = new String[]{"Угол поворота ломаной линии", "Poly line [rotation]"};
    /**
     * Labels for the ScaledLeaf branch, shown as rectangle properties with the same four names and
     * letters as Scaled.
     */
    private static String[] rectangleCornerRadius = new String[]{"Радиус углов прямоугольника", "Rectangle [corner radius]"};
    private static String[] rectangleCenterOffset = new String[]{"Смещение центра прямоугольника", "Rectangle [center offset]"};
    private static String[] rectangleSize = new String[]{"Размер прямоугольника", "Rectangle [size]"};
    private static String[] rectangleRotation = new String[]{"Угол поворота прямоугольника", "Rectangle [rotation]"};
    /**
     * Labels for the ObjectCopier branch, the generic script text and data sources without the
     * layer-specific wording of scriptLayerText.
     */
    private static String[] scriptText = new String[]{"Текст скрипта", "Script [script text]"};
    private static String[] scriptDataSources = new String[]{"Источники данных", "Script [data sources]"};
    /**
     * Labels for the Angled branch, shown as sector properties: the ArcShape set without
     * thickness.
     */
    private static String[] sectorStartAngle = new String[]{"Начальный угол сектора", "Sector [start angle]"};
    private static String[] sectorStopAngle = new String[]{"Конечный угол сектора", "Sector [stop angle]"};
    private static String[] sectorCenterOffset = new String[]{"Смещение центра сектора", "Sector [center offset]"};
    private static String[] sectorSize = new String[]{"Размер сектора", "Sector [size]"};
    private static String[] sectorRotation = new String[]{"Угол поворота сектора", "Sector [rotation]"};
    /**
     * Labels for the Transform branch, shown as shadow direction, shift and color under the
     * letters a, b and c.
     */
    private static String[] shadowDirection = new String[]{"Направление тени", "Shadow [direction]"};
    private static String[] shadowShift = new String[]{"Сдвиг тени", "Shadow [shift]"};
    private static String[] shadowColor = new String[]{"Цвет тени", "Shadow [color]"};
    /**
     * Labels for the Labeled branch, shown as generic symbol name, center offset, size and
     * rotation.
     */
    private static String[] symbolName = new String[]{"Символ", "Symbol [name]"};
    private static String[] symbolCenterOffset = new String[]{"Смещение центра символа", "Symbol [center offset]"};
    private static String[] symbolSize = new String[]{"Размер символа", "Symbol [size]"};
    private static String[] symbolRotation = new String[]{"Угол поворота символа", "Symbol [rotation]"};
    /**
     * Labels for the TrackLayer branch, the largest group. describeField reads them through
     * twenty-one recognized full names: ten track-specific ones and the eleven shared layer
     * properties.
     */
    private static String[] trackLayerClockwise = new String[]{"Расположение фигур по часовой стрелке на маршрутном слое", "Track layer [is clockwise]"};
    private static String[] trackLayerElementNumber = new String[]{"Количество повторяющихся фигур маршрутного слоя", "Track layer [element number]"};
    private static String[] trackLayerForm = new String[]{"Форма маршрутного слоя", "Track layer [form]"};
    private static String[] trackLayerPattern = new String[]{"Тип повторяющейся фигуры маршрутного слоя", "Track layer [pattern]"};
    private static String[] trackLayerOrientationNormal = new String[]{"Перпендикулярность направления фигур маршрутного слоя", "Track layer [is orientation normal]"};
    private static String[] trackLayerTrackIndependent = new String[]{"Зависимость направления фигур от пути маршрутного слоя", "Track layer [is track independent]"};
    private static String[] trackLayerOutside = new String[]{"Направление фигур наружу или вверх или налево маршрутного слоя", "Track layer [is outside or up or left]"};
    private static String[] trackLayerPatternOutwardOrClockwise = new String[]{"Направление фигур наружу или о часовой стрелке маршрутного слоя", "Track layer [is pattern outward or clockwise]"};
    private static String[] trackLayerName = new String[]{"Название маршрутного слоя", "Track layer [name]"};
    private static String[] trackLayerCenter = new String[]{"Центр маршрутного слоя", "Track layer [center]"};
    private static String[] trackLayerFigureArrangementCenter = new String[]{"Центр расстановки фигур маршрутного слоя", "Track layer [figure arrangement center]"};
    private static String[] trackLayerSize = new String[]{"Размер маршрутного слоя", "Track layer [size]"};
    private static String[] trackLayerRotation = new String[]{"Угол поворота маршрутного слоя", "Track layer [rotation]"};
    private static String[] trackLayerRotationCenter = new String[]{"Центр вращения маршрутного слоя", "Track layer [rotation center]"};
    private static String[] trackLayerColor = new String[]{"Цвет маршрутного слоя", "Track layer [color]"};
    private static String[] trackLayerUseColor = new String[]{"Отображение цвета маршрутного слоя", "Track layer [use color]"};
    private static String[] trackLayerShadow = new String[]{"Тень маршрутного слоя", "Track layer [shadow]"};
    private static String[] trackLayerParentDepth = new String[]{"Уровень во внешнем слое маршрутного слоя", "Track layer [layer in parent]"};
    private static String[] trackLayerOptional = new String[]{"Отключение маршрутного слоя", "Track layer [is optional]"};
    private static String[] trackLayerMask = new String[]{"Маска маршрутного слоя", "Track layer [mask]"};
    private static String[] trackLayerInitialAngle = new String[]{"Начальный угол маршрутного слоя", "Track layer [initial angle]"};
    private static String[] trackLayerEndAngle = new String[]{"Конечный угол маршрутного слоя", "Track layer [end angle]"};
    /**
     * Labels for the ScaledFrame branch, shown as triangle properties. topOffset is the one name
     * outside the shared cornerRadius, center, size and rotation set.
     */
    private static String[] triangleTopOffset = new String[]{"Смещение вершины треугольника", "Triangle [top offset]"};
    private static String[] triangleCornerRadius = new String[]{"Радиус углов треугольника", "Triangle [corner radius]"};
    private static String[] triangleCenterOffset = new String[]{"Центр треугольника", "Triangle [center offset]"};
    private static String[] triangleSize = new String[]{"Размер треугольника", "Triangle [size]"};
    private static String[] triangleRotation = new String[]{"Угол поворота треугольника", "Triangle [rotation]"};
    /**
     * Label for the single recognized DataModel field, its indicators list.
     */
    private static String[] dataModelIndicators = new String[]{"Список индикаторов", "Data model [indicators]"};
    /**
     * Labels for the IndicatorFile branch: the indicator, the file content, and the read failure.
     */
    private static String[] indicatorFileIndicator = new String[]{"Индикатор", "Indicator file [indicator]"};
    private static String[] indicatorFileContent = new String[]{"Файл с индикатором", "Indicator file [indicator file]"};
    private static String[] indicatorFileReadException = new String[]{"Проблема чтения файла с индикатором", "Indicator file [file read exception]"};
    /**
     * Label for the single recognized IndicatorLevels field.
     */
    private static String[] indicatorLevelsLevels = new String[]{"Набор уровней индикатора", "Indicator levels [levels]"};
    /**
     * Labels for the LayerItem branch, which pairs a layer with a nested indicator.
     */
    private static String[] layerItemLayer = new String[]{"Уровень индикатора", "Layer item [layer]"};
    private static String[] layerItemIndicator = new String[]{"Вложенный индикатор", "Layer item [indicator]"};
    /**
     * Labels for the Record branch. Their English side reads Description [...] and is chosen by
     * the full field names label, name, title, subtitle and footer, in that order.
     */
    private static String[] recordLabel = new String[]{"Описание [название]", "Description [name]"};
    private static String[] recordName = new String[]{"Описание [текст]", "Description [text]"};
    private static String[] recordTitle = new String[]{"Описание [форма]", "Description [form]"};
    private static String[] recordSubtitle = new String[]{"Описание [дизайн]", "Description [design]"};
    private static String[] recordFooter = new String[]{"Описание [язык]", "Description [language]"};
    /**
     * Problem messages returned by describeAnnotation. Each is a lower-case fragment rather than a
     * full sentence, and each is keyed by annotation class rather than by field.
     */
    private static String[] valueMustBePositive = new String[]{"значение должно быть больше нуля", "the value should be more than zero"};
    private static String[] valueOutOfRange = new String[]{"значение вышло из заданного диапазона", "the value is outside of acceptable range"};
    /**
     * Holds the same two strings as valueOutOfRange but is a separate array. IntRange and
     * FloatBounds therefore read alike today, and editing one array leaves the other unchanged.
     */
    private static String[] valueOutOfRangeAlternate = new String[]{"значение вышло из заданного диапазона", "the value is outside of acceptable range"};
    private static String[] valueRequired = new String[]{"значение является обязательным", "the value is missed"};
    private static String[] repeatingValueFound = new String[]{"обнаружено повторяющееся значение", "repeating value is found"};

    /**
     * Finds the label for one field of one model class. A branch is taken only when type equals
     * that class exactly, so a subclass of, say, ArcShape matches no branch and reaches the final
     * throw. Inside a branch the first matching name returns at once. An unmatched name throws
     * with the field and class in the message and never falls through to a later class. A null
     * field throws NullPointerException at the first line. Example: ArcShape.class with a field
     * named e and a library ordinal of 1 returns "Arc [start angle]".
     */
    public static String describeField(Class type, Field field) {
        // The name is read once and reused by every comparison below. Each test calls equals on
        // the string literal, so no comparison can itself throw.
        String fieldName = field.getName();
        // Every shape branch, this one included, maps b, c and d to center, size and rotation.
        // ArcShape also uses a for thickness and e and f for the two angles, the same angle
        // letters that Angled uses.
        if (ArcShape.class.equals(type)) {
            if ("thickness".equals(fieldName) || "a".equals(fieldName)) {
                return arcThickness[AppState.library.ordinal()];
            }
            if ("startAngle".equals(fieldName) || "e".equals(fieldName)) {
                return arcStartAngle[AppState.library.ordinal()];
            }
            if ("stopAngle".equals(fieldName) || "f".equals(fieldName)) {
                return arcStopAngle[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "b".equals(fieldName)) {
                return arcCenterOffset[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "c".equals(fieldName)) {
                return arcSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "d".equals(fieldName)) {
                return arcRotation[AppState.library.ordinal()];
            }
            // Reached only for a field of ArcShape with none of the six names above. Throwing
            // here, instead of trying later branches, means the same name is never answered with
            // another class's label.
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Base recognizes only the three shared shape names. Any other Base field, including one
        // named a, ends in the exception below.
        if (Base.class.equals(type)) {
            if ("center".equals(fieldName) || "b".equals(fieldName)) {
                return figureCenterOffset[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "c".equals(fieldName)) {
                return figureSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "d".equals(fieldName)) {
                return figureRotation[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // FigureLayer uses a for its figure and d through n for the eleven shared layer
        // properties. The letters b and c are not recognized here and end in the exception.
        if (FigureLayer.class.equals(type)) {
            if ("figure".equals(fieldName) || "a".equals(fieldName)) {
                return figureLayerFigure[AppState.library.ordinal()];
            }
            if ("name".equals(fieldName) || "d".equals(fieldName)) {
                return figureLayerName[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "e".equals(fieldName)) {
                return figureLayerCenter[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "f".equals(fieldName)) {
                return figureLayerSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "g".equals(fieldName)) {
                return figureLayerRotation[AppState.library.ordinal()];
            }
            if ("rotationCenter".equals(fieldName) || "h".equals(fieldName)) {
                return figureLayerRotationCenter[AppState.library.ordinal()];
            }
            if ("color".equals(fieldName) || "i".equals(fieldName)) {
                return figureLayerColor[AppState.library.ordinal()];
            }
            if ("useColor".equals(fieldName) || "j".equals(fieldName)) {
                return figureLayerUseColor[AppState.library.ordinal()];
            }
            // isOptional is tested before shadow even though their letters run k then l. Every
            // name in this branch is distinct, so the order of tests does not change any result.
            if ("isOptional".equals(fieldName) || "k".equals(fieldName)) {
                return figureLayerOptional[AppState.library.ordinal()];
            }
            if ("shadow".equals(fieldName) || "l".equals(fieldName)) {
                return figureLayerShadow[AppState.library.ordinal()];
            }
            if ("layerInParent".equals(fieldName) || "m".equals(fieldName)) {
                return figureLayerParentDepth[AppState.library.ordinal()];
            }
            if ("mask".equals(fieldName) || "n".equals(fieldName)) {
                return figureLayerMask[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // FigureOperation maps a to its figure and b to its operation; nothing else is accepted.
        if (FigureOperation.class.equals(type)) {
            if ("figure".equals(fieldName) || "a".equals(fieldName)) {
                return figureOperationFigure[AppState.library.ordinal()];
            }
            if ("operation".equals(fieldName) || "b".equals(fieldName)) {
                return figureOperation[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // In FontShape, a is the font size and e through h are the font name and style flags. b, c
        // and d keep the shared shape meaning.
        if (FontShape.class.equals(type)) {
            if ("fontSize".equals(fieldName) || "a".equals(fieldName)) {
                return fontSymbolFontSize[AppState.library.ordinal()];
            }
            if ("fontName".equals(fieldName) || "e".equals(fieldName)) {
                return fontSymbolFontName[AppState.library.ordinal()];
            }
            if ("fontBold".equals(fieldName) || "f".equals(fieldName)) {
                return fontSymbolFontBold[AppState.library.ordinal()];
            }
            if ("fontItalic".equals(fieldName) || "g".equals(fieldName)) {
                return fontSymbolFontItalic[AppState.library.ordinal()];
            }
            if ("fontUnderlined".equals(fieldName) || "h".equals(fieldName)) {
                return fontSymbolFontUnderlined[AppState.library.ordinal()];
            }
            // The name field, short form i, returns the symbol text label, not a name label. The
            // letter i plays the same role in the ImageShape and Labeled branches.
            if ("name".equals(fieldName) || "i".equals(fieldName)) {
                return fontSymbolText[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "b".equals(fieldName)) {
                return symbolFontCenterOffset[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "c".equals(fieldName)) {
                return symbolFontSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "d".equals(fieldName)) {
                return symbolFontRotation[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Gradient recognizes four names with the letters a through d. A name given only in the
        // label arrays above, without a test here, still throws.
        if (Gradient.class.equals(type)) {
            if ("thickness".equals(fieldName) || "a".equals(fieldName)) {
                return gradientThickness[AppState.library.ordinal()];
            }
            if ("startColor".equals(fieldName) || "b".equals(fieldName)) {
                return gradientStartColor[AppState.library.ordinal()];
            }
            if ("stopColor".equals(fieldName) || "c".equals(fieldName)) {
                return gradientStopColor[AppState.library.ordinal()];
            }
            if ("isInverted".equals(fieldName) || "d".equals(fieldName)) {
                return gradientInverted[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // ImageLayer uses a, b and c for the image path, the color-above flag and extend borders.
        // It then follows the same d through n layer layout as FigureLayer.
        if (ImageLayer.class.equals(type)) {
            if ("imagePath".equals(fieldName) || "a".equals(fieldName)) {
                return imageLayerPath[AppState.library.ordinal()];
            }
            if ("isColorAbove".equals(fieldName) || "b".equals(fieldName)) {
                return imageLayerColorAbove[AppState.library.ordinal()];
            }
            if ("extendBorders".equals(fieldName) || "c".equals(fieldName)) {
                return imageLayerExtendBorders[AppState.library.ordinal()];
            }
            if ("name".equals(fieldName) || "d".equals(fieldName)) {
                return imageLayerName[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "e".equals(fieldName)) {
                return imageLayerCenter[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "f".equals(fieldName)) {
                return imageLayerSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "g".equals(fieldName)) {
                return imageLayerRotation[AppState.library.ordinal()];
            }
            if ("rotationCenter".equals(fieldName) || "h".equals(fieldName)) {
                return imageLayerRotationCenter[AppState.library.ordinal()];
            }
            if ("color".equals(fieldName) || "i".equals(fieldName)) {
                return imageLayerColor[AppState.library.ordinal()];
            }
            if ("useColor".equals(fieldName) || "j".equals(fieldName)) {
                return imageLayerUseColor[AppState.library.ordinal()];
            }
            if ("isOptional".equals(fieldName) || "k".equals(fieldName)) {
                return imageLayerOptional[AppState.library.ordinal()];
            }
            if ("shadow".equals(fieldName) || "l".equals(fieldName)) {
                return imageLayerShadow[AppState.library.ordinal()];
            }
            if ("layerInParent".equals(fieldName) || "m".equals(fieldName)) {
                return imageLayerParentDepth[AppState.library.ordinal()];
            }
            if ("mask".equals(fieldName) || "n".equals(fieldName)) {
                return imageLayerMask[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // ImageShape accepts a for the path, i for the name, and the shared b, c and d. Letters e
        // through h do not match and end in the exception.
        if (ImageShape.class.equals(type)) {
            if ("imagePath".equals(fieldName) || "a".equals(fieldName)) {
                return imageSymbolPath[AppState.library.ordinal()];
            }
            if ("name".equals(fieldName) || "i".equals(fieldName)) {
                return imageSymbolName[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "b".equals(fieldName)) {
                return imageSymbolCenterOffset[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "c".equals(fieldName)) {
                return imageSymbolSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "d".equals(fieldName)) {
                return imageSymbolRotation[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Here b is size and c is center, the reverse of the shape branches where b is center. The
        // letters d through h cover ratio, depth, layers, conditionals and children.
        if (IndicatorSettings.class.equals(type)) {
            if ("name".equals(fieldName) || "a".equals(fieldName)) {
                return indicatorName[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "b".equals(fieldName)) {
                return indicatorSize[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "c".equals(fieldName)) {
                return indicatorCenter[AppState.library.ordinal()];
            }
            if ("targetRatio".equals(fieldName) || "d".equals(fieldName)) {
                return indicatorTargetRatio[AppState.library.ordinal()];
            }
            if ("layerInParent".equals(fieldName) || "e".equals(fieldName)) {
                return indicatorParentDepth[AppState.library.ordinal()];
            }
            if ("layers".equals(fieldName) || "f".equals(fieldName)) {
                return indicatorLayers[AppState.library.ordinal()];
            }
            if ("conditionals".equals(fieldName) || "g".equals(fieldName)) {
                return indicatorConditionals[AppState.library.ordinal()];
            }
            if ("children".equals(fieldName) || "h".equals(fieldName)) {
                return indicatorChildren[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // DataSourceHolder is answered with the generic layer labels. Only the d through n layout
        // is accepted, so a, b and c end in the exception.
        if (DataSourceHolder.class.equals(type)) {
            if ("name".equals(fieldName) || "d".equals(fieldName)) {
                return layerName[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "e".equals(fieldName)) {
                return layerCenter[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "f".equals(fieldName)) {
                return layerSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "g".equals(fieldName)) {
                return layerRotation[AppState.library.ordinal()];
            }
            if ("rotationCenter".equals(fieldName) || "h".equals(fieldName)) {
                return layerRotationCenter[AppState.library.ordinal()];
            }
            if ("color".equals(fieldName) || "i".equals(fieldName)) {
                return layerColor[AppState.library.ordinal()];
            }
            if ("useColor".equals(fieldName) || "j".equals(fieldName)) {
                return layerUseColor[AppState.library.ordinal()];
            }
            if ("isOptional".equals(fieldName) || "k".equals(fieldName)) {
                return layerOptional[AppState.library.ordinal()];
            }
            if ("shadow".equals(fieldName) || "l".equals(fieldName)) {
                return layerShadow[AppState.library.ordinal()];
            }
            if ("layerInParent".equals(fieldName) || "m".equals(fieldName)) {
                return layerParentDepth[AppState.library.ordinal()];
            }
            if ("mask".equals(fieldName) || "n".equals(fieldName)) {
                return layerMask[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // LayerScript uses a for its controlled layers, then b and c for script text and data
        // sources. These are the same names and letters as the ObjectCopier branch, but with
        // layer-specific labels.
        if (LayerScript.class.equals(type)) {
            if ("layers".equals(fieldName) || "a".equals(fieldName)) {
                return scriptLayers[AppState.library.ordinal()];
            }
            if ("scriptText".equals(fieldName) || "b".equals(fieldName)) {
                return scriptLayerText[AppState.library.ordinal()];
            }
            if ("dataSources".equals(fieldName) || "c".equals(fieldName)) {
                return scriptLayerDataSources[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Component2 accepts only the three shared shape names and returns the oval labels.
        if (Component2.class.equals(type)) {
            if ("center".equals(fieldName) || "b".equals(fieldName)) {
                return ovalCenterOffset[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "c".equals(fieldName)) {
                return ovalSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "d".equals(fieldName)) {
                return ovalRotation[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Paint uses a through g in order, except that disableFontAntialiasing takes the letter i
        // and is tested fourth. The letter h is not recognized.
        if (Paint.class.equals(type)) {
            if ("fillColor".equals(fieldName) || "a".equals(fieldName)) {
                return paintFillColor[AppState.library.ordinal()];
            }
            if ("borderColor".equals(fieldName) || "b".equals(fieldName)) {
                return paintBorderColor[AppState.library.ordinal()];
            }
            if ("antialiasing".equals(fieldName) || "c".equals(fieldName)) {
                return paintAntialiasing[AppState.library.ordinal()];
            }
            if ("disableFontAntialiasing".equals(fieldName) || "i".equals(fieldName)) {
                return paintDisableFontAntialiasing[AppState.library.ordinal()];
            }
            if ("borderThickness".equals(fieldName) || "d".equals(fieldName)) {
                return paintBorderThickness[AppState.library.ordinal()];
            }
            if ("borderGradient".equals(fieldName) || "e".equals(fieldName)) {
                return paintBorderGradient[AppState.library.ordinal()];
            }
            if ("innerGradient".equals(fieldName) || "f".equals(fieldName)) {
                return paintInnerGradient[AppState.library.ordinal()];
            }
            if ("outerGradient".equals(fieldName) || "g".equals(fieldName)) {
                return paintOuterGradient[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Composite accepts exactly two names: paint, short form a, and figureOperations, short
        // form b.
        if (Composite.class.equals(type)) {
            if ("paint".equals(fieldName) || "a".equals(fieldName)) {
                return paintedFigurePaint[AppState.library.ordinal()];
            }
            if ("figureOperations".equals(fieldName) || "b".equals(fieldName)) {
                return paintedFigureOperations[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Scaled, ScaledLeaf and ScaledFrame share the same name and letter layout for corner
        // radius and the three shape properties. They differ only in the label arrays they read.
        if (Scaled.class.equals(type)) {
            if ("cornerRadius".equals(fieldName) || "a".equals(fieldName)) {
                return polyLineCornerRadius[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "b".equals(fieldName)) {
                return polyLineCenterOffset[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "c".equals(fieldName)) {
                return polyLineSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "d".equals(fieldName)) {
                return polyLineRotation[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        if (ScaledLeaf.class.equals(type)) {
            if ("cornerRadius".equals(fieldName) || "a".equals(fieldName)) {
                return rectangleCornerRadius[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "b".equals(fieldName)) {
                return rectangleCenterOffset[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "c".equals(fieldName)) {
                return rectangleSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "d".equals(fieldName)) {
                return rectangleRotation[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // ObjectCopier accepts only scriptText and dataSources, under b and c. The letter a is not
        // recognized here, unlike in LayerScript.
        if (ObjectCopier.class.equals(type)) {
            if ("scriptText".equals(fieldName) || "b".equals(fieldName)) {
                return scriptText[AppState.library.ordinal()];
            }
            if ("dataSources".equals(fieldName) || "c".equals(fieldName)) {
                return scriptDataSources[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Angled mirrors ArcShape without thickness, keeping e and f for the start and stop
        // angles.
        if (Angled.class.equals(type)) {
            if ("startAngle".equals(fieldName) || "e".equals(fieldName)) {
                return sectorStartAngle[AppState.library.ordinal()];
            }
            if ("stopAngle".equals(fieldName) || "f".equals(fieldName)) {
                return sectorStopAngle[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "b".equals(fieldName)) {
                return sectorCenterOffset[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "c".equals(fieldName)) {
                return sectorSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "d".equals(fieldName)) {
                return sectorRotation[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Transform maps a, b and c to direction, shift and color, and returns the shadow labels.
        if (Transform.class.equals(type)) {
            if ("direction".equals(fieldName) || "a".equals(fieldName)) {
                return shadowDirection[AppState.library.ordinal()];
            }
            if ("shift".equals(fieldName) || "b".equals(fieldName)) {
                return shadowShift[AppState.library.ordinal()];
            }
            if ("color".equals(fieldName) || "c".equals(fieldName)) {
                return shadowColor[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Labeled accepts name, short form i, and the shared shape names, returning the generic
        // symbol labels.
        if (Labeled.class.equals(type)) {
            if ("name".equals(fieldName) || "i".equals(fieldName)) {
                return symbolName[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "b".equals(fieldName)) {
                return symbolCenterOffset[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "c".equals(fieldName)) {
                return symbolSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "d".equals(fieldName)) {
                return symbolRotation[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // TrackLayer accepts a, b and c, then o through u for its own properties, and d through n
        // for the shared layer properties. That makes twenty-one full names and twenty-one
        // letters, all distinct, so the order of tests does not affect the result.
        if (TrackLayer.class.equals(type)) {
            // trackCenter is labeled as the center of the figure arrangement. It is distinct from
            // center, short form e, which returns the layer center label further down.
            if ("trackCenter".equals(fieldName) || "a".equals(fieldName)) {
                return trackLayerFigureArrangementCenter[AppState.library.ordinal()];
            }
            if ("elementNumber".equals(fieldName) || "b".equals(fieldName)) {
                return trackLayerElementNumber[AppState.library.ordinal()];
            }
            if ("form".equals(fieldName) || "c".equals(fieldName)) {
                return trackLayerForm[AppState.library.ordinal()];
            }
            if ("pattern".equals(fieldName) || "o".equals(fieldName)) {
                return trackLayerPattern[AppState.library.ordinal()];
            }
            if ("isOrientationNormal".equals(fieldName) || "p".equals(fieldName)) {
                return trackLayerOrientationNormal[AppState.library.ordinal()];
            }
            if ("isTrackIndependent".equals(fieldName) || "q".equals(fieldName)) {
                return trackLayerTrackIndependent[AppState.library.ordinal()];
            }
            if ("isPatternOutwardOrClockwise".equals(fieldName) || "r".equals(fieldName)) {
                return trackLayerPatternOutwardOrClockwise[AppState.library.ordinal()];
            }
            if ("isClockwise".equals(fieldName) || "s".equals(fieldName)) {
                return trackLayerClockwise[AppState.library.ordinal()];
            }
            // startArcPosition and stopArcPosition, short forms t and u, are shown as the initial
            // and end angle of the track layer.
            if ("startArcPosition".equals(fieldName) || "t".equals(fieldName)) {
                return trackLayerInitialAngle[AppState.library.ordinal()];
            }
            if ("stopArcPosition".equals(fieldName) || "u".equals(fieldName)) {
                return trackLayerEndAngle[AppState.library.ordinal()];
            }
            if ("name".equals(fieldName) || "d".equals(fieldName)) {
                return trackLayerName[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "e".equals(fieldName)) {
                return trackLayerCenter[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "f".equals(fieldName)) {
                return trackLayerSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "g".equals(fieldName)) {
                return trackLayerRotation[AppState.library.ordinal()];
            }
            if ("rotationCenter".equals(fieldName) || "h".equals(fieldName)) {
                return trackLayerRotationCenter[AppState.library.ordinal()];
            }
            if ("color".equals(fieldName) || "i".equals(fieldName)) {
                return trackLayerColor[AppState.library.ordinal()];
            }
            if ("useColor".equals(fieldName) || "j".equals(fieldName)) {
                return trackLayerUseColor[AppState.library.ordinal()];
            }
            if ("isOptional".equals(fieldName) || "k".equals(fieldName)) {
                return trackLayerOptional[AppState.library.ordinal()];
            }
            if ("shadow".equals(fieldName) || "l".equals(fieldName)) {
                return trackLayerShadow[AppState.library.ordinal()];
            }
            if ("layerInParent".equals(fieldName) || "m".equals(fieldName)) {
                return trackLayerParentDepth[AppState.library.ordinal()];
            }
            if ("mask".equals(fieldName) || "n".equals(fieldName)) {
                return trackLayerMask[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // ScaledFrame tests topOffset, short form e, first. It then follows the Scaled layout of a
        // for corner radius and b, c, d for the shape properties.
        if (ScaledFrame.class.equals(type)) {
            if ("topOffset".equals(fieldName) || "e".equals(fieldName)) {
                return triangleTopOffset[AppState.library.ordinal()];
            }
            if ("cornerRadius".equals(fieldName) || "a".equals(fieldName)) {
                return triangleCornerRadius[AppState.library.ordinal()];
            }
            if ("center".equals(fieldName) || "b".equals(fieldName)) {
                return triangleCenterOffset[AppState.library.ordinal()];
            }
            if ("size".equals(fieldName) || "c".equals(fieldName)) {
                return triangleSize[AppState.library.ordinal()];
            }
            if ("rotation".equals(fieldName) || "d".equals(fieldName)) {
                return triangleRotation[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // DataModel recognizes only indicators, short form b; a field named a is not accepted.
        if (DataModel.class.equals(type)) {
            if ("indicators".equals(fieldName) || "b".equals(fieldName)) {
                return dataModelIndicators[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // IndicatorFile uses b for the indicator and a for the file content, the reverse of the
        // letter order in which the tests appear.
        if (IndicatorFile.class.equals(type)) {
            if ("indicator".equals(fieldName) || "b".equals(fieldName)) {
                return indicatorFileIndicator[AppState.library.ordinal()];
            }
            if ("indicatorFile".equals(fieldName) || "a".equals(fieldName)) {
                return indicatorFileContent[AppState.library.ordinal()];
            }
            // The second alternative is the four-character text "null", compared like any other
            // name; it is not a test for a null reference.
            if ("fileReadException".equals(fieldName) || "null".equals(fieldName)) {
                return indicatorFileReadException[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // IndicatorLevels accepts only levels, short form b.
        if (IndicatorLevels.class.equals(type)) {
            if ("levels".equals(fieldName) || "b".equals(fieldName)) {
                return indicatorLevelsLevels[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // LayerItem maps b to the layer and a to the nested indicator, tested in that order.
        if (LayerItem.class.equals(type)) {
            if ("layer".equals(fieldName) || "b".equals(fieldName)) {
                return layerItemLayer[AppState.library.ordinal()];
            }
            if ("indicator".equals(fieldName) || "a".equals(fieldName)) {
                return layerItemIndicator[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Record is the only branch with no one-letter alternatives. A field is matched by its
        // full name alone, so any other name ends in the exception below.
        if (Record.class.equals(type)) {
            if ("label".equals(fieldName)) {
                return recordLabel[AppState.library.ordinal()];
            }
            if ("name".equals(fieldName)) {
                return recordName[AppState.library.ordinal()];
            }
            if ("title".equals(fieldName)) {
                return recordTitle[AppState.library.ordinal()];
            }
            if ("subtitle".equals(fieldName)) {
                return recordSubtitle[AppState.library.ordinal()];
            }
            if ("footer".equals(fieldName)) {
                return recordFooter[AppState.library.ordinal()];
            }
            throw new IllegalArgumentException("Field " + field.getName() + " of class " + type.getName() + " has no description");
        }
        // Reached when type matches none of the branches above, whether it is a subclass, an
        // unrelated class or null. With a null type every equals test returns false, and
        // type.getName() here raises NullPointerException instead of the IllegalArgumentException.
        throw new IllegalArgumentException("Class " + type.getName() + " has no field descriptions");
    }

    /**
     * Returns the problem message for a validation annotation class, read at the current library
     * ordinal. As in describeField, matching is by exact class equality and the first match
     * returns. Example: IntRange.class with ordinal 1 returns "the value is outside of acceptable
     * range".
     */
    public static String describeAnnotation(Class type) {
        // Reference is answered with the message that the value must be greater than zero.
        if (Reference.class.equals(type)) {
            return valueMustBePositive[AppState.library.ordinal()];
        }
        if (IntRange.class.equals(type)) {
            return valueOutOfRange[AppState.library.ordinal()];
        }
        // FloatBounds reads its own array, which currently holds the same two texts as the one
        // used for IntRange.
        if (FloatBounds.class.equals(type)) {
            return valueOutOfRangeAlternate[AppState.library.ordinal()];
        }
        // Persistent is answered with the required-value message, and Aliases below with the
        // repeated-value message.
        if (Persistent.class.equals(type)) {
            return valueRequired[AppState.library.ordinal()];
        }
        if (Aliases.class.equals(type)) {
            return repeatingValueFound[AppState.library.ordinal()];
        }
        // An annotation class not listed above ends here. A null type reaches this line too, and
        // fails with NullPointerException from type.getName().
        throw new IllegalArgumentException("Annotation " + type.getName() + " has no problem descriptions");
    }
}
