/*
 * Builds and runs the screen that adds or edits one panel configuration. layoutContent loads the
 * whole panel list from settings, picks the panel whose name came in the start intent or prepares
 * a new one, creates every widget in code and wires the listener classes to it. Those listeners
 * and onActivityResult write picked colors, images and actions straight into the shared panel
 * object, while plain widget choices are copied into it in canFinish, or by the preview for Square
 * and Round. canFinish validates the name, stores the panel in the list and saves the serialized
 * list; removePanel deletes it and saves.
 */
package app.timer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.timestarter.TimeStarterApp;
import app.complication.model.PanelConfig;
import app.complication.model.PanelLayout;
import app.complication.model.ShapeStyle;
import ru.rallerel.chooser.FileSearchActivity;

public class PanelEditActivity extends FormActivity {

	/**
	 * Request codes for launched screens; onActivityResult branches on them, and only
	 * REQUEST_PICK_FILE expects result code 3 instead of RESULT_OK.
	 */
	static final int REQUEST_EDIT_ACTIONS=1, REQUEST_EDIT_ICON=2,
		REQUEST_EDIT_ICON_WITH_CHANGES=6, REQUEST_EDIT_SECOND_COLOR=7, REQUEST_PICK_FILE=5;

	private static final int buttonPadding=5;
	/**
	 * Intent extra carrying the edited panel's name; a null value means a new panel.
	 */
	private static final String panelNameExtraName="panelNameExtraName";

	private EditText nameField;
	private CheckBox hiddenCheck;
	ImageButton iconButton;
	private ImageButton colorButton;
	private ImageButton secondColorButton;
	CheckBox lockCheck;
	CheckBox notifyCheck;
	CheckBox enabledCheck;
	RadioGroup sizeGroup;
	TextView sizeLabel;
	/**
	 * Parallel to sizeValues index for index, so a checked button maps back to its value;
	 * offsetButtons and shapeButtons follow the same rule.
	 */
	RadioButton[] sizeButtons=new RadioButton[sizeValues.length];
	RadioGroup offsetGroup;
	TextView offsetLabel;
	RadioButton[] offsetButtons=new RadioButton[offsetValues.length];
	RadioGroup shapeGroup;
	TextView shapeLabel;
	RadioButton[] shapeButtons=new RadioButton[shapeStyles.length];
	Spinner typeSpinner;
	Button removeButton;
	Button appsButton;

	/**
	 * Null for a new panel while the widgets are built, then set to a fresh PanelConfig at the end
	 * of layoutContent, so it is non-null once layoutContent returns.
	 */
	PanelConfig panel;
	List panels;
	/**
	 * Resource ids offered by the last built-in icon chooser, in display order.
	 */
	int[] iconResIds;
	/**
	 * True when the image is a file (pathName) rather than a resource (pathId); canFinish clears
	 * whichever of the two is unused.
	 */
	boolean hasCustomImage;

	static final int[] sizeValues=new int[]{2,3,4,5};
	static final int[] offsetValues=new int[]{-50,-25,0,25,50};
	static final ShapeStyle[] shapeStyles=ShapeStyle.values();
	static final PanelLayout[] panelTypes=PanelLayout.values();

	/**
	 * Creates "Panel edit" activity. If 'panel' parameter is 'null', "Add panel" activity is created.
	 */
	public static void start(PanelConfig panel, Context owner) {
		// Only the name travels in the intent; layoutContent finds the panel again by name, and a
		// name not found is treated as a new panel.
		String name=null;
		if (panel!=null) {name=panel.name;}
		Intent intent = new Intent(owner, PanelEditActivity.class).putExtra(panelNameExtraName, name);
		owner.startActivity(intent);
		
	}
	
	/**
	 * Quarter of the shorter side of screenRect: 1080x1920 gives 1080/4 = 270 pixels.
	 */
	private static int calcButtonSize(Rect screenRect){
		return Math.min(screenRect.right-screenRect.left, screenRect.bottom-screenRect.top)/4;
	}
	
