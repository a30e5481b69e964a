/*
 * Tells the owner which Alignment was chosen when this button becomes checked. Unchecking is
 * ignored, so the owner hears of each choice only from the button that gained the check.
 */
package app.timer.ui;

import android.widget.CompoundButton;

import app.complication.model.Alignment;

final class RuleCheckListener implements CompoundButton.OnCheckedChangeListener {
    RuleCheckListener(InfoEditorActivity pOwner, Alignment pRule){
        owner= pOwner;
        rule= pRule;
    }
    @Override
    public final void onCheckedChanged(final CompoundButton pButtonView, final boolean pIsChecked) {
        if(pIsChecked){
            InfoEditorActivity.updateAlignment(owner, rule);
        }
    }
    
    private InfoEditorActivity owner;
    private final Alignment rule;
}
