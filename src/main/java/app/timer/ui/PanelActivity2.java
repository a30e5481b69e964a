/*
 * Shows one panel's configured actions as a list of rows. startPanel checks the panel id and
 * passes it in the intent. createItems loads the panel's config, applies its width and background,
 * and builds a row for each action that is not an ActionItem. Each row gets a PanelClickListener
 * holding the action's index in the full action list, and the listener reads panelData from this
 * activity at click time.
 */
package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.complication.model.Action;
import app.complication.model.ActionItem;
import app.complication.model.LabelIcon;
import app.complication.model.PanelConfig;
import app.complication.model.ValueAction;

import java.util.ArrayList;
import java.util.List;

public class PanelActivity2 extends BaseActionActivity {
	public static void startPanel(int panelId, final boolean newTask, Context parent) {
		// Only positive ids are accepted; zero or a negative id throws before any activity is
		// started.
		if (panelId <= 0) {
			throw new IllegalArgumentException("Incorrect panel id = " + panelId);
		}
		Intent intent = new Intent(parent, PanelActivity2.class);
		if (newTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("panelIdExtraName", panelId);
		parent.startActivity(intent);
	}

	PanelConfig panelData;
	
	@Override
	protected final void beforeCreate() {
		setTitle(R.string.panel_title);
	}
	
	@Override
	protected final List createItems(LinearLayout view) {
		Intent intent = getIntent();
		int panelId = intent.getIntExtra("panelIdExtraName", -1);

		// panelData is kept in a field because PanelClickListener looks actions up in it by index.
		panelData = PanelConfig.findPanel(panelId, false);
		loadBackground(panelData.color, panelData.backgroundName);
		
		List list = new ArrayList();

		for (int i = 0; i < panelData.actions.size(); i++) {
			Action item = (Action) panelData.actions.get(i);
			if (item instanceof ActionItem) {
				continue;
			}
			LabelIcon li = PickerActivity.resolveItemDisplay(new ValueAction(null, item.type, item.value), null, this);
			// The order is i + 1 and the listener index is i, both positions in the full action
			// list, so skipped ActionItem entries leave gaps in the order but the click still
			// resolves to the right action.
			list.add(createIconItemFull(li.iconRes, li.textRes, li.icon, li.text,
						 0, null, i + 1, 0, panelData.color, this, new PanelClickListener(this, i), null));
			view.addView((View) list.get(list.size() - 1));
		}
		
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SeekBarActivity.applyResult(requestCode, resultCode, data);
	}
}
