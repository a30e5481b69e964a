/*
 * Handles the pick from the image source chooser. Position 0 gathers every public static int field
 * of IconRes by reflection and opens the built-in icon chooser with them. Any other position opens
 * a file picker whose result returns through onActivityResult under REQUEST_PICK_FILE.
 */
package app.timer.ui;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import app.timer.starter.IconRes;
import app.timestarter.TimeStarterApp;
import ru.rallerel.chooser.FileSearchActivity;

final class ImageSourceSelectListener implements SelectionListener {

	private ImageSourceClickListener owner;
	
	ImageSourceSelectListener(ImageSourceClickListener owner) {this.owner=owner;}
	
	public final void onSelected(int position) {
		PanelEditActivity panel=owner.panel;
		if (position==0) {
			List resources=new ArrayList();
			// getFields yields public fields only, and getInt(null) reads a static value without
			// an instance.
			Field[] fields=IconRes.class.getFields();
			try {
				for (int i=0;i<fields.length;i++) {
					if (Modifier.isStatic(fields[i].getModifiers()) &&
						fields[i].getType().equals(int.class)) {
						resources.add(fields[i].getInt(null));
					}
				}
			} catch (Exception e) {
				// Any reflection failure is logged and shown as an internal error, and no chooser
				// opens.
				Log.e("TimeStarterLog", "", e);
				Toast toast=Toast.makeText(panel, R.string.internalError, Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			int[] images=new int[resources.size()],
				names=new int[resources.size()];
			for (int i=0;i<resources.size();i++) {
				images[i]=(Integer)resources.get(i);
				names[i]=R.string.selectIcon;
			}
			// Kept on the activity so IconSelectListener can turn a chosen position back into a
			// resource id.
			panel.iconResIds=images;
			IconChoiceActivity.launch(FormActivity.getResourceString(R.string.selectIcon), images, names, 
				panel, new IconSelectListener(panel));
		} else {
			int searchType=TimeStarterApp.settings.getThemeId();
			File root=Environment.getExternalStorageDirectory();
			// Start in the folder of the current custom image if there is one, otherwise at
			// external storage.
			if (panel.panel!=null && panel.panel.pathName!=null) {
				root=(new File(panel.panel.pathName)).getParentFile();
			}
			FileSearchActivity.pickFileByTouchingIt(root, panel.getResources().getString(R.string.selectIcon),
					panel, PanelEditActivity.REQUEST_PICK_FILE, searchType);
			
		}
	}
}
