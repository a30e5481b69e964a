/*
 * Shows one row per MenuItemResource constant and either performs the setting it stands for or,
 * when launched with the forSelection extra, returns that constant's ordinal to the caller.
 * handleAction is the shared entry point for row clicks and for performActionAt, which takes the
 * ordinal as text. Most toggles write the new value to the app settings, then finish and restart
 * this activity so every row is rebuilt. ThemeSwitch first stores the scroll offset in scrollY so
 * onResume can restore it, and label views are looked up later by the constant's ordinal.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.complication.model.LabelIcon;
import app.complication.model.PrefixedString;
import app.complication.model.Value;
import app.timestarter.TimeStarterApp;

public class SettingsActivity extends BaseActionActivity {
	
	/**
	 * Indexed by ordinal; the static actions array is initialized before any instance field, so
	 * its length is already known here.
	 */
	HorizontalScrollView [] actionViews = new HorizontalScrollView[actions.length];
	private final static MenuItemResource[] actions = MenuItemResource.values();
	private TextView statusText;
	/**
	 * Static so the offset outlives the finish-and-restart done by ThemeSwitch; it is 0 until
	 * first saved.
	 */
	static int scrollY;

	public static void startSelection(int requestCode,
			Activity activity,
			boolean forSelection) {
		Intent start = new Intent(activity, SettingsActivity.class);
		start.putExtra("forSelection", forSelection);
		activity.startActivityForResult(start, requestCode);

	}

	/**
	 * text is a decimal ordinal, so "3" selects actions[3]; no view is bounced, and the
	 * forSelection check reads the callback's intent.
	 */
	public static void performActionAt(String text, Activity callback) {
		int position = Integer.parseInt(text);
		MenuItemResource action = actions[position];
		handleAction(action, null, callback);
	}

	public static int getActionOrdinal(Intent data) {
		return data.getIntExtra("actionOrdinal", 0);
	}

	/**
	 * Computes a row's label and icon without a view. SetSecretCode, TransparentBackground and
	 * RoundOrSquare take their label from the current setting, and only SetSecretCode swaps its
	 * icon. QuadrantsOrSectors keeps its enum title here, unlike in createItems.
	 */
	public static LabelIcon getActionInfo(String text) {
		int position = Integer.parseInt(text);
		MenuItemResource action = actions[position];
		int label = action.titleResId;
		switch(action) {
		case SetSecretCode: {
			if (TimeStarterApp.instance.settings.isSecretCodeSet()) {
				label = R.string.secret_set;
			} else {
				label = R.string.set_secret;
			}
			break;
		}
		case TransparentBackground: {
			if (TimeStarterApp.instance.settings.isTransparentBackground()) {
				label = R.string.transparent_face;
			} else {
				label = R.string.opaque_face;
			}
			break;
		}
		case RoundOrSquare: {
			if (isRoundMode()) {
				label = R.string.round;
			} else {
				label = R.string.flat_square;
			}
			break;
		}
		default:
		}
		int icon = action.iconResId; 
		switch(action) {
		case SetSecretCode: {
			if (TimeStarterApp.instance.settings.isSecretCodeSet()) {
				icon = R.drawable.close_red;
			} else {
				icon = R.drawable.open_green;
			}
			break;
		}
		default:
		}
		return new LabelIcon(label, icon);
	}

	/**
	 * A null result intent counts as no change.
	 */
	public static boolean hasChanges(Intent data) {
		if (null == data) {
			return false;
		}
		return data.getBooleanExtra("hasChanges", false);
	}

	@Override
	protected final List createItems(LinearLayout contentPanel) {
		for (MenuItemResource action: actions) {
			int icon = action.iconResId;
			int label = action.titleResId;
			switch(action) {
			case SetSecretCode: {
				if (TimeStarterApp.instance.settings.isSecretCodeSet()) {
					label = R.string.secret_set;
					icon = R.drawable.close_red;
				} else {
					label = R.string.set_secret;
					icon = R.drawable.open_green;
				}
				break;
			}
			// The label depends on both the round setting and quadrant mode.
			case QuadrantsOrSectors: {
				label = getQuadrantLabel();
				break;
			}
			case TransparentBackground: {
				if (TimeStarterApp.instance.settings.isTransparentBackground()) {
					label = R.string.transparent_face;
				} else {
					label = R.string.opaque_face;
				}
				break;
			}
			case RoundOrSquare: {
				if (isRoundMode()) {
					label = R.string.round;
				} else {
					label = R.string.flat_square;
				}
				break;
			}
			default:
			}
			int position = action.ordinal();
			actionViews[action.ordinal()] = createIconItem(icon, label, null, null,
					0, null, position, 0, this,
					new SettingsActionClickListener(this, action));
			// Kept so RoundOrSquare can update its label text; the text view inside the row has
			// the ordinal as its id.
			if (action == MenuItemResource.RoundOrSquare) {
				statusText = (TextView) actionViews[position]
						.findViewById(position);
			}
			contentPanel.addView(actionViews[position]);
		}
		// The returned list holds the same views as actionViews, in ordinal order.
		List list = new ArrayList<>();
		for (HorizontalScrollView view : actionViews) {
			list.add(view);
		}
		return list;
	}

	static void handleAction(final MenuItemResource action, View view,
			final Activity context) {
		if (view != null) {
			bounceView(view);
		}
		// In selection mode nothing is changed: the ordinal is returned and the screen closes.
		if (context != null 
				&& context.getIntent()
				.getBooleanExtra("forSelection", false)) {
			context.setResult(RESULT_OK, 
					new Intent().putExtra("actionOrdinal", action.ordinal()));
			context.finish();
			return;
		}
		switch (action) {
		case SetSecretCode: {
			// Turning the secret code on needs at least one history entry, and a null or empty
			// history only shows a toast. Turning it off always goes through.
			if (!TimeStarterApp.instance.settings.isSecretCodeSet()) {
				Value[] history = TimeStarterApp.instance.loadHistory();
				if (history == null || history.length == 0) {
					Toast.makeText(TimeStarterApp.instance, R.string.need_an_action, 
						Toast.LENGTH_SHORT).show(); 
					return;
				}
			}
			TimeStarterApp.instance.settings
					.setSecretCodeSet(!TimeStarterApp.instance.settings.isSecretCodeSet());
			Toast.makeText(TimeStarterApp.instance, R.string.change_saved, Toast.LENGTH_SHORT)
					.show();
			// Restarting rebuilds every row with the new label and icon; outside this activity,
			// the caller is left open.
			if (context instanceof SettingsActivity) {
				context.finish();				
				context.startActivity(new Intent(context, SettingsActivity.class));
				context.overridePendingTransition(R.anim.view_pager_enter,
						R.anim.view_pager_exit);
			}
			break;
		}
		case TransparentBackground: {			
			boolean isTransparent = TimeStarterApp.instance.settings
					.isTransparentBackground();
			TimeStarterApp.instance.settings
					.setTransparentBackground(!isTransparent);
			Toast.makeText(context, R.string.change_saved, Toast.LENGTH_SHORT)
					.show();
			// The result sets hasChanges, so hasChanges returns true for the caller.
			if (context instanceof SettingsActivity) {
				context.setResult(RESULT_OK, new Intent()
						.putExtra("hasChanges", true));
				context.finish();
				context.startActivity(new Intent(context, SettingsActivity.class));
				context.overridePendingTransition(R.anim.view_pager_enter,
						R.anim.view_pager_exit);
			}
			break;
		}
		case ScreenOff:{
			if (context != null) {
				ActionChooserActivity.start(true, 0, 1, context);
			}
			break;
		}
		case FacePosition: {	
			FacePositionActivity.start(context);
			break;
		}
		case RoundOrSquare: {	
			boolean isRoundOrSquare = TimeStarterApp.instance.settings
					.isRoundOrSquare();
			TimeStarterApp.instance.settings
					.setRoundOrSquare(!isRoundOrSquare);
			// The label is updated before the restart, and the result carries no intent, so
			// hasChanges reports false for it.
			if (context instanceof SettingsActivity) {
				if (isRoundMode()) {
					((SettingsActivity) context).statusText.setText(R.string.round);
				} else {
					((SettingsActivity) context).statusText.setText(R.string.flat_square);
				}
				context.setResult(RESULT_OK);
				context.finish();				
				context.startActivity(new Intent(context, SettingsActivity.class));
				context.overridePendingTransition(R.anim.view_pager_enter,
						R.anim.view_pager_exit);
			} else {
				Toast.makeText(TimeStarterApp.instance, R.string.change_saved, Toast.LENGTH_SHORT)
					.show();
			}
			break;
		}
		case SecretCode: {
			if (context != null) {
				ActionListActivity3.start(context);
			}
			break;
		}
		case SpeakTime: {
			if (context != null) {
				SpeechSettingsActivity.start(context);
			}
			break;
		}
		case ThemeSwitch: {
			// Theme ids only change on API 11 and later, but the restart below happens on every
			// version. Each branch toggles between two ids, chosen by whether the app is currently
			// light or dark.
			if (Build.VERSION.SDK_INT >= 11) {
				int id = TimeStarterApp.instance.settings.getThemeId();	
				if (!(Boolean) TimeStarterApp.appState.lightTheme.getValue()) {
					// Currently dark
					if (id == android.R.style.Theme_Holo_NoActionBar) {
						TimeStarterApp.instance.settings.setThemeId(16974064);
					} else {
						TimeStarterApp.instance.settings.setThemeId(android.R.style.Theme_Holo_NoActionBar);						
					}
				} else {
					// Currently light
					if (id == android.R.style.Theme_Holo_Light) {
						TimeStarterApp.instance.settings.setThemeId(android.R.style.Theme_Holo);
					} else {
						TimeStarterApp.instance.settings.setThemeId(android.R.style.Theme_Holo_Light);						
					}
				}
			}
			if (context instanceof SettingsActivity) {
				// Saved before finishing so ScrollRestoreTask can return the new instance to the
				// same place.
				scrollY = ((SettingsActivity) context).scrollView.getScrollY();
				context.finish();
				context.startActivity(new Intent(context, SettingsActivity.class));
				context.overridePendingTransition(R.anim.view_pager_enter,
						R.anim.view_pager_exit);
			} else {
				Toast.makeText(TimeStarterApp.instance, R.string.change_saved, Toast.LENGTH_SHORT)
					.show();
			}
			break;
		}
		case QuadrantsOrSectors: {	
			refreshQuadrants(context);
			break;
		}
		case FontSizeIncrease:
		case FontSizeDecrease: {
			float complicationFontSize = TimeStarterApp.instance.settings.getFontSize();
			// A size of 0 or less is treated as 20, and each step scales by 1.2, so 20 becomes 24
			// when increasing or about 16.67 when decreasing.
			if (complicationFontSize <= 0) {
				complicationFontSize = 20;
			}
			if (action == MenuItemResource.FontSizeDecrease) {
				TimeStarterApp.instance.settings.setFontSize(complicationFontSize / 1.2f);				
			} else {
				TimeStarterApp.instance.settings.setFontSize(complicationFontSize * 1.2f);				
			}
			// An unset icon size of 0 is derived from the font size as it was before this step,
			// then scaled by the same factor.
			float iconSize = TimeStarterApp.instance.settings.getDefaultFontSize();
			if (iconSize == 0) {
				iconSize = computeIconSize(complicationFontSize, context);
			}
			if (action == MenuItemResource.FontSizeDecrease) {
				TimeStarterApp.instance.settings.setDefaultFontSize(iconSize / 1.2f);				
			} else {
				TimeStarterApp.instance.settings.setDefaultFontSize(iconSize * 1.2f);				
			}
			if (context instanceof SettingsActivity) {				
				context.setResult(RESULT_OK, new Intent()
						.putExtra("hasChanges", true));
				context.finish();
				context.startActivity(new Intent(context, SettingsActivity.class));
				context.overridePendingTransition(R.anim.view_pager_enter,
						R.anim.view_pager_exit);
			} else {
				Toast.makeText(TimeStarterApp.instance, R.string.change_saved, Toast.LENGTH_SHORT)
					.show();
			}
			break;
		}
		}		
	}

	/**
	 * Reads the mode before toggling it. If any history entry is prefixed, the whole history is
	 * cleared and the toast adds R.string.need_support to the usual message. When called from this
	 * activity, the quadrant row label is updated in place.
	 */
	private static void refreshQuadrants(Context context) {
		boolean isQuadrant = TimeStarterApp.instance.settings
				.isQuadrantMode();
		boolean hasQuadrants = false;
		Value [] history = TimeStarterApp.instance.loadHistory();
		if (history != null) {
			for (int i = 0; i < history.length; i++) {
				if (history[i] instanceof PrefixedString) {
					TimeStarterApp.instance.saveHistory(null);
					hasQuadrants = true;
					break;
				}
			}
		}
		TimeStarterApp.instance.settings.setQuadrantMode(
				!isQuadrant);
		if (context instanceof SettingsActivity) {
			TextView label = (TextView) ((SettingsActivity) context)
					.findViewById(MenuItemResource.QuadrantsOrSectors.ordinal());
			label.setText(getQuadrantLabel());
		}
		if (hasQuadrants) {
			Resources r = context.getResources();
			String message = r.getString(R.string.need_support);
			String header = r.getString(R.string.change_saved);
			Toast.makeText(context, header + '\n' + message, Toast.LENGTH_SHORT)
				.show();
		} else {
			Toast.makeText(context, R.string.change_saved, Toast.LENGTH_SHORT)
				.show();
		}
	}

	static boolean isRoundMode() {
		return TimeStarterApp.settings.isRoundOrSquare();
	}

	/**
	 * Picks one of four labels from the round setting and quadrant mode.
	 */
	private static int getQuadrantLabel() {
		int label;
		if (isRoundMode()) {
			if (TimeStarterApp.instance.settings
					.isQuadrantMode()) {
				label = R.string.round_quadrant_view;
			} else {
				label = R.string.round_sector_view;
			}
		} else {
			if (TimeStarterApp.instance.settings
					.isQuadrantMode()) {
				label = R.string.square_quadrant_view;
			} else {
				label = R.string.square_sector_view;
			}
		}
		return label;
	}

	/**
	 * Runs the restore on every resume, so a freshly started instance returns to the offset
	 * ThemeSwitch saved, or to 0 if none was saved.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TimeStarterApp.instance.runOnMainThread(new ScrollRestoreTask(this));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
	}
}
