/*
 * Action row for the PanelAction table that adds an instance id and a widget template id; the
 * empty constructor leaves both null.
 */
package app.complication.model;

import ru.sql.mapper.annotation.Table;

@Table(name = "PanelAction")
public class PanelAction extends Action
{
	public Integer instanceId, widgetTemplateId;

	public PanelAction(Integer anInstanceId, Integer aWidgetTemplateId, ActionType anActionType, String aPackageName)
	{
		super(anActionType, aPackageName);
		instanceId = anInstanceId;
		widgetTemplateId = aWidgetTemplateId;
	}

	public PanelAction()
	{
	}
}
