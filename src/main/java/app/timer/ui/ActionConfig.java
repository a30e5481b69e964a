package app.timer.ui;

import app.complication.model.Item;

/**
 * Action configuration
 */
public final class ActionConfig {

    public ActionItem[] items;

    public Item settings;

    public boolean enabled;

    /** Whether a notification is shown when the actions start or stop the timer. */
    public boolean notify;

    public ActionConfig(ActionItem[] items, Item settings, boolean enabled)
    {
        this.items = items;
        this.settings = settings;
        this.enabled = enabled;
    }

}
