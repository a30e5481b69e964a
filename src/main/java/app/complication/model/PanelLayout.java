package app.complication.model;

public enum PanelLayout
{
	Standard(2131165218), Round(2131165219), Square(2131165220), List(2131165221);

	public final int labelResId;

	PanelLayout(int aLayoutRes)
	{
		labelResId = aLayoutRes;
	}
}
