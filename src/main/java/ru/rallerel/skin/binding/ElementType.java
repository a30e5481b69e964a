package ru.rallerel.skin.binding;

import ru.rallerel.model.FigureLayer;
import ru.rallerel.model.ImageLayer;
import ru.rallerel.model.TrackLayer;
import ru.rallerel.skin.UiStrings;

/**
 * Kinds of skin elements (figures, tracks and images), each with its display
 * label and the class that implements it.
 */
public enum ElementType {
    Figure(UiStrings.figureLayer(), FigureLayer.class),
    Track(UiStrings.trackLayer(), TrackLayer.class),
    Image(UiStrings.imageLayer(), ImageLayer.class);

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
