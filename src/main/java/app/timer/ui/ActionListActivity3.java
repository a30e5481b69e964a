/*
 * Edits an ordered list of Value items, shown as rows with an icon, an optional prefix badge and a
 * remove button, and saves the list through TimeStarterApp.instance.saveHistory when the user
 * leaves. populateItems fills the rows from TimeStarterApp.instance.loadHistory(). The add button and
 * the text overlaying it start PickerActivity with request code 1, and onActivityResult appends
 * the picked Value as a new row. selectedItems mirrors the row order of the content layout, and
 * RemoveClickListener relies on that when it removes by index. The done button, the home button
 * and the menu item all call saveAndFinish.
 */
package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.timestarter.TimeStarterApp;
import app.complication.model.BlankSetting;
import app.complication.model.ComplicationSetting;
import app.complication.model.IntKey;
import app.complication.model.KeyAction;
import app.complication.model.PrefixedString;
import app.complication.model.Value;
import ru.rallerel.c.ui.gesture.PlaybackInfo;
import ru.rallerel.c.ui.gesture.PlayerState;

import java.util.ArrayList;
import java.util.List;

public class ActionListActivity3 extends BaseActivity {

    /**
     * Holds the items in the same order as the rows of the layout with id 1000; addItemRow appends
     * to both, and RemoveClickListener removes the same index from both.
     */
    List selectedItems = new ArrayList();

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActionListActivity3.class));
    }

    @Override
    protected final void setupContent() {
        RelativeLayout container = new RelativeLayout(this);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        Button addButton = new Button(this);
        addButton.setBackgroundResource(R.drawable.add_button_background);
        // Id 1 anchors the scroll view's BELOW rule and the first overlay text.
        addButton.setId(1);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.setMargins(0,5,0,5);

        addButton.setLayoutParams(params1);
        container.addView(addButton);

        // Each overlay spans its target view, stretched by negative margins: this one reaches 7
        // pixels below view 1, and the next one reaches 7 pixels above view 2.
        TextView topText = addOverlayText(container, 1, 0, 7, this);
        addOverlayText(container, 2, 7, 0, this);

        // The done button exists only in the dark theme; without it the scroll view runs to the
        // bottom of the container.
        Button doneButton = null;
        if (isDarkTheme()) {
            doneButton = new Button(this);
            doneButton.setText(R.string.done_button_text);
            doneButton.setId(2);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // This branch runs only in the dark theme, so the bottom margin is always 15.
            params2.setMargins(0,5,0, isDarkTheme() ? 15 : 5);
            doneButton.setLayoutParams(params2);
            container.addView(doneButton);
        }

        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These rules keep the list between the add button and the done button, so neither button
        // covers it.
        params3.addRule(RelativeLayout.BELOW, 1);
        if (doneButton!=null) params3.addRule(RelativeLayout.ABOVE, 2);
        scrollView.setLayoutParams(params3);
        container.addView(scrollView);

        populateItems(scrollView);
        setContentView(container);

        // One listener serves both the button and the text overlaying it, so tapping either opens
        // the picker.
        AddClickListener addClickListener = new AddClickListener(this);
        topText.setClickable(true);
        topText.setOnClickListener(addClickListener);

        addButton.setOnClickListener(addClickListener);
        if (doneButton!=null) {
            doneButton.setOnClickListener(new DoneClickListener(this));
        }
    }

    final void saveAndFinish() {
        TimeStarterApp.instance.saveHistory(selectedItems);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
            case android.R.id.home:
                saveAndFinish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;

        if (requestCode == 1) {
            Value drawable = PickerActivity.getPickedDrawable(data);
            // Looks up the content layout by the id 1000 that populateItems set, so it works only
            // after setupContent has run.
            LinearLayout content = (LinearLayout)findViewById(1000);
            addItemRow(drawable, isDarkTheme(), TimeStarterApp.instance.settings.isPrefixEnabled(), content);
        }
    }

    private void populateItems(ScrollView scrollView) {

        LinearLayout content = new LinearLayout(this);
        content.setId(1000);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);

        boolean isDarkTheme = isDarkTheme();
        boolean isPrefixEnabled = TimeStarterApp.instance.settings.isPrefixEnabled();

        // A null result from getItems leaves the list empty.
        Value[] items = TimeStarterApp.instance.loadHistory();
        if (items!=null) {
            for (int i = 0; i < items.length; i++) {
                addItemRow(items[i], isDarkTheme, isPrefixEnabled, content);
            }
        }
        scrollView.addView(content);
    }

    private void addItemRow(Value value, boolean isDarkTheme, boolean isPrefixEnabled, LinearLayout content) {
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The value is appended before its row is added below, so the list index matches the row's
        // child index in content.
        selectedItems.add(value);
        int iconId = getItemIcon(value);

        // -1 means no badge; a badge appears only when prefixes are enabled and the value is a
        // PrefixedString with a non-negative prefix.
        int prefix = -1;
        if (isPrefixEnabled && value instanceof PrefixedString) {
            prefix = ((PrefixedString)value).prefix;
        }

        if (prefix>=0) {
            int prefixId = 0;

            // Prefixes 1 to 3 have their own drawables, and any other non-negative value,
            // including 0, shows the plus badge; for example, prefix 5 in the dark theme gives
            // prefix_plus_dark.
            if (isDarkTheme) {
                if (prefix==1) prefixId = R.drawable.prefix_1_dark;
                else if (prefix==2) prefixId = R.drawable.prefix_2_dark;
                else if (prefix==3) prefixId = R.drawable.prefix_3_dark;
                else prefixId = R.drawable.prefix_plus_dark;
            }
            else {
                if (prefix==1) prefixId = R.drawable.prefix_1_light;
                else if (prefix==2) prefixId = R.drawable.prefix_2_light;
                else if (prefix==3) prefixId = R.drawable.prefix_3_light;
                else prefixId = R.drawable.prefix_plus_light;
            }
            ImageView index = new ImageView(this);
            index.setImageResource(prefixId);
            index.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mainLayout.addView(index);
        }

        ImageView icon = new ImageView(this);
        icon.setImageResource(iconId);
        icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.addView(icon);

        Button closeImage = new Button(this);
        closeImage.setBackgroundResource(R.drawable.abc_ic_clear_mtrl_alpha);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.leftMargin = 10;
        closeImage.setLayoutParams(closeParams);
        mainLayout.addView(closeImage);

        content.addView(mainLayout);
        // The listener captures the row view itself and finds its current index at click time,
        // because earlier removals shift the positions.
        closeImage.setOnClickListener(new RemoveClickListener(this, content, mainLayout));
    }

    /**
     * Picks an icon by runtime type; any value that is not a BlankSetting, an IntKey or a
     * ComplicationSetting is cast to KeyAction, and keys other than Back, Home and Menu throw
     * IllegalStateException.
     */
    public static int getItemIcon(Value value) {
        if (value instanceof BlankSetting) {
            return R.drawable.ic_place_black_24dp;
        }
        else if (value instanceof IntKey) {
            IntKey number = (IntKey)value;

            // Every value other than 1 or 2, such as 0 or 7, shows the "3" icon.
            if (number.value==1) return R.drawable.ic_looks_one_black_24dp;
            else if (number.value==2) return R.drawable.ic_looks_two_black_24dp;
            else return R.drawable.ic_looks_3_black_24dp;
        }
        else if (value instanceof ComplicationSetting) {
            ComplicationSetting compl = (ComplicationSetting)value;
            int complId = 0;
            // With no type, the icon depends on the source pair: both Min gives ic_apps, only the
            // first Min gives the vl icon, only the second Min gives hl, and neither gives hr.
            if (compl.type==null) {
                if (compl.firstSource==PlaybackInfo.Min) {
                    complId = (compl.secondSource == PlaybackInfo.Min) ? R.drawable.ic_apps_black_24dp : R.drawable.ic_apps_vl_black_24dp;
                }
                else {
                    complId = (compl.secondSource == PlaybackInfo.Min) ? R.drawable.ic_apps_hl_black_24dp : R.drawable.ic_apps_hr_black_24dp;
                }
            }
            else {
                // With a type set, Horizontal looks only at firstSource, and every other type
                // looks only at secondSource.
                if (compl.type==PlayerState.Horizontal) {
                    complId = (compl.firstSource==PlaybackInfo.Min) ? R.drawable.ic_sign_right_black_24dp : R.drawable.ic_sign_left_black_24dp;
                }
                else {
                    complId = (compl.secondSource == PlaybackInfo.Min) ? R.drawable.ic_sign_bottom_black_24dp : R.drawable.ic_sign_top_black_24dp;
                }
            }
            return complId;
        }
        else {
            KeyAction action = (KeyAction)value;
            int id = 0;

            switch(action.key) {
                case Back: id = R.drawable.ic_arrow_back_black_24dp;
                    break;
                case Home: id = R.drawable.ic_home_black_24dp;
                    break;
                case Menu: id = R.drawable.ic_more_vert_black_24dp;
                    break;
                default: throw new IllegalStateException("Unexpected button press action - "+action.key);

            }
            return id;
        }
    }

    /**
     * The text view is full width and aligned to the top and bottom of view id; negative margins
     * extend it marginTop pixels above and marginBottom pixels below, so it overlaps that view
     * with a sunken background.
     */
    protected static TextView addOverlayText(RelativeLayout container, int id, int marginTop, int marginBottom, Context context) {
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, id);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        params.setMargins(0,-marginTop,0,-marginBottom);

        textView.setLayoutParams(params);
        container.addView(textView);
        applySunkenBackground(textView);
        return textView;
    }
}
