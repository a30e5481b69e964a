package app.complication.model;

public enum NotifyChannel
{
	Speaker (2131165952), MessageBox (2131165953), Toast (2131165954);

	public final int resId;

	NotifyChannel (int aResId)
	{
		resId = aResId;
	}
}
