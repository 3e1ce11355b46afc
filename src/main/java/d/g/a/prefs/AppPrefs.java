package d.g.a.prefs;

import app.util.PrefsHelper;
import app.util.TimeFormatter;

public class AppPrefs {
    public AppPrefs() {
    }

    /**
     * Each setter commits right after its single put, so no edit is left pending on the shared
     * editor between calls.
     */
    public static void setTodayTime(long t) {
        PrefsHelper preper = PrefsHelper.getInstance();
        preper.editor.putLong("KEY_TODAY_TIME", t);
        preper.editor.commit();
    }

    public static void setBoy(boolean isBoy) {
        PrefsHelper preper = PrefsHelper.getInstance();
        preper.editor.putBoolean("KEY_IS_BOY", isBoy);
        preper.editor.commit();
    }

    public static void setShareUrl(String url) {
        PrefsHelper preper = PrefsHelper.getInstance();
        preper.editor.putString("KEY_URL_SHARE", url);
        preper.editor.commit();
    }

    public static void setNight(boolean isNight) {
        PrefsHelper preper = PrefsHelper.getInstance();
        preper.editor.putBoolean("KEY_IS_NIGHT", isNight);
        preper.editor.commit();
    }

    public static void setAdmobInterval(long t) {
        PrefsHelper preper = PrefsHelper.getInstance();
        // Keep the key string exactly as written; changing it would stop reading values already
        // stored.
        preper.editor.putLong("KEY_INTERNVALADMOB", t);
        preper.editor.commit();
    }

    public static void setTodayDate(String today) {
        PrefsHelper preper = PrefsHelper.getInstance();
        preper.editor.putString("KEY_TODAY_IS", today);
        preper.editor.commit();
    }

    public static long getTodayTime() {
        PrefsHelper preper = PrefsHelper.getInstance();
        long time = preper.preferences.getLong("KEY_TODAY_TIME", 0L);
        return time;
    }

    /**
     * Reads 0 when nothing has been stored; no setter for this key is in this class.
     */
    public static long getTotalTime() {
        PrefsHelper preper = PrefsHelper.getInstance();
        long time = preper.preferences.getLong("KEY_TOTAL_TIME", 0L);
        return time;
    }

    public static String getLanguage() {
        PrefsHelper preper = PrefsHelper.getInstance();
        // Falls back to zh_tw when no language has been stored.
        String language = preper.preferences.getString("KEY_LANGUAGE", "zh_tw");
        return language;
    }

    public static String getCloudUrl() {
        PrefsHelper preper = PrefsHelper.getInstance();
        // Returns an empty string, not null, when unset, so callers should test for emptiness.
        String url = preper.preferences.getString("KEY_CLOUDURL", "");
        return url;
    }

    public static String getCloudPackageName() {
        PrefsHelper preper = PrefsHelper.getInstance();
        String pkg = preper.preferences.getString("KEY_CLOUD_PACKAGENAME", "com.example.bookreader");
        return pkg;
    }

    public static String getSavedDeviceId() {
        PrefsHelper preper = PrefsHelper.getInstance();
        String devId = preper.preferences.getString("KEY_SAVED_DEVID", "");
        return devId;
    }

    /**
     * Exact string equality, so setTodayDate must store the same format that TimeFormatter.today()
     * returns.
     */
    public static boolean isTodayChecked() {
        PrefsHelper preper = PrefsHelper.getInstance();
        String current = TimeFormatter.today();
        String today = preper.preferences.getString("KEY_TODAY_IS", "");
        return current.equals(today);
    }

    public static boolean isBoy() {
        PrefsHelper preper = PrefsHelper.getInstance();
        // Defaults to true when unset.
        boolean isBoy = preper.preferences.getBoolean("KEY_IS_BOY", true);
        return isBoy;
    }

    public static boolean isNight() {
        PrefsHelper preper = PrefsHelper.getInstance();
        boolean isNight = preper.preferences.getBoolean("KEY_IS_NIGHT", false);
        return isNight;
    }

    /**
     * Any stored sort type other than 0 counts as non-default.
     */
    public static boolean isDefaultSortType() {
        PrefsHelper preper = PrefsHelper.getInstance();
        int sortType = preper.preferences.getInt("KEY_SHOW_SORT_TYPE", 0);
        return sortType == 0;
    }

    public static int getUpdateStatus() {
        PrefsHelper preper = PrefsHelper.getInstance();
        // -1 means no status has been stored yet.
        int status = preper.preferences.getInt("KEY_UPDATESTATUS", -1);
        return status;
    }
}
