package app.timer.ui;

import app.complication.model.Item;

/**
 * Action configuration
 */
public final class ActionConfig {

    public ActionItem[] items;

    public Item settings;

    public boolean enabled;

    public ActionConfig(ActionItem[] items, Item settings, boolean enabled)
    {
        this.items = items;
        this.settings = settings;
        this.enabled = enabled;
    }

}
