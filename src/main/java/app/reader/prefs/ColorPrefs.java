/*
 * Static shortcuts to PrefsHelper: setTvIndex writes the background index key that ReadSettings
 * reads, and getFontColor returns a per-index font color, or 0 when unset.
 */
package app.reader.prefs;

import app.util.PrefsHelper;

public class ColorPrefs {
    public static void setTvIndex(int index) {
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        prefsHelper.editor.putInt("TV_INDEX_DRAWABLE", index);
        prefsHelper.editor.commit();
    }

    public static int getFontColor(int index) {
        return PrefsHelper.getInstance().getInt("COLOR_FONT" + index, 0);
    }

}
