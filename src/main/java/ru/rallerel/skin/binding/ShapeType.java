package ru.rallerel.skin.binding;

import ru.rallerel.skin.UiStrings;

/**
 * Kinds of shapes, each with its display label and the class that
 * implements it.
 */
public enum ShapeType {
    Triangle(UiStrings.triangle(), ru.rallerel.core.element.TriangleShape.class),
    Rectangle(UiStrings.rectangle(), ru.rallerel.core.element.RectangleShape.class), Oval(UiStrings.oval(), ru.rallerel.core.element.OvalShape.class),
    Arc(UiStrings.arc(), ru.rallerel.core.element.ArcShape.class), Sector(UiStrings.sector(), ru.rallerel.core.element.SectorShape.class),
    FontSymbol(UiStrings.fontSymbol(), ru.rallerel.core.element.FontSymbolShape.class), ImageSymbol(UiStrings.imageSymbol(), ru.rallerel
            .core.element.ImageSymbolShape.class);

    private ShapeType(String label, Class shapeClass) {
        this.label = label;
        this.shapeClass = shapeClass;
    }

    public final Class shapeClass;
    public final String label;

    @Override
    public final String toString() {
        return label;
    }
}
