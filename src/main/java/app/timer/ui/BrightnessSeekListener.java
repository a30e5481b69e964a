/*
 * Writes the brightness seek bar position into the system screen brightness setting when the user
 * drags it, using the ContentResolver of the builder's host activity.
 */
package app.timer.ui;

import android.content.ContentResolver;
import android.provider.Settings;
import android.widget.SeekBar;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    private ItemViewBuilder owner;

    BrightnessSeekListener(ItemViewBuilder itemViewBuilder) {
        this.owner = itemViewBuilder;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls arrive with fromUser false, so they write nothing.
        if (!fromUser) {
            return;
        }
        // Example: progress 50 gives 127, since 127.5 is truncated by the int cast.
        ContentResolver cr = this.owner.host.getContentResolver();
        // percent to system brightness 0..255
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, (int) (progress * 2.55F));
    }
}
