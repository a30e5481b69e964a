/*
 * Shrinks the owner's preview by one step; the tapped view is not used.
 */
package app.timer.ui;

import android.view.View;

final class DecreaseSizeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        InfoEditorActivity.decreaseSize(owner);
    }
    
    DecreaseSizeClickListener(InfoEditorActivity pOwner){
        owner= pOwner;
    }
    
    private InfoEditorActivity owner;
}
