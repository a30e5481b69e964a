/*
 * One panel id with its widgets, as WidgetData stores panel lists.
 */
package app.complication.model;

import java.util.List;

public final class PanelWidgets {

    public int panelId;
    public List<WidgetData> widgets;
}
