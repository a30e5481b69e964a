/*
 * Spinner adapter base that shows each item as a TextView with text size 15. Subclasses supply the
 * count, the ids and the items. getItem must return a String because getDropDownView casts it. The
 * closed spinner and its drop-down list both build their views through getDropDownView.
 */
package app.dalvezo;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public abstract class OptionAdapter implements SpinnerAdapter {

	protected Context context;
	
	public OptionAdapter(Context context) {
		this.context = context;
	}
	/**
	 * Observers are dropped, so a spinner is never told when the items change.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
	}

	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getDropDownView(position, convertView, parent);
	}

	@Override
	public int getItemViewType(int arg0) {
		return 0;
	}

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view;
        // Casting a recycled view is sound here because getViewTypeCount is 1 and every view this
        // class builds is a TextView.
        if( convertView != null ) {
            view = (TextView) convertView;
        } else {
            view = new TextView(context);
        }
        view.setText((String) getItem(position));
        view.setTextSize(15);
        return view;
    }
}
