/*
 * Tabbed pane holding two figure style panels, form on tab 0 and pattern on tab 1, both built with
 * the same angle direction. bindModel and reset pass on to both tabs. The handler methods answer
 * false or null or do nothing.
 */
package ru.rallerel.skin.ui.panel;

import java.util.List;

import javax.swing.JList;
import javax.swing.JTabbedPane;

import ru.rallerel.core.ValueListener;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.PanelHandler;

public class TrackFiguresPanel extends JTabbedPane implements PanelHandler {

	/**
	 * These values follow the order of the addTab calls in the constructor; changing that order
	 * means changing these constants too.
	 */
	public static final int formTabIndex = 0;
	public static final int patternTabIndex = 1;

	public FigureStylePanel form;
	public FigureStylePanel pattern;

	public TrackFiguresPanel(AngleDirection direction) {
		form = new FigureStylePanel(direction);
		pattern = new FigureStylePanel(direction);
		addTab(UiStrings.trackForm(), form);
		addTab(UiStrings.figurePattern(), pattern);
	}

	public final void bindModel(ValueListener handler) {
		form.bindModel(handler);
		pattern.bindModel(handler);
	}

	/**
	 * Any index other than 0 selects tab 0: 0 gives 1, 1 gives 0, and an out-of-range 5 also gives
	 * 0.
	 */
	public final void selectOpposite(int index) {
		setSelectedIndex(index == 0 ? 1 : 0);
	}

	@Override
	public final void reset() {
		form.reset();
		pattern.reset();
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
