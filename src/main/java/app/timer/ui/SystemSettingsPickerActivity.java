/*
 * Shows a sorted list of system settings screens and returns the one picked. createItems asks
 * FieldFinder for ACTION_ string constants of android.provider.Settings and reads each value by
 * reflection as an intent action. It keeps the actions that resolve to an activity with a
 * non-blank label, sorts them by label and adds one row per distinct label. SettingClickListener
 * returns the chosen constant's name, which callers read with getSelectedField.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import ru.rallerel.shell.ConstantInfo;
import ru.rallerel.shell.FieldFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemSettingsPickerActivity extends BaseActionActivity {

    /**
     * Reads the constant name that SettingClickListener put in the result intent.
     */
    public static String getSelectedField(Intent data) {
        return data.getStringExtra("fieldNameExtra");
    }

	public static void start(int requestCode, Activity activity) {
		Intent intent = new Intent(activity, SystemSettingsPickerActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
    
    @Override
	protected final List createItems(LinearLayout container) {

        final PackageManager pm = getPackageManager();

        List<ConstantInfo> settings = FieldFinder.findFields(Settings.class, true, "ACTION_", null, true, String.class);
        List<ResolveEntry> fieldNames = new ArrayList<ResolveEntry>();

        for (int a = 0; a < settings.size(); a++) {
            ConstantInfo constant = settings.get(a);
            Intent intent = null;
            String fieldName = constant.name;
            try {
                // A field that cannot be read as a string is logged and skipped.
                intent = new Intent((String)Settings.class .getField(fieldName) .get(null));
            } catch (Exception e) {
                Log.i("TimeStarterLog", "Problem with field " + fieldName + " - " + e);
                continue;
            }

            // Only actions with an activity matching the default category count; the first match
            // supplies the label and icon.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() > 0) {

                ResolveInfo info = list.get(0);
                String label = info.loadLabel(pm).toString();

                Log.i("TimeStarterLog", "Sub-settings " + fieldName + "[" + list.size() + "], label=" + label);
                if (label == null || label.trim().equals("")) {
                    // No label for this element
                    continue;
                }
                ResolveEntry r = new ResolveEntry(info, fieldName, label);
                fieldNames.add(r);
            }
        }

        // Collections.sort is stable, so among equal labels the entry found first stays first and
        // is the one kept below.
        Collections.sort(fieldNames, new LabelComparator(this));

        List resultItems = new ArrayList();
        List<String> predefinedNames = new ArrayList<String>();
        for (int b = 0; b < fieldNames.size(); b++) {
            ResolveEntry info = fieldNames.get(b);
            if (predefinedNames.contains(info.label)) {
				// Already added
                continue;
            }
            predefinedNames.add(info.label);
            // The row index counts only added rows, while b, the place in the sorted list, grows
            // past it after any skipped duplicate.
            int rowIndex = resultItems.size();

			View itemView = createIconItem(0, 0, info.resolveInfo.loadIcon(pm), info.label, 0, null, b, 0, this, new SettingClickListener(this, info, rowIndex));
			resultItems.add(itemView);
			
			container.addView((View) resultItems.get(resultItems.size() - 1));
        }
		
		return resultItems;
    }
}
