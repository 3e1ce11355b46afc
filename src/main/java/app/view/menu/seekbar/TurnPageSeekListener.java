/*
 * Forwards the turn-page seek bar position to the page layout's callback only when the user
 * releases the bar, so a drag causes no page jumps along the way.
 */
package app.view.menu.seekbar;

import android.widget.SeekBar;

import com.gallarex.booker.view.menu.LayoutTurnPage;

public class TurnPageSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final LayoutTurnPage page;

    public TurnPageSeekListener(LayoutTurnPage page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This callback gets no progress argument, so the value is read from the bar.
        int progress = seekBar.getProgress();
        page.callback.onProgressChanged(progress);
    }
}
