/*
 * Edits a track of figures: a figure count, a track center point, four direction check boxes, and
 * start and stop arc positions in percent, stacked in one column with a gap of 5. bindModel sends
 * changes from every field to one handler. Each check box gets its own listener object, built with
 * this panel and that handler. reset sets every field back to null. The handler methods answer no
 * filter, validation, title or hint request, and handle does nothing.
 */
package ru.rallerel.skin.ui.panel;

import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.controls.CheckBoxField;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;
import ru.rallerel.skin.ui.controls.IntFieldPanel;
import ru.rallerel.skin.ui.controls.PointPanel;

public class MultiFieldPanel extends JPanel implements PanelHandler {

	public IntFieldPanel elementNumber;
	public PointPanel trackCenter;
	public FloatFieldPanel startArcPosition, stopArcPosition;
	public CheckBoxField isOrientationNormal, isTrackIndependent, isPatternOutwardOrClockwise, isClockwise;

	public MultiFieldPanel(AngleDirection direction) {
		elementNumber = new IntFieldPanel(UiStrings.trackFigureCount());
		trackCenter = new PointPanel(UiStrings.trackCenter(), ValueUnit.Percent);
		isOrientationNormal = new CheckBoxField(UiStrings.figureDirectionAlongRay());
		isTrackIndependent = new CheckBoxField(UiStrings.figureDirectionRayIndependent());
		isPatternOutwardOrClockwise = new CheckBoxField(UiStrings.figureDirectionOutwardOrClockwise());
		isClockwise = new CheckBoxField(UiStrings.trackCounterClockwise());
		startArcPosition = new FloatFieldPanel(UiStrings.startPosition(), ValueUnit.Percent, 3, direction);
		stopArcPosition = new FloatFieldPanel(UiStrings.stopPosition(), ValueUnit.Percent, 3, direction);
		LayoutBuilder layout = new LayoutBuilder(this);
		// Only the first row has a margin; each row is anchored below the one before it, so
		// inserting a row means re-pointing the next row's below() anchor.
		layout.add(elementNumber.getPanel()).margin(5).complete();
		layout.add(trackCenter.getPanel()).below(elementNumber.getPanel(), 5).complete();
		layout.add(isOrientationNormal.getPanel()).below(trackCenter.getPanel(), 5).complete();
		layout.add(isTrackIndependent.getPanel()).below(isOrientationNormal.getPanel(), 5).complete();
		layout.add(isPatternOutwardOrClockwise.getPanel()).below(isTrackIndependent.getPanel(), 5).complete();
		layout.add(isClockwise.getPanel()).below(isPatternOutwardOrClockwise.getPanel(), 5).complete();
		layout.add(startArcPosition.getPanel()).below(isClockwise.getPanel(), 5).complete();
		layout.add(stopArcPosition.getPanel()).below(startArcPosition.getPanel(), 5).complete();
	}

	public final void bindModel(ValueListener handler) {
		// The center point is bound through its min and max component fields rather than as one
		// value, so the handler is called for each part separately.
		trackCenter.getMinField().addListener(handler, true);
		trackCenter.getMaxField().addListener(handler, true);
		startArcPosition.addListener(handler, true);
		stopArcPosition.addListener(handler, true);
		// Unlike the float fields, the count field is registered without the second flag.
		elementNumber.addListener(handler);
		// Each check box gets a new listener object that holds this panel and the handler,
		// registered with the true flag like the float fields.
		isOrientationNormal.addActionListener(new OrientationNormalCheckListener(this, handler), true);
		isTrackIndependent.addActionListener(new TrackIndependentCheckListener(this, handler), true);
		isPatternOutwardOrClockwise.addActionListener(new PatternOutwardOrClockwiseCheckListener(this, handler), true);
		isClockwise.addActionListener(new ClockwiseCheckListener(this, handler), true);
	}

	@Override
	public final void reset() {
		// This clears every field that bindModel wires up; the float fields use the FloatValue
		// overload, chosen by the cast.
		elementNumber.setValue(null);
		isClockwise.setValue(null);
		isOrientationNormal.setValue(null);
		isTrackIndependent.setValue(null);
		isPatternOutwardOrClockwise.setValue(null);
		startArcPosition.setModelValue((FloatValue) null);
		stopArcPosition.setModelValue((FloatValue) null);
		trackCenter.setValue(null);
	}

	@Override
	public final boolean isFilterAccepted(List filter, JList target) {
		return false;
	}

	@Override
	public final boolean isValid(Object parent, Object value) {
		return false;
	}

	@Override
	public final void handle(Object model, Object parent, Object value) {
		// Do nothing.
	}

	@Override
	public final String getTitle(Object parent, Object value) {
		return null;
	}

	@Override
	public final String getHint(Object parent, Object value) {
		return null;
	}

}
