/*
 * Offers two fixed entries, and whichever picker they start, passes a successful result back to
 * the caller. The first entry opens ActionPickerActivity and the second opens CategoryActivity. A
 * RESULT_OK from either is forwarded unchanged and closes this screen; any other result leaves the
 * screen open.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ActionPanelActivity extends BaseActionActivity {
	public static void launchForResult(final int resultCode, Activity parent) {
		// Always uses request code 20.
		parent.startActivityForResult(new Intent(parent, ActionPanelActivity.class), 20);
	}

	@Override
	protected final List createItems(LinearLayout view) {
		List list = new ArrayList();
		
		int itemOrder = 1;
		// The rows are numbered 1 and 2 in the order they are added.
		list.add(createIconItem(R.drawable.panel_default_icon, R.string.panel_first_action, null, null,
					 0, null, itemOrder++, 0, this, new FirstActionListener(this)));
		view.addView((View) list.get(list.size() - 1));
			
		list.add(createIconItem(R.drawable.panel_second_icon, R.string.panel_second_action, null, null,
					 0, null, itemOrder++, 0, this, new SecondActionListener(this)));
		view.addView((View) list.get(list.size() - 1));
			
		return list;
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The request code is not checked, so a successful result from either entry is returned
		// the same way.
		if (resultCode != RESULT_OK) {
			return;
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
