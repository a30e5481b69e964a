/*
 * Shows the radio group while the compound button is checked and hides it otherwise. 0 is VISIBLE
 * and 8 is GONE, so a hidden group takes no layout space.
 */
package app.timer.ui;

import android.widget.CompoundButton;
import android.widget.RadioGroup;

final class RadioGroupVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private final RadioGroup radioGroup;

    RadioGroupVisibilityListener(TimeStarterSettings owner, RadioGroup radio) {
        this.radioGroup = radio;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.radioGroup.setVisibility(isChecked ? 0 : 8);
    }
}
