/*
 * Lets the done button save the current item list and close ActionListActivity3 through
 * saveAndFinish, just as the home button and the menu item do.
 */
package app.timer.ui;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    private ActionListActivity3 activity;

    DoneClickListener(ActionListActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.saveAndFinish();
    }
}
