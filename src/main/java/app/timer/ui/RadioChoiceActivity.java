/*
 * Form that sets a notify channel and entry list on an ActionKey held in a static field. launch
 * stores the key before starting, layoutContent shows one radio per NotifyChannel plus a button to
 * the entry list, and canFinish writes the checked channel back. The caller then reads the edited
 * key through getPendingSettings.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;


import app.complication.model.ActionKey;
import app.complication.model.NotifyChannel;

public class RadioChoiceActivity extends FormActivity {
  /**
   * Shared static state: set by launch, replaced by the entry list result, and read by
   * PickButtonListener and callers.
   */
  static ActionKey pendingSettings;

  private RadioButton[] radioButtons = new RadioButton[NotifyChannel.values().length];

  public static void launch(ActionKey settings, int requestCode, Activity context) {
    pendingSettings = settings;
    context.startActivityForResult(new Intent(context, RadioChoiceActivity.class), requestCode);
  }

  public static ActionKey getPendingSettings() {
    return pendingSettings;
  }

  private static final NotifyChannel[] itemValues = NotifyChannel.values();

  @Override
  protected final void layoutContent(boolean darkTheme, Rect bounds, LinearLayout layout) {
  	// Starting without launch gets a fresh key, so the code below can read its fields.
  	if(pendingSettings == null)
  		pendingSettings = new ActionKey();

  	final int[] labels = new int[itemValues.length];
  	for(int i = 0; i < itemValues.length; i++)
  		labels[i] = itemValues[i].resId;
  	addRadioGroup(R.string.channel_choice, radioButtons, labels, 10, layout);

    // pick button
  	Button pickButton = addButton(R.string.choose_pick_prompt, null, 10, 15, 5, layout);
  	pickButton.setOnClickListener(new PickButtonListener(this));

  	// Checks the stored channel by ordinal, or the first channel when none is set.
  	if (pendingSettings.type != null)
      radioButtons[pendingSettings.type.ordinal()].setChecked(true);
    else
      radioButtons[0].setChecked(true);
  }

	@Override
	protected final boolean canFinish() {
		// An empty item list blocks finishing with a message.
		if(pendingSettings.items.size() == 0) {
			showResourceMessage(R.string.actionLoaded_no);	
			return false;
		}

	  // Stores the first checked channel; with none checked the previous type stays.
	  for(int i = 0; i < radioButtons.length; i++) {
	    if(radioButtons[i].isChecked()) {
	      pendingSettings.type = itemValues[i];
	      break;
	    }
	  }
	  setResult(Activity.RESULT_OK);
	  return true;
	}

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  	if(resultCode != Activity.RESULT_OK)
  		return;

  	switch(requestCode) {
    case 1:
      // Replaces the whole key with the entry list's shared data, not only its items.
      pendingSettings = EntryListActivity.getSharedData();
      break;
    }
  }
}
