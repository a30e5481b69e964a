/*
 * Opens the category picker from the rule editor with request code 1, which
 * RuleEditorActivity.onActivityResult handles by setting the slot's target.
 */
package app.timer.ui;

import android.view.View;

final class EditRuleClickListener implements View.OnClickListener {
    EditRuleClickListener(RuleEditorActivity pOwner){
        owner= pOwner;
    }
    @Override
    public final void onClick(View pV) {
        CategoryActivity.start(true, false, 1, owner);
    }
    
    private RuleEditorActivity owner;
}
