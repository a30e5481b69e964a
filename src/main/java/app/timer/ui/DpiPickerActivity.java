/*
 * Shows one selectable item per DpiOption and returns the chosen option's ordinal to the activity
 * that started it. createItems builds the items, and each item's listener ends the picker through
 * finishWithDpi. The caller then decodes the returned intent with getDpiFromIntent.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DpiPickerActivity extends BaseActionActivity {
    public static DpiOption getDpiFromIntent(Intent intent) {
        // Falls back to ordinal 1 when the extra is missing, so a result without the extra still
        // maps to an option.
        return DpiOption.values()[intent.getIntExtra("dpiOrdinalExtraName", 1)];
    }

    public static void startForDpi(int requestCode, Activity owner) {
        // The picker is launched for a result under request code 7.
        owner.startActivityForResult(new Intent(owner, DpiPickerActivity.class), 7);
    }

    @Override
    protected final List createItems(LinearLayout actionLayout) {
        List<View> views = new ArrayList<>();
        DpiOption[] values = DpiOption.values();
        for (int i = 0; i < values.length; i++) {
            DpiOption mode = values[i];
            // Items follow the enum's declaration order, with positions counted from 1.
            HorizontalScrollView button = createIconItem(mode.icon, mode.titleRes, null, null, mode.summaryRes, null, i + 1, 0, this, new DpiOptionClickListener(this, mode));
            actionLayout.addView(button);
            views.add(button);
        }
        return views;
    }

    // hands the chosen option's ordinal back to the caller and closes the picker
    static void finishWithDpi(DpiPickerActivity picker, DpiOption option) {
        // -1 is RESULT_OK, and the extra key is the same one getDpiFromIntent reads.
        picker.setResult(-1, new Intent().putExtra("dpiOrdinalExtraName", option.ordinal()));
        picker.finish();
    }
}
