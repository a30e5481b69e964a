/*
 * Passes a tap straight to the owner's clearIcon; the tapped view is not used.
 */
package app.timer.ui;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        owner.clearIcon();
    }
    
    ClearClickListener(IconLoader pOwner){
        owner= pOwner;
    }
    
    private IconLoader owner;    
}
