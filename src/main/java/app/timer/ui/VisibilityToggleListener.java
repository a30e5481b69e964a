/*
 * Shows the radio group and the text view together while the button is checked and sets both to
 * GONE when it is unchecked, so the two always share one visibility.
 */
package app.timer.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    VisibilityToggleListener(InfoEditorActivity pOwner, RadioGroup pRadioGroup, TextView pTV){
        visibilityView= pRadioGroup;
        textView= pTV;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton pButtonView, boolean pIsChecked) {
        // GONE, unlike INVISIBLE, also frees the space the two views took in the layout.
        if(pIsChecked){
            visibilityView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }else{
            visibilityView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }

    private final RadioGroup visibilityView;
    private final TextView textView;    
}
