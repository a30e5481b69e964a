/*
 * Spinner adapter with one entry per DurationUnit, labelled from each unit's string resource. The
 * position doubles as the item id, and the editor saves that position.
 */
package app.timer.ui;

import android.content.Context;

import app.dalvezo.OptionAdapter;

final class UnitSpinnerAdapter extends OptionAdapter {
    public UnitSpinnerAdapter(final Context context) {
        super(context);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final Object getItem(final int position) {
        // Resolves the label on each call from the inherited context.
        return context.getResources().getString(TimerEditActivity2.timeUnits[position].labelResId);
    }

    @Override
    public final int getCount() {
        return TimerEditActivity2.timeUnits.length;
    }
}