	@Override
	protected final void layoutContent(boolean darkTheme, Rect screenRect, LinearLayout content) {
		// Reloaded from settings each time the content is laid out.
		panels=PanelConfig.deserialize(TimeStarterApp.settings.getPanels(), true);

		String name=null;
		// canFinish refuses duplicate names, so the first match is the panel meant.
		String panelName=getIntent().getStringExtra(panelNameExtraName);
		if (panelName!=null) {
			for (Iterator i=panels.iterator();i.hasNext();) {
				PanelConfig p=(PanelConfig)i.next();
				if (p.name.equals(panelName)) {
					panel=p;
					break;
				}
			}
		}
		// A new panel gets a proposed name from firstMissingNumberString over the existing names;
		// for an existing one, a stored file path marks the image as custom.
		if (panel==null) {
			List names=new ArrayList();
			for (Iterator i=panels.iterator();i.hasNext();) {
				names.add(((PanelConfig)i.next()).name);
			}
			name=firstMissingNumberString(names);
		} else {
			hasCustomImage=(panel.pathName!=null);
		}

		TextView nameLabel=new TextView(this);
		nameLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		nameLabel.setText(R.string.panelName);
		content.addView(nameLabel);
		nameField=new EditText(this);
		nameField.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		((LayoutParams)nameField.getLayoutParams()).setMargins(20, 0, 20, 10);
		if (panel!=null) {nameField.setText(panel.name);}
		else {nameField.setText(name);}
		content.addView(nameField);
		Button previewButton=new Button(this);
		previewButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		((LayoutParams)previewButton.getLayoutParams()).setMargins(15, 0, 15, 10);
		previewButton.setText(R.string.preview);
		content.addView(previewButton);
		
		LinearLayout spinnerContainer=createColumn(this, buttonPadding);
		spinnerContainer.setGravity(Gravity.CENTER);
		content.addView(spinnerContainer);
		// canFinish and the listeners index panelTypes by the selected position, so the adapter's
		// items must follow that order.
		typeSpinner=addLabeledSpinner(R.string.panelType, null, buttonPadding, false, new PanelAdapter(this), 
			spinnerContainer);
		((LayoutParams)typeSpinner.getLayoutParams()).bottomMargin=5;
		((LayoutParams)spinnerContainer.getLayoutParams()).setMargins(10, 5, 10, 10);

		lockCheck=addCheckBox(R.string.lockPosition, null, content);
		if (panel!=null) {lockCheck.setChecked(panel.locked);}
		sizeLabel=new TextView(this);
		sizeLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		sizeLabel.setText(R.string.panelSize);
		content.addView(sizeLabel);
		sizeGroup=new RadioGroup(this);
		sizeGroup.setOrientation(RadioGroup.HORIZONTAL);
		sizeGroup.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Each size button's id is its value, 2 to 5. A stored size above 0 checks the matching
		// button, otherwise 2 is checked; a stored size not in sizeValues leaves none checked, and
		// canFinish then keeps the old size.
		for (int i=0;i<sizeValues.length;i++) {
			sizeButtons[i]=new RadioButton(this);
			sizeButtons[i].setId(sizeValues[i]);
			sizeButtons[i].setText(sizeValues[i]+"");
			if (panel!=null && panel.size>0) {
				if (panel.size==sizeValues[i]) {
					sizeButtons[i].setChecked(true);
				}
			} else {
			if (i==0) {sizeButtons[i].setChecked(true);}
			}
			sizeGroup.addView(sizeButtons[i]);
		}
		content.addView(sizeGroup);
		offsetLabel=new TextView(this);
		offsetLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		offsetLabel.setText(R.string.panelOffset);
		content.addView(offsetLabel);
		offsetGroup=new RadioGroup(this);
		offsetGroup.setOrientation(RadioGroup.HORIZONTAL);
		offsetGroup.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		for (int i=0;i<offsetValues.length;i++) {
			offsetButtons[i]=new RadioButton(this);
			// Shifted by 100, so -50 becomes id 50 and every offset id is positive.
			offsetButtons[i].setId(offsetValues[i]+100);
			offsetButtons[i].setText(offsetValues[i]+"%");
			// A new panel starts at -50; an existing panel whose offset is not listed gets no
			// checked button and keeps its offset on save.
			if (panel!=null) {
				if (panel.offset==offsetValues[i]) {
					offsetButtons[i].setChecked(true);
				}
			} else {
				if (i==0) {offsetButtons[i].setChecked(true);}
			}
			offsetGroup.addView(offsetButtons[i]);
		}
		content.addView(offsetGroup);
		shapeLabel=new TextView(this);
		shapeLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		shapeLabel.setText(R.string.shapeStyle);
		content.addView(shapeLabel);
		shapeGroup=new RadioGroup(this);
		shapeGroup.setOrientation(RadioGroup.HORIZONTAL);
		shapeGroup.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		for (int i=0;i<shapeButtons.length;i++) {
			shapeButtons[i]=new RadioButton(this);
			// Ids start at 1, so the first style also has a positive id.
			shapeButtons[i].setId(i+1);
			shapeButtons[i].setText(shapeStyles[i].label);
			if (panel!=null && panel.sizeType==shapeStyles[i]) {
				shapeButtons[i].setChecked(true);
			} 
			shapeGroup.addView(shapeButtons[i]);
		}
		if (panel==null) {shapeButtons[0].setChecked(true);}
		content.addView(shapeGroup);
		
		addTextViewFull(R.string.panelImage, null, 10, 2, 5, true, true, content);
		
		// All three image buttons are squares with this side.
		int size=calcButtonSize(screenRect);
		LinearLayout buttonContainer=new LinearLayout(this);
		applyRoundedBorder(buttonContainer);
		buttonContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		((LayoutParams)buttonContainer.getLayoutParams()).setMargins(10, 0, 10, 10);
		content.addView(buttonContainer);
		
		colorButton=new ImageButton(this);
		colorButton.setLayoutParams(new LayoutParams(size, size));
		((LayoutParams)colorButton.getLayoutParams()).setMargins(0, 5, 0, 5);
		if (panel==null) {colorButton.setImageDrawable(ColorPickerActivity.getIconDrawable(Color.WHITE, this));}
		else {colorButton.setImageDrawable(ColorPickerActivity.getIconDrawable(panel.color, this));}
		buttonContainer.addView(colorButton);
		iconButton=new ImageButton(this);
		iconButton.setLayoutParams(new LayoutParams(size, size));
		((LayoutParams)iconButton.getLayoutParams()).setMargins(0, 5, 0, 5);
		// No image for a new panel or one with neither a file nor a resource; otherwise a stored
		// file path wins over the resource id.
		if (panel==null || (panel.pathName==null && panel.pathId==0)) {
			iconButton.setImageDrawable(getDrawableCompat(getResources(), R.drawable.no_image));
		} else {
			if (panel.pathName==null) {
				iconButton.setImageDrawable(getDrawableCompat(getResources(), panel.pathId));
			} else {
				Bitmap b=BitmapFactory.decodeFile(panel.pathName, null);
				iconButton.setImageDrawable(new BitmapDrawable(getResources(), b));
			}
		}
		buttonContainer.addView(iconButton);
		secondColorButton=new ImageButton(this);
		secondColorButton.setLayoutParams(new LayoutParams(size, size));
		((LayoutParams)secondColorButton.getLayoutParams()).setMargins(0, 5, 0, 5);
		if (panel==null) {secondColorButton.setImageDrawable(ColorPickerActivity.getIconDrawable(Color.WHITE, this));}
		else {secondColorButton.setImageDrawable(ColorPickerActivity.getIconDrawable(panel.secondColor, this));}
		buttonContainer.addView(secondColorButton);
	
		notifyCheck=addCheckBox(R.string.showNotification, null, content);
		if (panel!=null) {notifyCheck.setChecked(panel.notify);}
		// The notification box is hidden while the panel is hidden; ToggleVisibilityListener keeps
		// this in step with the hidden box.
		if (panel!=null && !panel.visible) {notifyCheck.setVisibility(View.GONE);}
		enabledCheck=addCheckBox(R.string.panelEnabled, null, content);
		if (panel!=null) {enabledCheck.setChecked(panel.enabled);}
		
		hiddenCheck=addCheckBox(R.string.panelHidden, null, content);
		// The box shows the inverse of visible, and canFinish inverts it back.
		if (panel!=null) {hiddenCheck.setChecked(!panel.visible);}
		hiddenCheck.setOnCheckedChangeListener(new ToggleVisibilityListener(this));
		
		removeButton=new Button(this);
		removeButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		((LayoutParams)removeButton.getLayoutParams()).setMargins(15, 10, 15, 0);
		removeButton.setText(R.string.removePanel);
		content.addView(removeButton);
		appsButton=new Button(this);
		appsButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		((LayoutParams)appsButton.getLayoutParams()).setMargins(15, 10, 15, 0);
		appsButton.setText(R.string.appliactions_action);
		content.addView(appsButton);
		Button addWidgetButton=new Button(this);
		addWidgetButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		((LayoutParams)addWidgetButton.getLayoutParams()).setMargins(15, 10, 15, 0);
		addWidgetButton.setText(R.string.addWidget);
		// Disabled while adding a new panel, that is, when no stored panel matched the name.
		if (panel==null) {addWidgetButton.setEnabled(false);}
		content.addView(addWidgetButton);
		
		// The listener is attached before the stored type is selected, so that selection sets
		// which controls are visible for the panel's type.
		typeSpinner.setOnItemSelectedListener(new PanelTypeSelectedListener(this));
		if (panel!=null) {typeSpinner.setSelection(panel.panelType.ordinal());}
		iconButton.setOnClickListener(new ImageSourceClickListener(this));
		colorButton.setOnClickListener(new ColorPickClickListener(this));
		secondColorButton.setOnClickListener(new SecondColorClickListener(this));
		previewButton.setOnClickListener(new PreviewClickListener(this));
		addWidgetButton.setOnClickListener(new PanelWidgetClickListener(this));
		appsButton.setOnClickListener(new AppsClickListener(this));
		removeButton.setOnClickListener(new RemovePanelClickListener(this));
		
		// Created last, since the widgets above read a null panel as the new-panel case; the id
		// comes from firstMissingId over the ids in use, and the name is set later by canFinish.
		if (panel==null) {
			int[] ids=new int[panels.size()];
			for (int i=0;i<panels.size();i++) {ids[i]=((PanelConfig)panels.get(i)).id;}
			int id=firstMissingId(ids);
			panel=new PanelConfig(id, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The file picker reports a picked file with result code 3.
		if (requestCode!=REQUEST_PICK_FILE && resultCode!=RESULT_OK) {return;}
		// Together with the guard above: other requests need RESULT_OK, and a file pick needs
		// exactly 3.
		if (requestCode==REQUEST_PICK_FILE && resultCode!=3) {return;}
		
		if (requestCode==REQUEST_EDIT_ACTIONS) {
			// The returned actions replace the old ones, and stored positions are cleared with
			// them.
			panel.actions=ActionListActivity.parseActions(data);
			panel.positions.clear();
		} else if (requestCode==REQUEST_EDIT_SECOND_COLOR) {
			int colorIndex=ColorPickerActivity.getColorExtra(data);
			secondColorButton.setImageDrawable(ColorPickerActivity.getIconDrawable(colorIndex, this));
			panel.secondColor=colorIndex;
		} else if (requestCode==REQUEST_EDIT_ICON) {
			// The main color result also carries a picture path, stored as the background name.
			int colorIndex=ColorPickerActivity.getColorExtra(data);
			String colorName=ColorPickerActivity.getPicturePath(data);
			colorButton.setImageDrawable(ColorPickerActivity.getIconDrawable(colorIndex, this));
			panel.color=colorIndex;
			panel.backgroundName=colorName;
		} else if (requestCode==REQUEST_PICK_FILE) {
			final File resultFile=FileSearchActivity.resultFileFromIntent(data);
			if (resultFile==null || !resultFile.exists()) {
				Toast toast=Toast.makeText(this, R.string.invalidImageSize, Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			// inJustDecodeBounds reads only width and height without allocating pixels; a file
			// that is not an image leaves sizes of -1.
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds=true;
			BitmapFactory.decodeFile(resultFile.getAbsolutePath(), options);
			Rect r=getScreenRect(this);
			// Four button sides, about the shorter screen side: 1080x1920 gives 270<<2 = 1080, so
			// a 1200-pixel-wide image is refused.
			int maxSize=calcButtonSize(r)<<2;
			if (options.outHeight<=0 || options.outWidth<=0 || 
				options.outHeight>maxSize || options.outWidth>maxSize) {
				Toast toast=Toast.makeText(this, R.string.tooBigPanelImage, Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			// The full decode runs only after the size check; null means the data could not be
			// decoded.
			Bitmap b=BitmapFactory.decodeFile(resultFile.getAbsolutePath());
			if (b==null) {
				Toast toast=Toast.makeText(this, R.string.invalidImage, Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			// Only pathName is set here; canFinish zeroes pathId because hasCustomImage is now
			// true.
			panel.pathName=resultFile.getAbsolutePath();
			hasCustomImage=true;
			iconButton.setImageDrawable(new BitmapDrawable(getResources(), b));
		}
		
		return;
	}
	
	@Override
	protected final boolean canFinish() {
		// A name that is empty after trimming blocks saving with a validation dialog.
		String name=nameField.getText().toString().trim();
		Resources res=getResources();
		if (name.equals("")) {
			ru.rallerel.c.ui.MessageDialog d=new ru.rallerel.c.ui.MessageDialog(
				res.getString(R.string.validation), res.getString(R.string.nameCannotBeEmpty));
			d.show2(this, null);
			return false;
		}
		// Position of the edited panel in the list, found by its stored name; stays -1 when the
		// panel has no name or is not in the list.
		int editedPanelPos=-1;
		if (panel!=null && panel.name!=null) {
			for (int i=0;i<panels.size();i++) {
				if (((PanelConfig)panels.get(i)).name.equals(panel.name)) {editedPanelPos=i; break;}
			}
		}
		// A match at the edited panel's own position is allowed: with panels A and B, renaming A
		// to B is refused, while saving A unchanged passes.
		for (int i=0;i<panels.size();i++) {
			if (((PanelConfig)panels.get(i)).name.equals(name)) {
				if (i!=editedPanelPos) {
					ru.rallerel.c.ui.MessageDialog d=new ru.rallerel.c.ui.MessageDialog(
						res.getString(R.string.validation), res.getString(R.string.nameMustBeUnique));
					d.show2(this, null);
					return false;
				} else {break;}
			}
		}
		// Widget choices are copied into the panel only after validation succeeds.
		panel.panelType=panelTypes[typeSpinner.getSelectedItemPosition()];
		// Standard and List panels keep no stored positions.
		if (panel.panelType==PanelLayout.Standard || panel.panelType==PanelLayout.List) {panel.positions.clear();}
		panel.locked=lockCheck.isChecked();
		if (!name.equals(panel.name)) {panel.name=name;}
		// If no button in a group is checked, the stored size, offset or style is kept.
		for (int i=0;i<sizeButtons.length;i++) {
			if (sizeButtons[i].isChecked()) {panel.size=sizeValues[i];break;}
		}
		for (int i=0;i<offsetButtons.length;i++) {
			if (offsetButtons[i].isChecked()) {panel.offset=offsetValues[i];break;}
		}
		for (int i=0;i<shapeButtons.length;i++) {
			if (shapeButtons[i].isChecked()) {panel.sizeType=shapeStyles[i];break;}
		}
		panel.enabled=enabledCheck.isChecked();
		panel.visible=!hiddenCheck.isChecked();
		panel.notify=notifyCheck.isChecked();
		// Only one image source survives: the file path for a custom image, otherwise the resource
		// id.
		if (hasCustomImage) {panel.pathId=0;} else {panel.pathName=null;}
		// A new panel is appended; an edited one replaces its old entry in place, so the panel
		// order is kept.
		if (editedPanelPos<0) {panels.add(panel);} else {panels.set(editedPanelPos, panel);}
		TimeStarterApp.settings.setPanels(PanelConfig.serializeAll(panels));
		return true;
	}

	/**
	 * Removes the panel with the edited name and saves the list; a panel with no name or no match
	 * only closes the screen, and finish runs on every path.
	 */
	void removePanel() {
		if (panel!=null && panel.name!=null) {
			int pos=-1;
			for (int i=0;i<panels.size();i++) {
				if (((PanelConfig)panels.get(i)).name.equals(panel.name)) {pos=i; break;}
			}
			if (pos<0) {
				finish();
				return;
			}
			panels.remove(pos);
			TimeStarterApp.settings.setPanels(PanelConfig.serializeAll(panels));
			finish();
			return;
		}
		finish();
	}

	/**
	 * Adds launchable applications missing from the panel, showing a progress dialog meanwhile.
	 */
	void loadApplications() {
		// Indeterminate dialog with no title or message; LoadAppsTask dismisses it when done.
		ProgressDialog dialog=ProgressDialog.show(this, null, null, true);
		LoadAppsTask task=new LoadAppsTask(this, dialog);
		TimeStarterApp.instance.runInBackground(task);
	}

	void addWidget() {
		// Does nothing below API level 16 (Jelly Bean); otherwise opens WidgetsLauncher for the
		// panel's id.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
			WidgetsLauncher.launch(panel.id.intValue(), this);
		}
	}

	/** Adds the launchable applications to the edited panel. */
	static final class AppsClickListener implements View.OnClickListener {
		private final PanelEditActivity panel;
		AppsClickListener(PanelEditActivity panel) {this.panel=panel;}
		public final void onClick(View v) {panel.loadApplications();}
	}

	/** Removes the edited panel. */
	static final class RemovePanelClickListener implements View.OnClickListener {
		private final PanelEditActivity panel;
		RemovePanelClickListener(PanelEditActivity panel) {this.panel=panel;}
		public final void onClick(View v) {panel.removePanel();}
	}

	/** Opens the app widgets of the edited panel. */
	static final class PanelWidgetClickListener implements View.OnClickListener {
		private final PanelEditActivity panel;
		PanelWidgetClickListener(PanelEditActivity panel) {this.panel=panel;}
		public final void onClick(View v) {panel.addWidget();}
	}
}
