/*
 * Panel size styles, each tied to a drawable resource; PanelConfig reads legacy "true" as Big and
 * "false" as Small.
 */
package app.complication.model;

import app.timer.ui.R;

/**
 * Size style of a panel
 */
public enum ShapeStyle {
    Small(R.drawable.panel_port_background), Big(R.drawable.panel_land_background), None(R.drawable.panel_none_background);

    public final int iconRes;
    ShapeStyle(final int iconRes) {
        this.iconRes = iconRes;
    }
}
