package app.timer.widget.adapter;

import android.content.Context;

import app.dalvezo.OptionAdapter;
import app.timer.ui.IntervalActivity;

/**
 * Spinner adapter over a fixed array of millisecond values, each shown as an interval text.
 */
public class IntArrayAdapter extends OptionAdapter {

	public final int[] values;

	public IntArrayAdapter(int[] values, Context context) {
		super(context);
		this.values = values;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return IntervalActivity.formatInterval(values[position], context.getResources());
	}

	@Override
	public int getCount() {
		return values.length;
	}
}
