/*
 * Sets the volume of one audio stream, fixed at construction, to the seek bar position when the
 * user drags it.
 */
package app.timer.ui;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    private ItemViewBuilder owner;
    private final int streamType;

    VolumeSeekListener(ItemViewBuilder itemViewBuilder, int stream) {
        this.owner = itemViewBuilder;
        this.streamType = stream;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is the volume index itself, since the bar's max is the stream maximum, and
            // flags 0 shows no volume UI.
            this.owner.audioManager.setStreamVolume(streamType, progress, 0);
        }
    }
}
