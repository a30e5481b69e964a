/*
 * Enlarges the owner's preview by one step; the tapped view is not used.
 */
package app.timer.ui;

import android.view.View;

final class IncreaseSizeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        InfoEditorActivity.increaseSize(owner);
    }
    
    IncreaseSizeClickListener(InfoEditorActivity pOwner){
        owner= pOwner;
    }
    
    private InfoEditorActivity owner;    
}
