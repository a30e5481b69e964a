/*
 * Lists saved timer entries of one kind and lets the user add or remove them, either to manage
 * them or, when started for result, to select one. The kind is the static mode, an index into
 * titleIds that the start methods set before launch. Index 0 lists timer notifications from their
 * stored JSON, and 1 to 3 list stored triggers filtered by timer type. Editors are launched with 2
 * as their code, which onActivityResult accepts to reload the list from storage.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.complication.model.Item;
import app.complication.model.LabelIcon;
import app.complication.model.TimerNotification;
import app.complication.model.TimerType;
import app.complication.model.Trigger;
import app.timestarter.TimeStarterApp;
import app.timestarter.core.scenario.ScenarioScheduler;

public class ScreenOnGesturePickerActivity extends ListEditorActivity {

	/**
	 * Order matters: loadTimers and onAddClicked compare titleIds[mode] against these resources,
	 * and getItemInfo indexes the array with an ordinal.
	 */
	static final int[] titleIds = {R.string.timer_items,
			R.string.stopwatch, R.string.timer, R.string.time_till};

	private static final int[] iconIds = {
		R.drawable.row, R.drawable.row, R.drawable.row,
		R.drawable.row
	};
	
	/**
	 * Set from the selection extra in setupContent; in this code it only changes the screen title.
	 */
	boolean selectionOnly;

	/**
	 * Opens a chooser over the four kinds, titled with R.string.startImmediately.
	 */
	public static void startPicker(Activity context, SelectionListener listener) {
		IconChoiceActivity.launch(
				getResourceString(R.string.startImmediately), iconIds, 
				titleIds, context, listener);
	}

	/**
	 * Static, so it is shared by every instance and must be set before the activity is created;
	 * both start methods also reset selectedItem to null.
	 */
	static int mode;
	static Item selectedItem;
	private List items = new ArrayList<>();

	public static void startForMode(Context context, int titleId) {
		selectedItem = null;
		mode = titleId;
		Intent showPicker = new Intent(context, ScreenOnGesturePickerActivity.class);
		context.startActivity(showPicker);
	}

	public static void startForSelection(Activity context, int requestCode, int titleId) {
		selectedItem = null;
		mode = titleId;
		Intent load = new Intent(context, ScreenOnGesturePickerActivity.class);
		load.putExtra("selectionOnlyExtra", true);
		context.startActivityForResult(load, requestCode);
	}
	
	public static Item getSelectedItem() {
		return selectedItem;
	}

	/**
	 * actionOrdinal must be 0 to 3, and every kind uses the same row icon.
	 */
	public static LabelIcon getItemInfo(int actionOrdinal) {
		LabelIcon item = new LabelIcon(
				titleIds[actionOrdinal],
				iconIds[actionOrdinal]);
		return item;
	}

	@Override
	protected final void setupContent() {
		String jsonTimers = TimeStarterApp.instance.settings.getTimerNotificationsJson();
    	List<TimerNotification> notifications = TimerNotification.parseList(jsonTimers);
		// A single stored notification without a name is named "1" and saved back before
		// loadTimers reads the same JSON.
		if (notifications.size() == 1 && notifications.get(0).name == null) {
			notifications.get(0).name = "1";
			String json = TimerNotification.serializeList(notifications);
			TimeStarterApp.instance.settings.setTimerNotificationsJson(json);
		}
		selectionOnly = getIntent().getBooleanExtra("selectionOnlyExtra", false);		
		if (selectionOnly) {
			setTitle(R.string.trigger_pick_screen);
		}
		// Items are loaded before the base setup runs, so loadItems already returns them.
		loadTimers();
		super.setupContent();
	}

	private void loadTimers() {
		items.clear();
		// A mode whose title matches none of the four leaves the list empty.
		if (titleIds[mode] == R.string.timer_items) {
			String jsonTimers = TimeStarterApp.instance.settings.getTimerNotificationsJson();
			List<TimerNotification> holder = TimerNotification.parseList(jsonTimers);
			for (TimerNotification k: holder) {
				items.add(k);
			}
		} else if (titleIds[mode] == R.string.stopwatch ) {
			loadItemsOfType(TimerType.CountUp);
		} else if (titleIds[mode] == R.string.timer) {
			loadItemsOfType(TimerType.CountDownInterval);
		} else if (titleIds[mode]== R.string.time_till) {
			loadItemsOfType(TimerType.CountDownTillTime);
		}
    }

	private void loadItemsOfType(TimerType timerType) {
		String stored = TimeStarterApp.instance.settings.getTriggersJson();
		List<Trigger> all = Trigger.parseAll(stored);
		for (Trigger m: all) {
			if (m.timerType == timerType) {
				items.add(m);
			}
		}
	}

	@Override
	protected final boolean allowsMultiple() {
		return false;
	}

	@Override
	protected final List loadItems() {
		return items;
	}
	
	@Override
	protected final boolean showsActions() {
		return false;
	}

	@Override
	protected final void onAddClicked() {
		if (titleIds[mode] == R.string.timer_items) {
			TimerEditActivity2.launchEditor(null,
					2, this);
		} else if (titleIds[mode] == R.string.stopwatch) {
			TimerEditActivity.startEditMode(TimerType.CountUp, 
					2, this);
		} else if (titleIds[mode] == R.string.timer) {
			TimerEditActivity.startEditMode(TimerType.CountDownInterval, 
					2, this);
		} else if (titleIds[mode] == R.string.time_till) {
			TimerEditActivity.startEditMode(TimerType.CountDownTillTime, 
					2, this);
		}
	}

	@Override
	protected final void onDoneClicked() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request codes 1 and 2 both reload from storage and redraw; any other code or a cancelled
		// result changes nothing.
		if (requestCode == 2
				|| requestCode == 1) {
			loadTimers();
			refresh();
		}
	}

	@Override
	protected final void onItemRemoved(Object item) {
		Item m = (Item) item;
		List list = getItems();
		// Notifications are rewritten whole from the list the base class currently holds, with
		// each entry cast to TimerNotification.
		if (titleIds[mode] == R.string.timer_items) {
			List<TimerNotification> holder = new ArrayList<>();
			for (Item k: (List<Item>)list) {
				holder.add((TimerNotification) k);
			}
			String jsonTimers = TimerNotification.serializeList(holder);
			TimeStarterApp.instance.settings.setTimerNotificationsJson(jsonTimers);
		} else {
			String data = TimeStarterApp.instance.settings.getTriggersJson();
			List<Trigger> holder = Trigger.parseAll(data);
			// Triggers are matched by name. Only the first match is removed, its schedule
			// cancelled and the rest saved, so later triggers with the same name remain.
			for (int i = 0; i < holder.size(); i++) {
				Trigger k = holder.get(i);
				if (k.name.equals(m.name)) {
					holder.remove(i);
					ScenarioScheduler.instance.cancel(k);
					data = Trigger.serializeAll(holder);
					TimeStarterApp.instance.settings.setTriggersJson(data);
					break;
				}
			}
		}
	}

	/**
	 * Each row shows the item name with the same icon and gets both click and long-click listeners
	 * tied to this activity.
	 */
	@Override
	protected final View createItemView(Object item) {
		Item k = (Item) item;
		return createIconItemLongClick(R.drawable.row, 
				0, null, k.name, 
				0, null, 0, 0, this,
				new TimerItemClickListener(this),
				new TimerItemLongClickListener(this));
		}
}
