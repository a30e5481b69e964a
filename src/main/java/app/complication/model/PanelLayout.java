/*
 * Panel layout choices, each carrying the string resource id used as its label.
 */
package app.complication.model;

import app.timer.ui.R;

public enum PanelLayout
{
	Standard(R.string.panel_layout_standard), Round(R.string.panel_layout_round), Square(R.string.panel_layout_square), List(R.string.panel_layout_list);

	public final int labelResId;

	PanelLayout(int aLayoutRes)
	{
		labelResId = aLayoutRes;
	}
}
