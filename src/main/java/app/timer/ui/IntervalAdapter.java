/*
 * Feeds the interval spinner with one row per entry in SettingsActivity2.intervals, labelled from
 * each entry's string resource, with the position itself as the item id.
 */
package app.timer.ui;

import android.content.Context;

import app.dalvezo.OptionAdapter;

final class IntervalAdapter extends OptionAdapter {
		
	public IntervalAdapter(Context activity) {
		super(activity);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public Object getItem(int position) {
		return context.getResources().getString(SettingsActivity2.intervals[position].labelRes);
	}
	
	@Override
	public int getCount() {
		return SettingsActivity2.intervals.length;
	}
}
