/*
 * Adapter over PanelEditActivity.panelTypes with one row per type. Each item is the label string
 * looked up from that type's resource id, and each item id is the row's position.
 */
package app.timer.ui;

import android.content.Context;
import app.timestarter.TimeStarterApp;
import app.dalvezo.OptionAdapter;

final class PanelAdapter extends OptionAdapter {
    public PanelAdapter(Context context) {
        super(context);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return TimeStarterApp.instance.getResources().getString(PanelEditActivity.panelTypes[position].labelResId);
    }

    @Override
    public final int getCount() {
        return PanelEditActivity.panelTypes.length;
    }
}
