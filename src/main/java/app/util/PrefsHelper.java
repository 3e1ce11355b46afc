/*
 * Wraps the application's config SharedPreferences in a lazily created singleton that holds one
 * shared Editor. Reads go straight to the preferences; writes go through that editor and are
 * committed at once. Callers such as LanguageHelper also use the public editor directly.
 */
package app.util;

import android.content.SharedPreferences;

import com.gallarex.booker.JiSuApplication;

/**
 * Provides methods to manage SharePreferences.
 */
public class PrefsHelper {

    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile PrefsHelper instance;

    public PrefsHelper() {

        // The application instance must already exist, since its config preferences are read here.
        preferences = JiSuApplication.instance.getConfigPrefs();
        editor = preferences.edit();
    }

    public static PrefsHelper getInstance() {

        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    public float getFloat(String key, float defaultVal) {

        return preferences.getFloat(key, defaultVal);
    }

    public int getInt(String key, int defaultVal) {

        return preferences.getInt(key, defaultVal);
    }

    public String getString(String key, String defaultVal) {

        return preferences.getString(key, defaultVal);
    }

    public boolean getBoolean(String key, boolean defaultVal) {

        return preferences.getBoolean(key, defaultVal);
    }
    public PrefsHelper putInt(String key, int value) {

        editor.putInt(key, value);
        // commit writes synchronously; returning this lets puts be chained.
        editor.commit();
        return this;
    }
}
