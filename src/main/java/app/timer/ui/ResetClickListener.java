/*
 * Passes a tap straight to the owner's resetToPackageIcon; the tapped view is not used.
 */
package app.timer.ui;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        owner.resetToPackageIcon();
    }
    
    ResetClickListener(IconLoader pOwner){
        owner= pOwner;
    }
    
    private IconLoader owner;
}
