/*
 * Names each shape kind with its display label and the model class that implements it; toString
 * returns the label, so anything that shows a constant through toString shows the label.
 */
package ru.rallerel.skin.binding;

import ru.rallerel.skin.UiStrings;

/**
 * Kinds of shapes, each with its display label and the class that
 * implements it.
 */
public enum ShapeType {
    /**
     * Labels are read from UiStrings once, when the enum class is initialised, and stay fixed
     * after that.
     */
    Triangle(UiStrings.triangle(), ru.rallerel.model.ScaledFrame.class),
    Rectangle(UiStrings.rectangle(), ru.rallerel.model.ScaledLeaf.class), Oval(UiStrings.oval(), ru.rallerel.model.Component2.class),
    Arc(UiStrings.arc(), ru.rallerel.model.ArcShape.class), Sector(UiStrings.sector(), ru.rallerel.model.Angled.class),
    FontSymbol(UiStrings.fontSymbol(), ru.rallerel.model.FontShape.class), ImageSymbol(UiStrings.imageSymbol(), ru.rallerel.model.ImageShape.class);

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
