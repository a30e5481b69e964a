/*
 * DataSourceHolder subclass that repeats a pattern figure along a form figure: a track centre, an
 * element number reference, form and pattern composites, four switches, and start and stop arc
 * positions in percent. clone starts from the superclass copy and then replaces every one of these
 * fields with its own deep copy via ObjectCopier, so the copy shares none of them with the source.
 * Null fields stay null.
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

	public class TrackLayer extends DataSourceHolder {
		@FloatRange(min = 0.5f, max = 0.5f)
		@Unit(ValueUnit.Percent)
		public ValueRange trackCenter;
		@Reference
		public IntValue elementNumber;
		
		@Persistent
		public Composite form;
		@Persistent
		public Composite pattern;
		public Switch isOrientationNormal;
		public Switch isTrackIndependent;
		public Switch isPatternOutwardOrClockwise;
		public Switch isClockwise;
		@Unit(ValueUnit.Percent)
		public FloatValue startArcPosition;
		@Unit(ValueUnit.Percent)
		@FloatDefault(1)
		public FloatValue stopArcPosition;
		
		@Override
		public TrackLayer clone() throws CloneNotSupportedException {
			// Each reassignment below needs the field's type to expose a public clone; otherwise
			// deepCopy throws CloneNotSupportedException.
			TrackLayer copy = (TrackLayer) super.clone();
			copy.isClockwise = (Switch) ObjectCopier.deepCopy(isClockwise);
			copy.elementNumber = (IntValue) ObjectCopier.deepCopy(elementNumber);
			copy.form = (Composite) ObjectCopier.deepCopy(form);
			copy.pattern = (Composite) ObjectCopier.deepCopy(pattern);
			copy.isOrientationNormal = (Switch) ObjectCopier.deepCopy(isOrientationNormal);
			copy.isTrackIndependent = (Switch) ObjectCopier.deepCopy(isTrackIndependent);
			copy.isPatternOutwardOrClockwise = (Switch) ObjectCopier.deepCopy(isPatternOutwardOrClockwise);
			copy.startArcPosition = (FloatValue) ObjectCopier.deepCopy(startArcPosition);
			copy.stopArcPosition = (FloatValue) ObjectCopier.deepCopy(stopArcPosition);
			copy.trackCenter = (ValueRange) ObjectCopier.deepCopy(trackCenter);
			return copy;
		}

	}
