/*
 * Shows the saved time zone entries as a scrollable list under an add button, and lets the user
 * add, edit or delete them. setupContent builds the fixed screen once and keeps the inner list
 * container in listLayout. onResume then calls refreshList, which rebuilds every row from the
 * settings string, so changes saved on other screens appear on return. Each row's listeners hold
 * that row's own TimeZoneEntry: tapping the label opens it for editing, and the delete button
 * removes it and calls refreshList again.
 */
package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.complication.model.TimeZoneEntry;
import app.timestarter.TimeStarterApp;

import java.util.List;

public class TimeZonesLauncher extends BaseActivity {

    /**
     * Vertical container inside the scroll view. It is created in setupContent and emptied and
     * refilled by refreshList, so setupContent must run before the first refreshList.
     */
    private LinearLayout listLayout;

    /**
     * View ids used by RelativeLayout rules. ADD_ID is resolved among the root layout's children.
     * DELETE_ID and ICON_TEXT_ID are resolved inside each row's own RelativeLayout, so every row
     * can reuse them.
     */
    private static final int
            ADD_ID = 1,
            DELETE_ID = 1,
            ICON_TEXT_ID = 2;

    /**
     * Opens this screen from any context with an explicit intent and no extras.
     */
    public static void start(Context parent) {
        parent.startActivity(new Intent(parent, TimeZonesLauncher.class));
    }

    @Override
    protected final void setupContent() {

        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        Button add = new Button(this);
        add.setBackgroundResource(R.drawable.add_item);
        add.setId(ADD_ID);
        RelativeLayout.LayoutParams addLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addLayout.setMargins(0, 5, 0, 5);
        add.setLayoutParams(addLayout);
        layout.addView(add);

        // Text laid over the add button by its id; it gets the same click listener below, so
        // tapping either one opens the new-entry screen.
        TextView addText = ActionListActivity3.addOverlayText(layout, ADD_ID, 0, 7, this);

        ScrollView scroll = new ScrollView(this);
        RelativeLayout.LayoutParams scrollLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Puts the list directly under the add button so the two do not overlap.
        scrollLayout.addRule(RelativeLayout.BELOW, ADD_ID);
        scrollLayout.addRule(RelativeLayout.ABOVE, 2);
        scroll.setLayoutParams(scrollLayout);
        layout.addView(scroll);

        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setGravity(Gravity.CENTER);
        scroll.addView(listLayout);

        setContentView(layout);

        // One listener instance is shared by the button and its overlay text.
        AddTimeZoneClickListener addListener = new AddTimeZoneClickListener(this);
        addText.setClickable(true);
        addText.setOnClickListener(addListener);
        add.setOnClickListener(addListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds on every resume, not only on create, because entries are added, edited or
        // removed on other screens that return here.
        refreshList();
    }

    /**
     * Reads the stored list from settings on each call instead of caching it, drops all existing
     * rows and adds one row per entry in stored order. An empty list leaves the container empty
     * and passes a zero-length array to applyEdgeMargins.
     */
    final void refreshList() {
        List<TimeZoneEntry> items = TimeZoneEntry.parseList(
                TimeStarterApp.instance.settings.getTimeZones());

        listLayout.removeAllViews();

        int total = items.size();
        View[] views = new View[total];

        int index = 0;
        for (TimeZoneEntry timeZone : items) {

            // The absolute value of timeShift is split into quotient and remainder by 60, and the
            // sign is added back as text. For example, -330 gives 5 and 30, shown as -5:30; 125
            // gives 2 and 5, shown as +2:05 with a padding zero; zero shows as +0:00.
            int shiftDelta = Math.abs(timeZone.timeShift) / 60,
                    shiftMins = Math.abs(timeZone.timeShift) - shiftDelta * 60;
            String itemText = (shiftMins < 10)
                    ? (timeZone.timeShift < 0
                    ? "-" + shiftDelta + ":" + "0" + shiftMins
                    : "+" + shiftDelta + ":" + "0" + shiftMins) + " " + timeZone.name
                    : (timeZone.timeShift < 0
                    ? "-" + shiftDelta + ":" + shiftMins
                    : "+" + shiftDelta + ":" + shiftMins) + " " + timeZone.name;

            // The label's listener keeps this entry, so selecting the row opens the edit screen
            // for its id.
            View icon = createIconItem(R.drawable.timer_svg, 0, null, itemText,
                    0, null, 0, 0, this, new ItemSelectListener(this, timeZone));

            RelativeLayout iconLayout = new RelativeLayout(this);
            iconLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            Button del = new Button(this);
            del.setId(DELETE_ID);
            del.setBackgroundResource(R.drawable.delete2);
            RelativeLayout.LayoutParams delLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The delete button is pinned to the right and the label is set LEFT_OF it, so the
            // label takes the remaining width to the button's left.
            delLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            delLayout.leftMargin = 5;
            del.setLayoutParams(delLayout);
            iconLayout.addView(del);

            RelativeLayout.LayoutParams iconPars = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            iconPars.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconPars.addRule(RelativeLayout.LEFT_OF, DELETE_ID);
            icon.setId(ICON_TEXT_ID);
            icon.setLayoutParams(iconPars);
            iconLayout.addView(icon);

            // Rows are also collected in the array so applyEdgeMargins receives all of them once
            // the loop ends.
            views[index] = iconLayout;
            listLayout.addView(views[index]);
            index++;

            // Each delete listener holds its own entry, and deletion matches by id, not by row
            // position.
            del.setOnClickListener(new DeleteClickListener(this, timeZone));
        }
        applyEdgeMargins(views, true, this);
    }
}
