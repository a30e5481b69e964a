package app.timer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list editor: one row per item of the subclass's list, an add and a done button, tap
 * selects a row, and when the flags allow it the selected row moves up or down or is deleted.
 */
public abstract class ListEditorActivity extends BaseActivity {

	private final List rows = new ArrayList();
	private LinearLayout list;
	private int selected = -1;

	/** The items shown when the screen opens. */
	protected abstract List loadItems();

	protected abstract void onAddClicked();

	/** Done closes the screen unless the subclass checks and saves first. */
	protected void onDoneClicked() {
		finish();
	}

	/** Rows can be moved up and down. */
	protected abstract boolean allowsMultiple();

	/** Rows can be deleted. */
	protected abstract boolean showsActions();

	protected abstract View createItemView(Object item);

	protected void onItemRemoved(Object item) {
	}

	/** Builds the screen; a subclass that overrides it calls super. */
	@Override
	protected void setupContent() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		addButton(bar, R.drawable.add_item, new View.OnClickListener() {
			public void onClick(View v) { onAddClicked(); }
		});
		if (allowsMultiple()) {
			addButton(bar, R.drawable.up_arrow, new View.OnClickListener() {
				public void onClick(View v) { moveSelected(-1); }
			});
			addButton(bar, R.drawable.down_arrow, new View.OnClickListener() {
				public void onClick(View v) { moveSelected(1); }
			});
		}
		if (showsActions()) {
			addButton(bar, R.drawable.delete, new View.OnClickListener() {
				public void onClick(View v) { removeSelected(); }
			});
		}
		Button done = new Button(this);
		done.setText(R.string.done);
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { onDoneClicked(); }
		});
		bar.addView(done);
		root.addView(bar);
		ScrollView scroll = new ScrollView(this);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list);
		root.addView(scroll);
		setContentView(root);
		refresh();
	}

	private void addButton(LinearLayout bar, int icon, View.OnClickListener l) {
		ImageButton b = new ImageButton(this);
		b.setImageResource(icon);
		b.setOnClickListener(l);
		bar.addView(b);
	}

	/** Rebuilds the rows from the subclass's list. */
	protected void refresh() {
		rows.clear();
		List items = loadItems();
		if (items != null) {
			rows.addAll(items);
		}
		selected = -1;
		rebuild();
	}

	private void rebuild() {
		list.removeAllViews();
		for (int i = 0; i < rows.size(); i++) {
			View v = createItemView(rows.get(i));
			v.setTag(rows.get(i));
			list.addView(v);
		}
		markSelection();
	}

	private void markSelection() {
		for (int i = 0; i < list.getChildCount(); i++) {
			list.getChildAt(i).setBackgroundColor(i == selected ? 0x553399FF : 0);
		}
	}

	protected void clearSelection() {
		selected = -1;
		markSelection();
	}

	/** The current rows, in their order on screen. */
	protected List getItems() {
		return new ArrayList(rows);
	}

	protected void addItem(Object item) {
		rows.add(item);
		selected = rows.size() - 1;
		rebuild();
	}

	/** Replaces the selected row (or the row holding the same object) with the item. */
	protected void changeItem(Object item) {
		int i = rows.indexOf(item);
		if (i < 0) {
			i = selected;
		}
		if (i >= 0) {
			rows.set(i, item);
			rebuild();
		}
	}

	private View rowOf(View view) {
		while (view != null && !(view.getParent() == list)) {
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		return view;
	}

	protected Object getItemForView(View view) {
		view = rowOf(view);
		return view == null ? null : view.getTag();
	}

	/** Selects the row of the tapped view (by position: rows may hold equal or null items). */
	protected void onItemClick(View view) {
		selected = list.indexOfChild(rowOf(view));
		markSelection();
	}

	/** Selects the row of the tapped view, or clears the selection if it is the selected one. */
	protected void toggleItem(View view) {
		if (selected >= 0 && selected == list.indexOfChild(rowOf(view))) {
			clearSelection();
		} else {
			onItemClick(view);
		}
	}

	/** Selects the row and offers to delete it. */
	protected void onItemLongClick(View view) {
		onItemClick(view);
		new AlertDialog.Builder(this).setIcon(R.drawable.delete)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) { removeSelected(); }
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	protected void moveSelected(int by) {
		int to = selected + by;
		if (selected < 0 || to < 0 || to >= rows.size()) {
			return;
		}
		rows.add(to, rows.remove(selected));
		selected = to;
		rebuild();
	}

	protected void removeSelected() {
		if (selected < 0) {
			return;
		}
		Object item = rows.remove(selected);
		selected = -1;
		rebuild();
		onItemRemoved(item);
	}
}
