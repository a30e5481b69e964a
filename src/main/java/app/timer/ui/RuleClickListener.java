/*
 * Forwards a tap on a separator row of RuleListActivity to its toggleItem, passing the tapped
 * view.
 */
package app.timer.ui;

import android.view.View;

final class RuleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View pV) {
        owner.toggleItem(pV);
    }
    RuleClickListener(final RuleListActivity pOwner){
        owner= pOwner;
    }
    private RuleListActivity owner;
}
