/*
 * Holds the rating prompt's timing rule, read from shared prefs, and the store launch that the
 * update flow reuses for other packages.
 */
package com.gallarex.booker.util.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.util.PrefsHelper;
import app.util.TimeFormatter;

/**
 * Decides when MainActivity asks for a rating, and opens the store listing for five stars.
 */
public class RateManager {

    public static volatile RateManager instance;

    public static RateManager getInstance() {
        if (instance == null) {
            synchronized (RateManager.class) {
                if (instance == null) {
                    instance = new RateManager();
                }
            }
        }
        return instance;
    }

    /**
     * True until the rating dialog has been answered (KEY_HAS_GAVESCORE), from the day after the
     * first start (KEY_ENTER_DATE, stored by the splash).
     */
    public boolean shouldShow(Activity activity) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // 0 means the first start was never recorded, and the dialog stays hidden.
        long enterDate = prefs.preferences.getLong("KEY_ENTER_DATE", 0L);
        // The elapsed milliseconds since the first start go to daysBetween, whose count must reach
        // 1; once KEY_HAS_GAVESCORE is true the prompt never returns.
        return !prefs.preferences.getBoolean("KEY_HAS_GAVESCORE", false)
                && enterDate > 0 && TimeFormatter.daysBetween(System.currentTimeMillis() - enterDate) >= 1;
    }

    public void openStore(Activity activity) {
        // Rates this app, so the listing is for the running package name.
        openMarket(activity, activity.getPackageName());
    }

    /**
     * The package's store listing (the link the app shares), opened by the store app or the browser.
     */
    static void openMarket(Activity activity, String packageName) {
        try {
            // Uses the public Google Play details page for the package; a missing handler is only
            // logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
