/*
 * Provides a base Activity that applies the stored theme before the screen's content is built,
 * turns the action bar's home button into a plain finish(), and offers helpers that build
 * form-style screens in code by appending labels, buttons, checkboxes, spinners, radio groups and
 * edit texts to a LinearLayout. Static helpers build icon list rows inside HorizontalScrollViews,
 * sizing the icon from the text-size setting. They also style views with gradient or
 * rounded-border backgrounds chosen by theme and fill color, and cover screen geometry,
 * home-launcher lookup, free-id search and forecast caching. Most helpers read
 * TimeStarterApp.instance and its settings, so that application state must exist before they run.
 * Subclasses put their content into setupContent, which onCreate calls only after the theme is
 * applied.
 */
package app.timer.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.timestarter.TimeStarterApp;
import app.complication.model.WeatherForecast;
import app.timestarter.core.weather.model.ForecastHeader;
import ru.rallerel.c.ui.MessageDialog;

import java.util.Arrays;
import java.util.List;

/**
 * onCreate is final here, so subclasses hook in only through beforeCreate and setupContent, which
 * keeps the theme-then-content order fixed.
 */
public abstract class BaseActivity extends Activity {
	
	/**
	 * Called from onCreate after setTheme and super.onCreate, so it is the place to build or set
	 * the content view. It is skipped entirely when the app instance or its settings are missing.
	 */
	protected abstract void setupContent();
	
