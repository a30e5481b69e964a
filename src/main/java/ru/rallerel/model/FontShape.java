/*
 * A symbol drawn as text (the inherited name) in the named font, size and style.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.ValueUnit;

public class FontShape extends Labeled {
	@Unit(ValueUnit.Percent)
	public FloatValue fontSize;
	public StringValue fontName;
	public Switch fontBold;
	public Switch fontItalic;
	public Switch fontUnderlined;

	@Override
	public FontShape clone() throws CloneNotSupportedException {
		// Starts from the Labeled copy, then reassigns each of the five font holders to what
		// ObjectCopier.deepCopy returns for the source's holder, so the copy does not keep the
		// references the superclass clone carried over; each cast needs deepCopy to return a
		// matching type or null.
		FontShape copy = (FontShape) super.clone();
		copy.fontSize = (FloatValue) ObjectCopier.deepCopy(fontSize);
		copy.fontName = (StringValue) ObjectCopier.deepCopy(fontName);
		copy.fontBold = (Switch) ObjectCopier.deepCopy(fontBold);
		copy.fontItalic = (Switch) ObjectCopier.deepCopy(fontItalic);
		copy.fontUnderlined = (Switch) ObjectCopier.deepCopy(fontUnderlined);
		return copy;
	}
}
