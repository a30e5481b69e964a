/*
 * Click handler for one settings category tile. On a click it passes the category, the selection
 * flag and the tile's own view to MainSettingsActivity.handleCategory.
 */
package app.timer.ui;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
	private MainSettingsActivity settingsActivity;
	private final SettingsCategory category;
	private final boolean forSelection;

	CategoryClickListener(MainSettingsActivity settingsActivity, SettingsCategory category, boolean forSelection) {
		this.settingsActivity = settingsActivity;
		this.category = category;
		this.forSelection = forSelection;
	}

	@Override
	public final void onClick(View v) {
		// The view comes from categoryViews by ordinal, so handleCategory can bounce the tile that
		// was tapped.
		MainSettingsActivity.handleCategory(category, forSelection, settingsActivity.categoryViews[category.ordinal()], settingsActivity);
	}
}
