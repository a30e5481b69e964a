/*
 * Calls BaseActivity.bounceView on the tapped view, then opens PickerActivity with request code 1;
 * ActionListActivity3.onActivityResult appends the result as a new row.
 */
package app.timer.ui;

import android.view.View;

final class AddClickListener implements View.OnClickListener {
    private ActionListActivity3 activity;

    AddClickListener(ActionListActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BaseActivity.bounceView(v);
        PickerActivity.startForResult(1, activity);
    }
}
