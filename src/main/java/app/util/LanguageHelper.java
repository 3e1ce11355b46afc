/*
 * Records the chosen Chinese variant in a static field and in shared preferences, then switches
 * the context's resources to the matching locale. The is* checks read only the static field, so
 * they reflect the last setLanguage call in this process, and preferences are reached through the
 * PrefsHelper singleton.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Manages languages, saves in preferences, editor, etc.
 */
public class LanguageHelper {

    /**
     * Starts as "zh_tw", so isTraditionalChinese is true until setLanguage runs.
     */
    public static String language = "zh_tw";

    public static void setLanguage(Context context, String mlanguage) {

        language = mlanguage;
        //save data
        PrefsHelper helper = PrefsHelper.getInstance();
        helper.editor.putString("KEY_LANGUAGE", mlanguage);
        helper.editor.commit();
        Configuration config;
        Resources res;
        Locale types = null;
        DisplayMetrics dm;
        // Any code other than "zh_cn" or "zh_tw", null included, maps to zh-HK, but only the exact
        // string "zh_hk" makes isHongKong true.
        if ("zh_cn".equals(mlanguage)) {

            types = Locale.SIMPLIFIED_CHINESE;

        } else if ("zh_tw".equals(mlanguage)) {

            types = Locale.TRADITIONAL_CHINESE;
        } else {
            types = new Locale("zh", "HK");
        }

        res = context.getResources();
        config = res.getConfiguration();
        dm = res.getDisplayMetrics();

        // setLocale exists from API 17; older versions assign the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            config.setLocale(types);
        } else {
            config.locale = types;
        }

        res.updateConfiguration(config, dm);
    }

    public static boolean isHongKong() {

        return "zh_hk".equals(language);
    }

    public static boolean isSimplifiedChinese() {

        return "zh_cn".equals(language);
    }

    public static boolean isTraditionalChinese() {

        return "zh_tw".equals(language);
    }
}
