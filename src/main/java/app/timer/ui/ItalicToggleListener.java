/*
 * Reapplies the icon style on each change, passing this button's new state as the first argument
 * and the owner's boldCheck state as the second, mirroring BoldToggleListener.
 */
package app.timer.ui;

import android.widget.CompoundButton;

final class ItalicToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton pButtonView, boolean pIsChecked) {
        InfoEditorActivity.updateStyle(owner, pIsChecked, owner.boldCheck.isChecked());
    }
    ItalicToggleListener(InfoEditorActivity pOwner){
        owner= pOwner;
    }
    private InfoEditorActivity owner;
}
