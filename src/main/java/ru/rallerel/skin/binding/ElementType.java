package ru.rallerel.skin.binding;

import ru.rallerel.core.element.FigureElement;
import ru.rallerel.skin.UiStrings;

/**
 * Kinds of skin elements (figures, tracks and images), each with its display
 * label and the class that implements it.
 */
public enum ElementType {
    Figure(UiStrings.figureLayer(), FigureElement.class),
    Track(UiStrings.trackLayer(), ru.rallerel.core.element.TrackElement.class),
    Image(UiStrings.imageLayer(), ru.rallerel.core.element.ImageElement.class);

    private ElementType(String label, Class elementClass) {
        this.label = label;
        this.elementClass = elementClass;
    }

    public final Class elementClass;
    public final String label;

    @Override
    public final String toString() {
        return label;
    }

}
