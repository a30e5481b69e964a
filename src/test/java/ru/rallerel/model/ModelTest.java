/*
 * Exercises model helpers without a UI. It covers deep cloning of an indicator, the copier's
 * handling of null and of an object with no public clone, and the list text of shapes and value
 * pairs. It also covers the annotation checks, which report a failing field through a resolver.
 */
package ru.rallerel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import app.export.Equality;
import app.timestarter.FieldNameResolver;
import app.timestarter.KeyBuilder;
import org.junit.Test;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.watch.data.WatchField;

public class ModelTest {

    @Test
    public void indicatorCloneSharesNothingMutable() throws Exception {
        // Builds a face with one figure layer holding an arc and one layer script, so the clone
        // has nested lists and values to copy.
        ArcShape arc = new ArcShape();
        arc.thickness = new FloatValue(null, false, 0.1f, ValueUnit.Percent);
        FigureLayer layer = new FigureLayer("hour", null, null, null, null, null, null, null, null, null, new Composite(new Paint()));
        layer.figure.figureOperations.add(new FigureOperation(arc, OperationType.Addition));
        LayerScript script = new LayerScript();
        script.items.add(WatchField.TimeHours24);
        IndicatorSettings face = new IndicatorSettings("face", null, null, null, null);
        face.layers.add(layer);
        face.conditionals.add(script);

        IndicatorSettings copy = face.clone();
        ArcShape arcCopy = (ArcShape) ((FigureLayer) copy.layers.get(0)).figure.figureOperations.get(0).figure;
        // Changing the copy's arc, its layer list and its script items must leave the original's
        // 0.1 thickness, one layer and one item in place, which holds only if every level is
        // copied rather than shared.
        arcCopy.thickness.number = 0.2f;
        copy.layers.clear();
        ((LayerScript) copy.conditionals.get(0)).items.clear();
        assertEquals(0.1f, arc.thickness.number, 0f);
        assertEquals(1, face.layers.size());
        assertEquals(1, script.items.size());
        // A fresh clone is taken here because the first copy's layers were cleared above.
        assertNotSame(layer.figure.paint, ((FigureLayer) face.clone().layers.get(0)).figure.paint);
    }

    @Test(expected = CloneNotSupportedException.class)
    public void copyNeedsAPublicClone() throws Exception {
        // null goes through as null. The anonymous Cloneable has only the protected clone
        // inherited from Object, so the second call has to throw CloneNotSupportedException to
        // meet the expected exception.
        assertNull(ObjectCopier.deepCopy(null));
        ObjectCopier.deepCopy(new Cloneable() {});
    }

    @Test
    public void valuesAndSymbolsFormatForLists() {
        ImageShape symbol = new ImageShape();
        // With no name, or a blank one, the shape is listed by its simple class name; a name with
        // text is shown as stored, spaces included.
        assertEquals("ImageShape", symbol.toString());
        symbol.name = new StringValue(null, false, "  ");
        assertEquals("ImageShape", symbol.toString());
        symbol.name.text = " dot ";
        assertEquals(" dot ", symbol.toString());
        FloatValue half = new FloatValue(null, false, 0.5f, ValueUnit.Percent);
        assertEquals("0.5 (Percent) - 0.5 (Percent)", new ValuePair(half, half).toString());
    }

    @Test
    public void annotationsRejectValuesOutOfRange() {
        // The resolver joins the failing field's name and the annotation's simple name, so the
        // returned string names both; null means nothing failed.
        FieldNameResolver named = (f, owner, annotation) -> f.getName() + ' ' + annotation.getSimpleName();
        TrackLayer track = new TrackLayer();
        // Here 0 fails the Reference check on elementNumber and 12 passes it, and a blank
        // indicator name fails the Persistent check below.
        track.elementNumber = new IntValue(null, false, 0);
        KeyBuilder count = new KeyBuilder() { public Object elementNumber; public String getHint(Object v, Object f) { return null; } };
        assertEquals("elementNumber Reference", Equality.validate(track, count, null, named));
        track.elementNumber.value = 12;
        assertNull(Equality.validate(track, count, null, named));
        KeyBuilder name = new KeyBuilder() { public Object name; public String getHint(Object v, Object f) { return null; } };
        assertEquals("name Persistent", Equality.validate(new IndicatorSettings(" ", null, null, null, null), name, null, named));
    }
}
