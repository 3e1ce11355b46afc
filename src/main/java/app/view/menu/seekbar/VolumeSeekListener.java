/*
 * Drives the media stream volume from a seek bar. Every progress change, whether from the user or
 * from code, is written to the music stream before the layout's syncVolume is called.
 */
package app.view.menu.seekbar;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.gallarex.booker.view.menu.LayoutListen;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final LayoutListen listener;

    public VolumeSeekListener(LayoutListen listen) {
        listener = listen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used directly as the stream volume index, and flag 0 sets it without showing
        // the system volume panel.
        listener.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        listener.syncVolume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
