/*
 * Builds the common screen for form-style activities. setupContent puts whatever the subclass adds
 * in layoutContent inside a vertical scroll view, puts a Done button above it when needed, and
 * scrolls back to the top after layout. Every way out of the form goes through the subclass's
 * canFinish check first: the Done button, the action bar's home item and the action bar's done
 * item. Subclasses call addRingtoneOptions to add loop-count, ringtone and show-expanded controls.
 * Its picker buttons start activities for result with the caller's request codes, so the subclass
 * must handle those results and update the returned text view.
 */
package app.timer.ui;

import android.graphics.Rect;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;


import app.timer.widget.adapter.IntArrayAdapter;
import ru.rallerel.c.ui.MessageDialog;

public abstract class FormActivity extends BaseActivity {

	@Override
	protected final void setupContent() {
	    // Keeps the soft keyboard hidden when the form opens, even if a text field gets focus.
	    getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	    boolean darkTheme = isDarkTheme();
	    // In the dark theme the window must go fullscreen first; if tryFullscreen fails, setup
	    // returns here and no content view is set.
	    if (darkTheme && !MessageDialog.tryFullscreen(this)) {
	        return;
	    }
        LinearLayout content = new LinearLayout(this);
		content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
	 
	    Button done = null;
        // The Done button is added whenever there is no action bar to host the menu item: below
        // API 11, when getActionBar returns null, or in the dark theme, where onCreateOptionsMenu
        // skips the form menu.
        if ((Build.VERSION.SDK_INT < 11) || getActionBar() == null || darkTheme) {
            if (Build.VERSION.SDK_INT >= 19) {
            	// On API 19 and above the system bars are hidden in sticky immersive mode, so a
            	// swipe shows them only for a short time.
            	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
	    	done = new Button(this);
	    	done.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	((LinearLayout.LayoutParams) done.getLayoutParams()).setMargins(0, 6, 0, 6);
	    	done.setText(R.string.done);  
        }

	    // The same screen rect is given to the subclass and also sizes the bottom padding below.
	    Rect screen = getScreenRect(this);
	    layoutContent(darkTheme, screen, content);

        // The dark theme gets bottom padding of one eighth of the screen height, so a rect from 0
        // to 800 gives 100 px; otherwise the padding is a fixed 10.
        content.setPadding(0, 15, 0, darkTheme ? (screen.bottom - screen.top) / 8 : 10);

	    final ScrollView scroll = new ScrollView(this);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The outer layout exists only to stack the Done button above the scroll view; without the
        // button the scroll view is the content view by itself.
        scroll.addView(content);
	    
	    if (done != null) {
		    layout.addView(done);
		    layout.addView(scroll);
		    setContentView(layout);
		    done.setOnClickListener(new FinishOnClickListener(this));
		} else {
		    setContentView(scroll);
		}
	    
	    // This is posted rather than run at once so the scroll happens after the views have been
	    // laid out.
	    scroll.post(new ScrollToTopRunnable(this, scroll));
	}
	
	/**
	 * Called before every finish that this class triggers; returning false keeps the activity
	 * open.
	 */
	protected abstract boolean canFinish();
	
	/**
	 * The subclass adds its fields to content; darkTheme and screen let it size or style them.
	 */
	protected abstract void layoutContent(boolean darkTheme, Rect screen, LinearLayout content);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The dark theme shows no form menu, because the Done button in the layout takes its
		// place.
		if (isDarkTheme()) {
			return super.onCreateOptionsMenu(menu);
		}
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.form, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up/home and Done behave the same: finish only if canFinish allows it, and the event is
		// consumed either way.
		case android.R.id.home:
		case R.id.done:
			if (canFinish()) {
				finish();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Adds views to layout in this order: loop label, loop spinner, ringtone label, ringtone
	 * title, picker row and show-expanded checkbox. The caller supplies loop and showOnStart so it
	 * can read their values later. Returns the title view, whose tag holds the current Uri or
	 * null.
	 */
	public final TextView addRingtoneOptions(String url, int loopCount, boolean showInExpandedMode, Spinner loop, 
			CheckBox showOnStart, LinearLayout layout, int[] loopCntArray, int ringtoneActivityCode, int fileActivityCode) {
        TextView loopTxt = new TextView(this);
        loopTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) loopTxt.getLayoutParams()).topMargin = 10;
        loopTxt.setText(R.string.loop_count);
        layout.addView(loopTxt);
        
        IntArrayAdapter intAdapter = new IntArrayAdapter(loopCntArray, this);
		loop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		loop.setAdapter(intAdapter);
		// Selects the first entry equal to loopCount; if no entry matches, the spinner keeps its
		// default selection.
		for (int i = 0; i < intAdapter.values.length; i++) {
			if (intAdapter.values[i] == loopCount) {
				loop.setSelection(i);
				break;
			}
		}
		
		layout.addView(loop);
		
		final Uri uri;
		String title = null;
		// With a null url, both uri and title stay null, so the title view shows no text.
		if (url != null) {
			uri = Uri.parse(url);
			Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
			// getRingtone can return null for a uri it cannot resolve; the title then stays empty,
			// but the uri is still kept as the tag.
			if (ringtone != null) {
				title = ringtone.getTitle(this);
			}
		} else {
			uri = null;
		}
		
        TextView ringtoneTxt = new TextView(this);
        ringtoneTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) ringtoneTxt.getLayoutParams()).topMargin = 10;
        ringtoneTxt.setText(R.string.ringtone);
        layout.addView(ringtoneTxt);
        
        TextView ringtoneUrl = new TextView(this);
        ringtoneUrl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ringtoneUrl.setText(title);
        // The tag is how callers read the chosen Uri back later; when a picker returns, the caller
        // must update both the tag and the text.
        ringtoneUrl.setTag(uri);
        layout.addView(ringtoneUrl);
        
        LinearLayout ringtoneLayout = new LinearLayout(this);
        ringtoneLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ringtoneLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        TextView ringtoneTxt2 = new TextView(this);
        ringtoneTxt2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ringtoneTxt2.setText(R.string.select);
        ((LinearLayout.LayoutParams) ringtoneTxt2.getLayoutParams()).rightMargin = 7;
        ringtoneLayout.addView(ringtoneTxt2);
        
        Button ringtone = new Button(this);
        ringtone.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ringtone.setText(R.string.ringtone_picker);
        ((LinearLayout.LayoutParams) ringtone.getLayoutParams()).weight = 1;
        ringtoneLayout.addView(ringtone);

        Button file = new Button(this);
        file.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        file.setText(R.string.file_picker);
        ((LinearLayout.LayoutParams) file.getLayoutParams()).weight = 1;
        ringtoneLayout.addView(file);

        layout.addView(ringtoneLayout);

        showOnStart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        showOnStart.setText(R.string.show_expanded);
        ((LinearLayout.LayoutParams) showOnStart.getLayoutParams()).topMargin = 10;
        layout.addView(showOnStart);
        // This only ever checks the box; a false flag leaves the checkbox in whatever state the
        // caller gave it.
        if (showInExpandedMode) {
        	showOnStart.setChecked(true);
        }
        
        // The ringtone picker keeps the uri captured here, so later changes to the tag do not
        // change which ringtone it preselects.
        ringtone.setOnClickListener(new RingtonePickerListener(this, uri, ringtoneActivityCode));
        file.setOnClickListener(new FilePickerListener(this, fileActivityCode));
        
        return ringtoneUrl;
	}
}
