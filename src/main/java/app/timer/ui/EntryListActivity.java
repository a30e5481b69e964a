/*
 * Edits the item list of an ActionKey held in a static field: start stores the key, loadItems
 * shows its items, and onDoneClicked writes the edited list back before returning RESULT_OK.
 * Adding goes through CategoryActivity; a text category then opens TextInputActivity, while any
 * other category becomes a ResourceRef at once. Long-pressing a text item reopens
 * TextInputActivity to edit it, and onActivityResult tells the three flows apart by request code.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.complication.model.ActionKey;
import app.complication.model.InfoField;
import app.complication.model.Labeled;
import app.complication.model.ResourceRef;
import app.complication.model.TextLabel;

import java.util.List;

public class EntryListActivity extends ListEditorActivity {

	/**
	 * Holds the key from start until the caller reads it back with getSharedData; being static,
	 * one key is shared by every instance.
	 */
	private static ActionKey sharedData;

	public static void start(ActionKey data, int newRequestCode, Activity activity) {
		sharedData = data;
		Intent intent = new Intent(activity, EntryListActivity.class);
		activity.startActivityForResult(intent, 1);
	}

	public static ActionKey getSharedData() {
		return sharedData;
	}

	/**
	 * Creates an empty ActionKey when none was set, so loadItems and onDoneClicked always have a
	 * list to work on.
	 */
	private static ActionKey ensureSharedData() {
		if (sharedData == null) {
			sharedData = new ActionKey();
		}
		return sharedData;
	}

	@Override
	protected final List loadItems() {
		ActionKey d = ensureSharedData();
		return d.items;
	}

	TextLabel currentItem;
	
	@Override
	protected final void onAddClicked() {
		currentItem = null;
		// Request code 2 marks the category result in onActivityResult.
		CategoryActivity.start(true, false, 2, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == 2) {
			InfoField field = CategoryActivity.categoryFromIntent(data);
			// A text item needs its content first, so it goes to TextInputActivity under request
			// code 3 and is added when that returns.
			if (field == InfoField.Text) {
				TextInputActivity.start(null, 3, this);
				return;
			}

			ResourceRef l = new ResourceRef();
			l.resource = field;
			addItem(l);
			return;
		}

		if (requestCode == 1) {
			// Request code 1 comes from the long-click editor, which set currentItem before
			// starting TextInputActivity.
			currentItem.text = TextInputActivity.getText();
			changeItem(currentItem);
		} else if (requestCode == 3) {
			TextLabel l = new TextLabel();
			l.text = TextInputActivity.getText();
			addItem(l);
		}
	}

	@Override
	protected final void onDoneClicked() {
		List newItems = getItems();
		// The old list is emptied before the key is pointed at the list read from the editor.
		ensureSharedData().items.clear();
		ensureSharedData().items = newItems;
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected final boolean showsActions() {
		return true;
	}

	@Override
	protected final boolean allowsMultiple() {
		return true;
	}

	@Override
	protected final View createItemView(Object listItem) {
		Labeled item = (Labeled) listItem;

		if (item instanceof ResourceRef) {
			ResourceRef l = (ResourceRef) item;
			return createIconItem(l.resource.iconResId, l.resource.titleResId, null, null, 0, null, 0, 0, this, new ResourceItemClickListener(this));
		} else {
			TextLabel l = (TextLabel) item;

			String text = null;
			// Labels over 20 characters show their first 20 plus an ellipsis, so a 25-character
			// text is shown as 23 characters.
			if (l.text.length() > 20) {
				text = l.text.substring(0, 20) + "...";
			} else {
				text = l.text;
			}

			// Only text items get a long-click listener, which is how they are edited.
			return createIconItemLongClick(InfoField.Text.iconResId, InfoField.Text.titleResId, null, null, 0, text, 0, 0, this, new TextItemClickListener(this), new TextItemLongClickListener(this));
		}
	}
}
