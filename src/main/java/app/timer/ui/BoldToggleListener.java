/*
 * Reapplies the icon style on each change, passing the owner's italicCheck state as the first
 * argument and this button's new state as the second, so both flags always arrive together.
 */
package app.timer.ui;

import android.widget.CompoundButton;

final class BoldToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton pButtonView, boolean pIsChecked) {
        InfoEditorActivity.updateStyle(owner, owner.italicCheck.isChecked(), pIsChecked);
    }
    BoldToggleListener(InfoEditorActivity pOwner){
        owner= pOwner;
    }
    private InfoEditorActivity owner;
}
