/*
 * Turns brightness seek bar moves into reading-brightness changes. Each progress value is stored
 * as the light level and applied through the setting layout. On release, the listener unchecks the
 * system-brightness box and reports the final progress as an analytics event.
 */
package app.view.menu.seekbar;

import android.widget.SeekBar;

import com.gallarex.booker.view.menu.LayoutSetting;

import app.helper.AppUtils;

public class BrightSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final LayoutSetting setting;

    public BrightSeekListener(LayoutSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Manual brightness only applies while system brightness is not followed
        if (!setting.settings.isFollowSystem()) {
            setting.settings.setLightLevel(progress);
            setting.setBright(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Runs once the drag ends, after its progress changes, so the reported value is the bar's
        // final position.
        setting.systemBrightnessBox.setChecked(false);
        AppUtils.reportEvent("rd_set_click", "bright", String.valueOf(seekBar.getProgress()));
    }
}