	/**
	 * Runs before the theme is set and before super.onCreate, so an override must not touch views
	 * or the window content.
	 */
	protected void beforeCreate() {
		
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		
		// The theme is applied only when the app instance and its settings are available.
		
		beforeCreate();
					
		// When the app or its settings are missing, only super.onCreate runs: no theme, no
		// setupContent and no up button, so the screen stays empty.
		if (TimeStarterApp.instance != null && TimeStarterApp.instance.settings != null) {
			
			// A stored id below 0 means none chosen yet: the default for the appearance is stored.
			applyDefaultTheme();
			int id = TimeStarterApp.instance.settings.getThemeId();
			Log.i("TimeStarterLog", "ThemeId=" + id);
			// A stored id of 0 keeps the theme declared for the activity. setTheme has to come
			// before super.onCreate and setupContent, or the views would be built with the old
			// theme.
			if (id != 0) {
				setTheme(id);
			}
		
			super.onCreate(savedInstanceState);
			
			setupContent();

			// getActionBar only exists from Honeycomb on. It can also return null with a theme
			// that has no action bar, hence the null check.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				ActionBar actionBar = getActionBar();
				if (actionBar != null) {
					actionBar.setDisplayHomeAsUpEnabled(true);
				}
			}
		} else {
			super.onCreate(savedInstanceState);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The home/up item finishes this activity rather than starting a parent, so it simply
	    // returns to whatever screen lies below it on the back stack. Other items, and all items
	    // before Honeycomb, go to the default handling.
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			switch (item.getItemId()) {
	        	case android.R.id.home:
	        		finish();
	          	return true;
			}
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Background mode
	 * 		0 - transparent
	 * 		1 - theme
	 * 		2 - custom image
	 * 		Valid color for custom fill
	 * 
	 * @param backgroundMode
	 * @param screenFillImage
	 * @return translated background mode.
	 * 		2 if the background image was requested with a path
	 */
	protected final int loadBackground(int backgroundMode, String screenFillImage) {
		
		// Mode 0 shows the system wallpaper through a fully transparent window background (ARGB
		// color 0).
		if (0 == backgroundMode) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER,
					WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));	
			return 0;
		}
				
		// Mode 1 leaves the background the theme supplies untouched.
		if (1 == backgroundMode) {
			// do nothing
			return 1;
		}
		
		// Mode 2 with a path decodes the file. decodeFile returns null for a missing or
		// undecodable file, which is why the result is checked before wrapping it in a
		// BitmapDrawable.
		if (2 == backgroundMode && null != screenFillImage) {
        	
        	Bitmap bitmap = BitmapFactory.decodeFile(screenFillImage);
        	if (bitmap == null) {
        		return 1; // the theme stays
        	}
			getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        	return 2;
		}
		
		// Any value other than 0, 1 and 2 is used directly as an ARGB fill color. For example
		// 0xFF000000 paints the window black and is returned unchanged so the caller can keep it.
		if (2 != backgroundMode) {
			// any other value is a fill color
			getWindow().setBackgroundDrawable(new ColorDrawable(backgroundMode));
			return backgroundMode; // and it is also valid background fill color
		}
    	
    	// Reached only for mode 2 with a null path, which falls back to the theme.
    	return 1; // well, theme is used
    }
	
	
	
	
	/**
	 * Appends a full-width button whose label comes from the resource id, with the same left and
	 * right margin.
	 */
	protected final Button addButton(	int id,
	 									String text, 
			                    		int marginTop, 
			                    		int marginBottom, 
			                    		int marginHorizontal,
			                    		LinearLayout layout) {
						
		Button button = new Button(this);
		button.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams)button.getLayoutParams()).setMargins(
				marginHorizontal, marginTop, marginHorizontal, marginBottom);
		button.setText(id);
		
		layout.addView(button);
		return button;
	}
	
	/**
	 * Delegates to addCheckBoxWithMargins with all margins set to zero.
	 */
	protected final CheckBox addCheckBox(
			int labelId, 
			String labelStr, 
			LinearLayout layout) {
		return addCheckBoxWithMargins(labelId, labelStr, 0, 0, 0, layout);
	}
	
	protected final CheckBox addCheckBoxWithMargins(
								int labelId,
								String labelStr,
                                int marginTop,
								int marginBottom,
	                            int marginHorizontal,
	                            LinearLayout layout) {

		CheckBox cb = new CheckBox(this);
		cb.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams)cb.getLayoutParams()).setMargins(
				marginHorizontal, marginTop, marginHorizontal, marginBottom);
		// A non-null labelStr takes priority over the resource id.
		if (null == labelStr) {
			cb.setText(labelId);
		} else {
			cb.setText(labelStr);
		}
		
		layout.addView(cb);
		return cb;
	}
	
	protected final Spinner addSpinner(
			int id,
			int marginTop, 
			SpinnerAdapter adapter, 
			LinearLayout layout) {
		return addLabeledSpinner(id, null, marginTop, true, adapter, layout);
	}
	/**
	 * Adds a label first and the spinner after it, so in a vertical layout the label sits above
	 * the spinner. The label gets marginTop and a 5 px side margin. The spinner gets 5 px side
	 * margins and fills the width only when fullWidth is set.
	 */
	protected final Spinner addLabeledSpinner(
			int id, 
			String labelStr,
			int marginTop,
			boolean fullWidth,
			SpinnerAdapter adapter,
			LinearLayout layout) {
		
		// label first
		addTextViewFull(id, labelStr, marginTop, 0, 5, fullWidth, false, layout);
		
		Spinner spinner = new Spinner(this);
		spinner.setLayoutParams(new LinearLayout.LayoutParams(
    			fullWidth? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams)spinner.getLayoutParams()).setMargins(5, 0, 5, 0);
		
		spinner.setAdapter(adapter);
		
		layout.addView(spinner);
		return spinner;
	}
	
	/**
	 * Fills refs in place with the new buttons so the caller can read and check them later. The
	 * group is drawn with a rounded border and placed below a label taken from labelResId.
	 */
	protected final void addRadioGroup(final int labelResId, 
										RadioButton[] refs, 
										int[] valueResIds,
										int spacing,
										LinearLayout parent) {
		// Each button takes its text from the matching entry in valueResIds, so the two arrays
		// must be the same length.
		if (refs.length != valueResIds.length) {
			throw new IllegalArgumentException("Inequal array lengths");
		}
		
		addTextViewFull(labelResId, null, spacing, 0, 5, true, false, parent);

	    RadioGroup group = new RadioGroup(this);
		group.setOrientation(LinearLayout.VERTICAL);
	    group.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams)group.getLayoutParams()).setMargins(5, 0, 5, 0);
		applyRoundedBorder(group);
	    
	    for (int i = 0; i < refs.length; i++) {
	        refs[i] = new RadioButton(this);
	        // The ids follow array order starting at 1. For example refs[2] gets id 3, so the
	        // group's checked id minus one gives the array index.
	        refs[i].setId(i + 1); // ids start from 1
	        refs[i].setText(valueResIds[i]);
	        group.addView(refs[i]);
	    }

	    parent.addView(group);
		
	}
	
	/**
	 * Adds a caption from the resource id, then a separate full-width text view showing labelTxt.
	 * It returns the second view, so callers can later update the shown value.
	 */
	protected final TextView addLabel(int id,
									 String labelTxt, 
									 LinearLayout layout) {
		
		addTextViewFull(id, null, 0, 0, 0, true, false, layout);
		TextView textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setText(labelTxt);
		layout.addView(textView);
		return textView;
	}
	
	/**
	 * Delegates with no label string, no centering and no margins.
	 */
	protected final EditText addEditText(int labelId,
			                             String text, 
			                             LinearLayout layout) {
		return addEditTextFull(labelId, null, false, 0, 0, 0, text, layout);
	}
	
	protected final EditText addEditTextFull(
					int labelId,
					String labelStr,
					boolean centerHorizontal,
					int paddingTop, 
                    int paddingBottom, 
                    int paddingHorizontal,
                    String text, 
                    LinearLayout layout) {
		
		// paddingTop and paddingHorizontal become margins of the label. paddingBottom is applied
		// only to the edit text below it, so the label and its field stay close together.
		addTextViewFull(labelId, labelStr, paddingTop, 0, paddingHorizontal, true, centerHorizontal, layout);
		
		EditText editText = new EditText(this);
		editText.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
		// Margins are touched only when a value is non-zero, so the default layout params stay as
		// they are otherwise.
		if (paddingHorizontal != 0 || paddingBottom != 0) {
			((LinearLayout.LayoutParams)editText.getLayoutParams()).setMargins(paddingHorizontal, 0, paddingHorizontal, paddingBottom);
		}
		editText.setText(text);
		layout.addView(editText);
		return editText;
	}
	
	protected final TextView addTextView(int labelId, 
			                      int paddingTop, 
			                      int paddingBottom, 
			                      int paddingHorizontal,
			                      LinearLayout layout) {
		return addTextViewFull(labelId, null, paddingTop, paddingBottom, paddingHorizontal, true, false, layout);
	}
	
	/**
	 * Adds a full-width text view showing labelStr.
	 */
	protected final TextView addTextViewWithText(String labelStr,
			int paddingTop, 
			int paddingBottom, 
			int paddingHorizontal,
			LinearLayout layout) {
		return addTextViewFull(0, labelStr, paddingTop, paddingBottom, paddingHorizontal, true, false, layout);
	}
	
	
	
	
	/**
	 * labelStr has priority over labelId
	 */
	protected final TextView addTextViewFull(int labelId,
						String labelStr,
                        int paddingTop, 
                        int paddingBottom, 
                        int paddingHorizontal,
                        boolean fillHorizontal,
                        boolean centerHorizontal,
                        LinearLayout layout) {
	    TextView textView = new TextView(this);
	    textView.setLayoutParams(new LinearLayout.LayoutParams(
	    			fillHorizontal? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, 
	    			LinearLayout.LayoutParams.WRAP_CONTENT));
	    // The padding arguments are really applied as layout margins, and only when at least one
	    // of them is non-zero.
	    if (paddingHorizontal != 0 || paddingTop != 0 || paddingBottom != 0) {
	        ((LinearLayout.LayoutParams)textView.getLayoutParams()).setMargins(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);
	    }
	    // Centering is applied only to full-width views, because a wrap_content view has no spare
	    // width to center its text in.
	    if (fillHorizontal && centerHorizontal) {
	    	textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	    }
	    if (null == labelStr) {
	        textView.setText(labelId);
	    } else {
	    	textView.setText(labelStr);
	    }
	    layout.addView(textView);
	    return textView;
	}

	/**
	 * Unlike the other text helpers, this view wraps its content on both axes and gets no margins.
	 */
	protected final TextView addTextViewWithResId(int id, LinearLayout layout) {
		TextView textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setText(id);
		layout.addView(textView);
		return textView;
	}
	
	
	
	protected final void showResourceMessage(int resId) {
		showMessage(getResourceString(resId));
	}
	/**
	 * The dialog title is a fixed string resource. showResourceMessage reaches this after
	 * resolving its id through the application resources.
	 */
	protected final void showMessage(String msg) {
		new MessageDialog(getResourceString(R.string.message_title), msg).show2(this, null);
	}
	
	/**
	 * Returns a horizontal, full-width child layout. Views passed to it later line up side by side
	 * inside the vertical form.
	 */
	protected final LinearLayout addRow(LinearLayout layout) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
    	row.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
    	layout.addView(row);
    	return row;
	}
	
	
	
	/**
	 * Looks up the Ringtone for the uri and returns its display title.
	 */
	public static String getRingtoneTitle(Uri uri, Context context) {
		
		Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        return ringtone.getTitle(context);
	}
	
	/**
	 * Reads the uri placed in a ringtone picker's result intent under EXTRA_RINGTONE_PICKED_URI.
	 */
	public static Uri getRingtoneUri(Intent data) {
		return data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	}

	/**
	 * Reads from the application's resources rather than an Activity's, so static callers can use
	 * it once TimeStarterApp.instance is set.
	 */
	public static String getResourceString(int resId) {
		return TimeStarterApp.instance.getResources().getString(resId);
	}
	
	/**
	 * Before Honeycomb the result is always true. Otherwise it picks one of two fixed theme ids
	 * depending on the lightTheme flag and returns false only when the stored theme id equals that
	 * id.
	 */
	public static boolean isLightTheme() {
		
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			return true;
		}
		
		int themeId = TimeStarterApp.instance.settings.getThemeId();
		
		if ((Boolean) TimeStarterApp.appState.lightTheme.getValue()) {
			return themeId != 16974064;
		} else {
			return themeId != 16973934;
		}
	}
	
	/**
	 * Changes only a negative stored id, meaning none chosen. Such an id is replaced with one of
	 * two fixed ids picked by the lightTheme flag, and any id of zero or above is kept. Nothing
	 * happens before Honeycomb.
	 */
	public static void applyDefaultTheme() {
		
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		
		int themeId = TimeStarterApp.instance.settings.getThemeId();
		
		if (themeId < 0) {
			if ((Boolean) TimeStarterApp.appState.lightTheme.getValue()) {
				TimeStarterApp.instance.settings.setThemeId(16974064);
			} else {
				TimeStarterApp.instance.settings.setThemeId(16973934);
			}
		}
	}
	
	/**
	 * Starts from the darkTheme appearance flag and flips it when the settings mark the theme as
	 * inverted.
	 */
	public static boolean isDarkTheme() {
		
		boolean isDarkTheme = !(Boolean) TimeStarterApp.appState.lightTheme.getValue();
			
		if (TimeStarterApp.instance.settings.isThemeInverted()) {
			return !isDarkTheme;
		}
			
		return isDarkTheme;
	}
	
	
	
	/**
	 * Shrinks the view to 80% on both axes and back over 100 ms. Property animators need
	 * Honeycomb, so earlier versions leave the view unchanged.
	 */
	public static void bounceView(View view) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		
	    PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1, 0.8f, 1);
		PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1, 0.8f, 1);
		
	    ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view, valuesHolder, valuesHolder2);
	    animation.setDuration(100);
	    animation.start();
	}
	
	
	
	/**
	 * Raised and sunken differ only in the reverse flag, which swaps where the gradient is
	 * strongest. Both follow the current light or dark theme.
	 */
	public static void applyRaisedBackground(View b) {
		applyGradientBackground(b, true, BaseActivity.isLightTheme());
	}
	public static void applySunkenBackground(View b) {
		applyGradientBackground(b, false, BaseActivity.isLightTheme());
	}
	
	/**
	 * Every stop is the same grey at a different alpha. Light mode uses three stops: reverse is
	 * strongest at top and bottom and clear in the middle, and the normal form is the opposite.
	 * Dark mode adds a half-strength stop, so reverse fades from the top down to clear and then
	 * jumps back at the bottom edge.
	 */
	private static void applyGradientBackground(View b, boolean reverse, boolean light) {
		
		
		int[] colors;
		
		if (light) {
			if (reverse) {
				colors = new int[]{0x57777777, 0x00777777, 0x57777777};
			} else {
				colors = new int[]{0x00777777, 0x57777777, 0x00777777};
			}
		} else {
			if (reverse) {
				colors = new int[]{0x57777777, 0x2B777777, 0x00777777, 0x57777777};
			} else {
				colors = new int[]{0x00777777, 0x2B777777, 0x57777777, 0x00777777};
			}
		}
		
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// setBackground exists only from Jelly Bean on, so older versions use the deprecated
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			b.setBackgroundDrawable(gradientDrawable);
		} else {
			b.setBackground(gradientDrawable);
		}
	}
	
	
	/**
	 * Passes 1 as replacementFillColor, which createIconItemFull treats as no replacement: text
	 * colors stay as they are and the light gradient is used.
	 */
	public static HorizontalScrollView createIconItem(
			int iconId,
			int labelTitleId,
			Drawable iconDrawable, 
            String labelTitle, 
            int labelContentId,
            String labelContent,
            int textId, 
            int subTextId,
			Context context,
            View.OnClickListener listener) {
		return createIconItemFull(iconId, labelTitleId, iconDrawable, labelTitle, labelContentId, labelContent, textId, subTextId, 1, context, listener, null);
	}
	
	/**
	 * Passes zero for labelContentId, textId and subTextId, so the second line appears only when
	 * labelContent is non-null.
	 */
	public static HorizontalScrollView createIconItemLongClick(
			int iconId,
			int labelTitleId,
			Drawable iconDrawable, 
            String labelTitle, 
            int labelContentId,
            String labelContent,
            int textId, 
            int subTextId,
			Context context,
            View.OnClickListener listener,
			View.OnLongClickListener longListener) {
		return createIconItemFull(iconId, labelTitleId, iconDrawable, labelTitle, 0, labelContent, 0, 0, 1, context, listener, longListener);
	}
	
	/**
	 * Builds a clickable row with an icon, a title and an optional second line.
	 * Strings take priority over resource ids.
	 */
	public static HorizontalScrollView createIconItemFull(
			int iconId,
			int labelTitleId,
			Drawable iconDrawable, 
            String labelTitle, 
            int labelContentId,
            String labelContent,
            int textId, 
            int subTextId,
            int replacementFillColor,
			Context context,
            View.OnClickListener listener,
			View.OnLongClickListener longListener) {

		// The row is built as a HorizontalScrollView holding a horizontal column. The column holds
		// the icon and either the title alone or a vertical textColumn with the title above
		// subText.
		HorizontalScrollView row = new HorizontalScrollView(context);
		
		LinearLayout column = new LinearLayout(context);
		LinearLayout textColumn = new LinearLayout(context);
        ImageView image = new ImageView(context);
        // The tag lets callers find the icon later with findViewWithTag("ImageView").
        image.setTag("ImageView");
        TextView text = new TextView(context);
        TextView subText = new TextView(context);
        
        final float defaultTextSize = getDefaultTextSize();
        final float iconSize = computeIconSize(defaultTextSize, context);
        
        // fillViewport stretches the column to the scroll view's full width, so the gradient and
        // the clickable area cover the whole row even when the content is narrow.
        row.setFillViewport(true);
        column.setOrientation(LinearLayout.HORIZONTAL); // not vertical
        textColumn.setOrientation(LinearLayout.VERTICAL);

        
        
        row.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
        column.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
        image.setLayoutParams(new LinearLayout.LayoutParams(
    			Math.round(iconSize), 
    			Math.round(iconSize)));
        textColumn.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
        text.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
        subText.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));

        
        ((LinearLayout.LayoutParams)image.getLayoutParams()).leftMargin = 20;
        ((LinearLayout.LayoutParams)text.getLayoutParams()).leftMargin = 10;
        ((LinearLayout.LayoutParams)textColumn.getLayoutParams()).leftMargin = 10;
        ((LinearLayout.LayoutParams)row.getLayoutParams()).bottomMargin = 2;
        
        // The size comes from the text-size setting, which defaults to 20. The icon below is
        // scaled from the same value, so text and icon grow together.
        text.setTextSize(defaultTextSize);
        // The caller-supplied id lets the title be found later with findViewById so it can be
        // updated in place.
        text.setId(textId);
        if (replacementFillColor != 1) {
        	applyTextColorFor(replacementFillColor, text);
        }
        
        
        // Icon priority is the given drawable, then the resource id, then a fixed fallback
        // resource.
        if (iconDrawable != null) {
            image.setImageDrawable(iconDrawable);
        } else if (0 != iconId) {
            image.setImageResource(iconId);
        } else {
        	image.setImageResource(R.drawable.row_default_icon);
        }
        
        if (labelTitle != null) {
            text.setText(labelTitle);
        } else if (labelTitleId != 0) {
            text.setText(labelTitleId);
        } else {
            text.setText("No text found");
        }
        
        column.addView(image);
        // A second line is built only for a positive resource id or a non-null string, with the
        // string winning. Otherwise the title goes straight into the column and textColumn is
        // never attached.
        if (labelContentId > 0 || labelContent != null) {
        	
            if (labelContent != null) {
            	subText.setText(labelContent);
            } else {
            	subText.setText(labelContentId);
            }
            subText.setId(subTextId);
            if (replacementFillColor != 1) {
	        	applyTextColorFor(replacementFillColor, subText);
	        }

            textColumn.addView(text);
            textColumn.addView(subText);
            column.addView(textColumn);
        } else {
            column.addView(text);
        }
        row.addView(column);
        
        
        // The same listener is set on the row, column, icon and title, because each of those views
        // handles clicks itself and would otherwise swallow taps meant for the row.
        row.setOnClickListener(listener);
        column.setOnClickListener(listener);
        image.setOnClickListener(listener);
        text.setOnClickListener(listener);
        if (longListener != null) {
        	row.setOnLongClickListener(longListener);
        	column.setOnLongClickListener(longListener);
        	image.setOnLongClickListener(longListener);
        	text.setOnLongClickListener(longListener);
        }
        // The dark gradient is used only when replacementFillColor is a dark color, the same test
        // applyTextColorFor uses to switch the text to light grey.
        applyGradientBackground(column, false, !isSelectableMode(replacementFillColor));
		return row;
        
	}
	
	
	
	
	/**
	 * A size of zero or below means the setting is unset, and 20 is used instead.
	 */
	protected static float getDefaultTextSize() {
		float hscroll = TimeStarterApp.instance.settings.getFontSize();
		if (hscroll <= 0) {
			return 20;
		}
		return hscroll;
	}
	
	/**
	 * A single-line row with two fixed-size icons side by side before the title, built with the
	 * same sizing, margins and listener setup as createIconItemFull.
	 */
	public static HorizontalScrollView createTwoIconItem(
			int iconResourceId,
			int iconResourceId2,
            String labelTitle, 
			Context context,
            View.OnClickListener listener,
			View.OnLongClickListener longListener) {
		
		HorizontalScrollView row = new HorizontalScrollView(context);
		
		LinearLayout column = new LinearLayout(context);
        ImageView image = new ImageView(context);
        ImageView image2 = new ImageView(context);
        image.setTag("ImageView");
        TextView text = new TextView(context);
        
        final float defaultTextSize = getDefaultTextSize();
        final float iconSize = computeIconSize(defaultTextSize, context);
        
        row.setFillViewport(true);
        column.setOrientation(LinearLayout.HORIZONTAL); // not vertical
        
        
        row.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
        column.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));
        image.setLayoutParams(new LinearLayout.LayoutParams(
    			Math.round(iconSize), 
    			Math.round(iconSize)));
        image2.setLayoutParams(new LinearLayout.LayoutParams(
    			Math.round(iconSize), 
    			Math.round(iconSize)));
        text.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT, 
    			LinearLayout.LayoutParams.WRAP_CONTENT));

        
        ((LinearLayout.LayoutParams)image.getLayoutParams()).leftMargin = 20;
        ((LinearLayout.LayoutParams)image2.getLayoutParams()).leftMargin = 10;
        ((LinearLayout.LayoutParams)text.getLayoutParams()).leftMargin = 10;
        ((LinearLayout.LayoutParams)row.getLayoutParams()).bottomMargin = 2;
        
        text.setTextSize(defaultTextSize);
        
        
        image.setImageResource(iconResourceId);
        image2.setImageResource(iconResourceId2);
        text.setText(labelTitle);
        
        column.addView(image);
        column.addView(image2);
        column.addView(text);
        row.addView(column);
        
        
        row.setOnClickListener(listener);
        column.setOnClickListener(listener);
        image.setOnClickListener(listener);
        text.setOnClickListener(listener);
        if (longListener != null) {
        	row.setOnLongClickListener(longListener);
        	column.setOnLongClickListener(longListener);
        	image.setOnLongClickListener(longListener);
        	text.setOnLongClickListener(longListener);
        }
        // isSelectableMode(1) is always false, so this row always gets the light gradient.
        applyGradientBackground(column, false, !isSelectableMode(1));
		return row;
        
	}
	
	/**
	 * The icon-size setting is used only when the text size differs from 20; at the default it is
	 * ignored and the size is derived from the screen. Derived size is min(width, height) ×
	 * fontScale / 8, cut to whole pixels, then scaled by textSize/20. For example, 1080×1920 at
	 * fontScale 1 gives 135 px at size 20, or 202.5 px at size 30 when the setting is 0.
	 */
	protected static float computeIconSize(float defaultTextSize, Context context) {
		
		float iconSize = TimeStarterApp.instance.settings.getDefaultFontSize();
		if (defaultTextSize <= 0 || defaultTextSize == 20) { //20 is default
			iconSize = 0;
		}
		
		if (iconSize <= 0) {
			final DisplayMetrics metrics = new DisplayMetrics();
	        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
	        float locIconSize = (int) (Math.min(metrics.heightPixels, metrics.widthPixels) * context.getResources().getConfiguration().fontScale / 8);
	        
	        if (defaultTextSize > 0) {
	        	locIconSize = locIconSize * defaultTextSize / 20;
	        }
	        return locIconSize;
		}
		
		return iconSize;
	}
	
	
	/**
	 * Sets the top margin of the first non-null view and the bottom margin of the last one.
	 */
	public static void applyEdgeMargins(View[] views, boolean main, Context context) {
		
		// Keeps the first and last non-null entries. If only one entry is non-null it is both, and
		// gets both the top and bottom margin.
		View first = null;
		View last = null;
		for (int i = 0; i < views.length; i++) {
			if (views[i] != null) {
				if (first == null) {
					last = first = views[i];
				} else {
					last = views[i];
				}
			}
		}
		// An empty or all-null array changes nothing.
		if (first == null || last == null) {
			return;
		}

		
		Rect rc = getScreenRect(context);
		
		// Margins are fractions of the screen height: 1/12 when the theme is not dark, and 1/8 for
		// main or 1/6 otherwise when it is. On a 1920 px tall screen that gives 160, 240 or 320
		// px. The views' layout params must be MarginLayoutParams, or the casts throw.
		if (!BaseActivity.isDarkTheme()) {
			// Use smaller margins
			((ViewGroup.MarginLayoutParams)first.getLayoutParams()).topMargin = (rc.bottom - rc.top) / 12;
			((ViewGroup.MarginLayoutParams)last.getLayoutParams()).bottomMargin = (rc.bottom - rc.top) / 12;
		} else {
			if (main) {
				((ViewGroup.MarginLayoutParams)first.getLayoutParams()).topMargin = (rc.bottom - rc.top) / 8;
				((ViewGroup.MarginLayoutParams)last.getLayoutParams()).bottomMargin = (rc.bottom - rc.top) / 8;
			} else {
				// more spacious
				((ViewGroup.MarginLayoutParams)first.getLayoutParams()).topMargin = (rc.bottom - rc.top) / 6;
				((ViewGroup.MarginLayoutParams)last.getLayoutParams()).bottomMargin = (rc.bottom - rc.top) / 6;
			}				
		}
	}
		
	/**
	 * The rect always starts at 0,0, and only its size is filled in, from the default display.
	 */
	public static Rect getScreenRect(Context context) {
		Rect rc = new Rect();
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// getRectSize exists only from Honeycomb MR2 on, so older versions fall back to the
		// deprecated getWidth and getHeight.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			rc.bottom = display.getHeight();
			rc.right = display.getWidth();
		} else {
			display.getRectSize(rc);
		}
		return rc;
	}
	
	
	/**
	 * Returns the first home activity whose package name contains "launch" in any letter case,
	 * otherwise the first home activity found. It returns null when there are none.
	 */
	public static ResolveInfo findLauncherInfo(PackageManager packageManager) {
		ResolveInfo result = null;
		List<ResolveInfo> homeActivities = queryHomeActivities(packageManager);
		if (homeActivities.size() > 0) {
			for (ResolveInfo resolveInfo : homeActivities) {
				Log.i("TimeStarterLog", "launcher resolveInfo.activityInfo.packageName=" + resolveInfo.activityInfo.packageName);
				
				if (resolveInfo.activityInfo.packageName.toLowerCase().indexOf("launch") >= 0) {
					result = resolveInfo;
					break;
				}
			}			
			if (result == null) {
				// Fallback
				result = homeActivities.get(0);
			}
		}
		return result;
	}
	
	public static List<ResolveInfo> queryHomeActivities(PackageManager packageManager) {
		// MATCH_DEFAULT_ONLY limits the result to activities that also declare CATEGORY_DEFAULT,
		// the ones that can answer a plain home intent.
		List<ResolveInfo> homeActivities = packageManager.queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 
				PackageManager.MATCH_DEFAULT_ONLY);
		return homeActivities;
	}
	
	/**
	 * 
	 * @param x
	 * @param y
	 * @param hscroll split the screen along the diagonals instead of the center lines
	 * @param metrics
	 * @return 1 for top-right, 2 for top-left, 3 for bottom-left, and 4 for bottom right
	 */
	public static int getScreenQuadrant(int x, int y, boolean hscroll, DisplayMetrics metrics) {
		// In this mode the result depends only on y < x and y < heightPixels − x; widthPixels is
		// not used.
		if (hscroll) {
			if (y < x) {
				if (y < metrics.heightPixels - x) {
					return 2;
				} else {
					return 1;
				}
			} else {
				if (y < metrics.heightPixels - x) {
					return 3;
				} else {
					return 4;
				}
			}
		} else {
			// Without diagonals the screen is split at half width and half height. A point exactly
			// on a center line counts as right or bottom. For example, on 1080×1920, (800, 300)
			// gives x ≥ 540 and y < 960, so it returns 1.
			if (x < metrics.widthPixels / 2) {
				if (y < metrics.heightPixels / 2) {
					return 2;
				} else {
					return 3;
				}
			} else {
				if (y < metrics.heightPixels / 2) {
					return 1;
				} else {
					return 4;
				}
			}
		}
	}
	
	
	/**
	 * Tries "1", "2", … in turn and returns the first decimal string not in the list. For example
	 * ["1", "3"] gives "2" and an empty list gives "1". The scan is quadratic, and a null entry
	 * throws a NullPointerException at equals.
	 */
	public static String firstMissingNumberString(List<String> category) {
		
		for (int i = 1; ; i++) {
			String value = "" + i;
			boolean missing = true;
			for (String str : category) {
				if (str.equals(value)) {
					missing = false;
					break;
				}
			}
			if (missing) {
				return value;
			}
		}
	}
	
	
	/**
	 * Finds a free id for the given ids. The array gets sorted.
	 */
	public static int firstMissingId(int[] category) {
		
		Arrays.sort(category);
		
		// A single element always returns that element plus one. For example [5] gives 6.
		if (category.length == 1) {
			return category[0] + 1;
		} else if (category.length > 1 && 1 == category[0]) {
			// Walks the sorted ids until it finds a gap of more than one. For example [1, 2, 4]
			// stops at 4 − 2 = 2 and returns 3. Duplicates pass through, so [1, 1, 2] gives 3.
			int candidate = 1;
			for (int i = 1; i < category.length; i++) {
				if (category[i] - candidate > 1) {
					candidate++;
					break;
				}
				candidate = category[i];
			}
			// After a full run with no gap, the candidate equals the largest id and one past it is
			// returned, so [1, 2, 3] gives 4. After a break this cannot match, because the
			// candidate then lies below category[i].
			if (candidate == category[category.length - 1]) {
				candidate++;
			}
			return candidate;
		} else {
			// empty, or 1 is free
			return 1;
		}
	}
	
	
	
	public static void applyRoundedBorder(View view) {
		
		// The eight radii are the x and y of each corner, all 5 px. With no inner rect the shape
		// is drawn as a 2 px grey outline only, which replaces any existing background.
		RoundRectShape rect = new RoundRectShape(new float[] {5, 5, 5, 5, 5, 5, 5, 5},null,null); 
		ShapeDrawable shape = new ShapeDrawable(rect);
		shape.getPaint().setColor(0xFFAAAAAA);
		shape.getPaint().setStyle(Paint.Style.STROKE);
		shape.getPaint().setStrokeWidth(2);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(shape);
		} else {
			view.setBackground(shape);
		}

	}
	
	
	
	/**
	 * The column uses LinearLayout.LayoutParams, so it must be added to a LinearLayout. marginH
	 * sets both its left and right margin.
	 */
	public static LinearLayout createColumn(Activity activity, int marginH) {
		
		LinearLayout column = new LinearLayout(activity);
		column.setLayoutParams(new LinearLayout.LayoutParams(
		    			LinearLayout.LayoutParams.MATCH_PARENT, 
		    			LinearLayout.LayoutParams.WRAP_CONTENT));
		column.setOrientation(LinearLayout.VERTICAL);
		((LinearLayout.LayoutParams)column.getLayoutParams()).setMargins(marginH, 0, marginH, 0);
	
		applyRoundedBorder(column);
	
		return column;
	}
	
	/**
	 * Switches the text to light grey only when the fill color counts as dark, so it stays
	 * readable on the dark gradient. Otherwise the color is left as it is.
	 */
	public static void applyTextColorFor(int replacementFillColor, TextView view) {
		if (isSelectableMode(replacementFillColor)) {
        	view.setTextColor(0xFFEEEEEE);
        }
	}
	
	public static boolean isSelectableMode(int replacementFillColor) {

		// 0 and 1 are treated as no custom fill, so they never count as dark. Every other value is
		// judged as a color by ColorPickerActivity.isDarkColor.
		if (replacementFillColor == 0 || 1 == replacementFillColor) {
			return false;
		}
		
		return ColorPickerActivity.isDarkColor(replacementFillColor);
	}
	
	
	@SuppressWarnings("deprecation")
	public static Drawable getDrawableCompat(Resources resources, int identifier) {
		Drawable drawable;
		// The two-argument getDrawable is used only from Lollipop MR1 on, passing a null theme.
		// Earlier versions use the deprecated one-argument form.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
			drawable = resources.getDrawable(identifier);
		} else {
			drawable = resources.getDrawable(identifier, null);
		}
		return drawable;
	}
	
	
	
	/**
	 * Creates {@link WeatherForecast} with current timestamp.
	 */
	public static WeatherForecast createTimedEntry(ForecastHeader data) {
		// The forecast is stamped with the current time. validUntil is copied from the first
		// entry's time only when there are entries, and keeps its default otherwise.
		WeatherForecast result = new WeatherForecast();
		result.header = data;
    	result.timestamp = System.currentTimeMillis();
    	
		if (data.entries.size() > 0) {
    		result.validUntil = data.entries.get(0).time;
    	}
    	
		// the received data become the forecast the screens and faces read
		TimeStarterApp.appState.sensorGroup.weather.forecast.setValue(result);
		
		return result;
	}
	
	
	/**
	 * Decreases the text size, starting at initial512, until the text width
	 * is not larger than requiredWidth.
	 */
	public static void shrinkTextToFit(int initial512, float requiredWidth, TextView view) {
	        
	    // Sets the size first and then decrements, and measures only after each step. For example,
	    // starting at 40, if the text fits once size 38 is set, the loop ends with the view at 38.
	    // Sizes are in sp, while measureText and requiredWidth are in pixels.
	    int textSize = initial512;
	    do {
        	view.setTextSize(textSize);
	        textSize = textSize - 1;
	    } while (view.getPaint().measureText(view.getText(), 0, view.getText().length()) > requiredWidth);
	}
	
	
	/**
	 * Converts decimal commas to dots.
	 */
	public static String normalizeDecimal(String value) {
		// Replaces every comma, so "3,5" becomes "3.5". A null value throws a
		// NullPointerException.
		return value.replace(',', '.');
	}
}
