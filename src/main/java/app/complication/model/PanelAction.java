package app.complication.model;

import ru.sql.mapper.annotation.Table;

@Table(name = "PanelAction")
public class PanelAction extends Action
{
	public PanelAction(Integer anInstanceId, Integer aWidgetTemplateId, ActionType anActionType, String aPackageName)
	{
		super(anActionType, aPackageName);
	}

	public PanelAction()
	{
	}
}
