/*
 * DataSourceHolder subclass that describes a figure through a zoom range, an origin reference,
 * start and end composites, four switches, and width and height percentages. clone starts from the
 * superclass copy and then replaces every one of these fields with its own deep copy via
 * ObjectCopier, so the copy shares none of them with the source. Null fields stay null.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.FloatDefault;
import ru.rallerel.model.annotation.FloatRange;
import ru.rallerel.model.annotation.Persistent;
import ru.rallerel.model.annotation.Reference;
import ru.rallerel.model.annotation.Unit;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.ValueRange;
import ru.rallerel.watch.data.ValueUnit;

	public class Figure extends DataSourceHolder {
		@FloatRange(min = 0.5f, max = 0.5f)
		@Unit(ValueUnit.Percent)
		public ValueRange zoom;
		@Reference
		public IntValue origin;
		
		@Persistent
		public Composite start;
		@Persistent
		public Composite end;
		public Switch flagP;
		public Switch flagQ;
		public Switch flagR;
		public Switch flagS;
		@Unit(ValueUnit.Percent)
		public FloatValue width;
		@Unit(ValueUnit.Percent)
		@FloatDefault(1)
		public FloatValue height;
		
		@Override
		public Figure clone() throws CloneNotSupportedException {
			// Each reassignment below needs the field's type to expose a public clone; otherwise
			// deepCopy throws CloneNotSupportedException.
			Figure copy = (Figure) super.clone();
			copy.flagS = (Switch) ObjectCopier.deepCopy(flagS);
			copy.origin = (IntValue) ObjectCopier.deepCopy(origin);
			copy.start = (Composite) ObjectCopier.deepCopy(start);
			copy.end = (Composite) ObjectCopier.deepCopy(end);
			copy.flagP = (Switch) ObjectCopier.deepCopy(flagP);
			copy.flagQ = (Switch) ObjectCopier.deepCopy(flagQ);
			copy.flagR = (Switch) ObjectCopier.deepCopy(flagR);
			copy.width = (FloatValue) ObjectCopier.deepCopy(width);
			copy.height = (FloatValue) ObjectCopier.deepCopy(height);
			copy.zoom = (ValueRange) ObjectCopier.deepCopy(zoom);
			return copy;
		}

	}
