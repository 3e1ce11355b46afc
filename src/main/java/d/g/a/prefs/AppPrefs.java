/*
 * Reads and writes single app settings through the shared PrefsHelper instance, with one fixed key
 * for each setting. Each setter puts its value through the helper's editor and commits at once.
 * Each getter reads from the helper's preferences and returns a fixed default when the key is
 * absent. isTodayChecked works with setTodayDate to tell whether the stored day string matches the
 * current one.
 */
package d.g.a.prefs;

import app.util.PrefsHelper;
import app.util.TimeFormatter;

public class AppPrefs {
    public AppPrefs() {
    }

    public static void setTodayTime(long t) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putLong("KEY_TODAY_TIME", t);
        // Each setter commits on its own, so calling two setters in a row makes two separate
        // writes.
        prefs.editor.commit();
    }

    public static void setBoy(boolean isBoy) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putBoolean("KEY_IS_BOY", isBoy);
        prefs.editor.commit();
    }

    public static void setShareUrl(String url) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putString("KEY_URL_SHARE", url);
        prefs.editor.commit();
    }

    public static void setNight(boolean isNight) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putBoolean("KEY_IS_NIGHT", isNight);
        prefs.editor.commit();
    }

    public static void setAdmobInterval(long t) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putLong("KEY_INTERNVALADMOB", t);
        prefs.editor.commit();
    }

    public static void setTodayDate(String today) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putString("KEY_TODAY_IS", today);
        prefs.editor.commit();
    }

    public static long getTodayTime() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        return prefs.preferences.getLong("KEY_TODAY_TIME", 0L);
    }

    /**
     * Returns 0 when KEY_TOTAL_TIME was never stored.
     */
    public static long getTotalTime() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        return prefs.preferences.getLong("KEY_TOTAL_TIME", 0L);
    }

    public static String getLanguage() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Falls back to "zh_tw" when no language was saved.
        return prefs.preferences.getString("KEY_LANGUAGE", "zh_tw");
    }

    public static String getCloudUrl() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Returns an empty string, not null, when the key is unset.
        return prefs.preferences.getString("KEY_CLOUDURL", "");
    }

    public static String getCloudPackageName() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        return prefs.preferences.getString("KEY_CLOUD_PACKAGENAME", "com.example.bookreader");
    }

    public static String getSavedDeviceId() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        return prefs.preferences.getString("KEY_SAVED_DEVID", "");
    }

    public static boolean isTodayChecked() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // True only when setTodayDate last stored exactly the string TimeFormatter.today() returns
        // now, so a date saved on an earlier day gives false.
        String current = TimeFormatter.today();
        String today = prefs.preferences.getString("KEY_TODAY_IS", "");
        return current.equals(today);
    }

    public static boolean isBoy() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Defaults to true when the key was never set.
        return prefs.preferences.getBoolean("KEY_IS_BOY", true);
    }

    public static boolean isNight() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        return prefs.preferences.getBoolean("KEY_IS_NIGHT", false);
    }

    public static boolean isDefaultSortType() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Any stored value other than 0 counts as non-default, and the int itself is not returned.
        int sortType = prefs.preferences.getInt("KEY_SHOW_SORT_TYPE", 0);
        return sortType == 0;
    }

    public static int getUpdateStatus() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Returns -1 when the key is absent.
        return prefs.preferences.getInt("KEY_UPDATESTATUS", -1);
    }
}
