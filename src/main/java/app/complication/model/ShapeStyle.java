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
    Small(R.drawable.panel_port_background, R.string.shape_small), Big(R.drawable.panel_land_background, R.string.shape_big),
    None(R.drawable.panel_none_background, R.string.shape_none);

    public final int iconRes;
    /**
     * Label of the style (string resource)
     */
    public final int label;
    ShapeStyle(final int iconRes, final int label) {
        this.iconRes = iconRes;
        this.label = label;
    }
}
