/*
 * Editable list of Scenario entries parsed from settings. Each add, edit or removal writes the
 * whole list back to settings and updates ScenarioScheduler to match. New items and edits go
 * through ItemEditActivity with request codes 1 and 2. The edited Scenario is fetched from
 * ItemEditActivity.getCurrentItem when the result returns.
 */
package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.timer.ui.R;
import app.timestarter.TimeStarterApp;
import app.complication.model.Scenario;
import app.timestarter.core.scenario.ScenarioScheduler;

import java.util.List;

public class ConditionalsLauncher extends ListEditorActivity {
	/**
	 * Parsed lazily once, then refreshed from getItems after every change.
	 */
	private List items;

	public static void start(Context context) {
		Intent start = new Intent(context, ConditionalsLauncher.class);
		context.startActivity(start);
	}

	@Override
	protected final List loadItems() {
		if (items == null) {
			items = Scenario.parseList(TimeStarterApp.instance.settings.getConditionals());
		}
		return items;
	}

	@Override
	protected final void onAddClicked() {
		// null opens the editor for a new item; request code 1 is handled as Add.
		ItemEditActivity.startEdit( null, 1, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled edit changes nothing, neither stored nor scheduled.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch(requestCode) {
			case 1:
				Scenario newItem = ItemEditActivity.getCurrentItem();
				addItem(newItem);
				// addItem runs first, so getItems inside applyChange already holds the new entry.
				applyChange(newItem, EditAction.Add);
				break;
			case 2:
				Scenario change = ItemEditActivity.getCurrentItem();
				changeItem(change);
				applyChange(change, EditAction.Change);
		}
	}

	private void applyChange(Scenario change, EditAction action) {
		items = getItems();
		// The whole list is re-serialized, not just the changed entry.
		String serialized = Scenario.serializeList(items);
		TimeStarterApp.instance.settings.setConditionals(serialized);
		ScenarioScheduler scheduler = ScenarioScheduler.instance;
		switch (action) {
			case Add:
				scheduler.schedule(change);
				break;
			case Change:
				// Cancelling before scheduling drops the old schedule before the edited scenario
				// is scheduled again.
				scheduler.cancel(change);
				scheduler.schedule(change);
				break;
			case Delete:
				scheduler.cancel(change);
				break;
			default:
				break;
		}
	}

	@Override
	protected final void onDoneClicked() {

	}

	@Override
	protected final boolean allowsMultiple() {
		return false;
	}

	@Override
	protected final boolean showsActions() {
		return false;
	}

	@Override
	protected final void onItemRemoved(Object itemO) {
		Scenario item = (Scenario) itemO;
		applyChange(item, EditAction.Delete);
	}

	@Override
	protected final View createItemView(Object itemO) {
		Scenario item = (Scenario) itemO;
		return createIconItemLongClick(R.drawable.write, 0, null, item.text, 0, null, 0, 0, this, new ItemClickListener(this), new ItemLongClickListener(this));
	}

	/**
	 * A long press opens the editor on the row's Scenario with request code 2, which is handled as
	 * Change.
	 */
	static void onItemLongClick(ConditionalsLauncher launcher, View view) {
		Scenario item = (Scenario) launcher.getItemForView(view);
		ItemEditActivity.startEdit(item, 2, launcher);
	}
}
