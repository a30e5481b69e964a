package app.timer.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity with list of icons to choose from.
 */
public class IconChoiceActivity extends BaseActionActivity {

    /**
     * Callback that is called after user selects one of the options.
     */
    static SelectionListener callback;

    /**
     * Launches activity that displays given array of icons with caption for each icon.
     * Calls given selection listener when user clicks one of the options in the list.
     *
     * @param title title of the list
     * @param iconIds IDs of the icons, corresponding records should be at the corresponding
     *                position in array of texts
     * @param textIds IDs of the texts, corresponding records should be at the corresponding
     *                position in array of icons
     * @param context android context
     * @param selectionListener callback that is informed about user choice
     */
    public static void launch(String title, int[] iconIds, int[] textIds, Context context, SelectionListener selectionListener) {
        if (iconIds.length != textIds.length) {
            throw new IllegalArgumentException("Arrays of different sizes found");
        }
        callback = selectionListener;

        Intent intent = new Intent(context, IconChoiceActivity.class);
        intent.putExtra("titleExtraName", title);
        intent.putExtra("drawablesExtraName", joinInts(iconIds).toString());
        intent.putExtra("textsExtraName", joinInts(textIds).toString());
        context.startActivity(intent);
    }

    private static StringBuilder joinInts(int[] data) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i != data.length; ++i) {
            if (i == 0) {
                result.append(data[i]);
            } else {
                result.append(' ').append(data[i]);
            }
        }
        return result;
    }

    private static int[] splitInts(String resultString) {
        String[] parts = resultString.split(" ");
        int[] ids = new int[parts.length];
        for (int i = 0; i != parts.length; ++i) {
            String part = parts[i];
            ids[i] = Integer.parseInt(part);
        }
        return ids;
    }

    /**
     * Creates content of the list.
     *
     * @param layoutContainer container that holds all the children: texts and buttons
     * @return list of all added items
     */
    @Override
    protected final List<View> createItems(LinearLayout layoutContainer) {
        String textValue = getIntent().getStringExtra("titleExtraName");
        if (textValue != null) {
            setTitle(textValue);
        }

        int[] iconIds = splitInts(getIntent().getStringExtra("drawablesExtraName"));
        int[] textIds = splitInts(getIntent().getStringExtra("textsExtraName"));

        // create items:
        List<View> items = new ArrayList<View>();
        for (int i = 0; i != iconIds.length; ++i) {
            HorizontalScrollView item = createIconItem(
                    iconIds[i], textIds[i], null, null, 0, null, 0, 0,
                    this,
                    new IconChoiceClickListener(this, layoutContainer, i)
            );
            item.setId(i + 1);
            layoutContainer.addView(item);
            items.add(item);
        }

        return items;
    }
}
