package com.gallarex.booker.util.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.util.PrefsHelper;

/**
 * Decides when MainActivity asks for a rating, and opens the store listing for five stars.
 */
public class RateManager {

    public static volatile RateManager instance;

    /**
     * The prompt waits one day after the first start (KEY_ENTER_DATE, written by the splash).
     */
    private static final long WAIT_MILLIS = 24 * 60 * 60 * 1000L;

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
     * True until the rating dialog has been answered (KEY_HAS_GAVESCORE), once a day has passed
     * since the first start.
     */
    public boolean shouldShow(Activity activity) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        if (prefs.preferences.getBoolean("KEY_HAS_GAVESCORE", false)) {
            return false;
        }
        long enterDate = prefs.preferences.getLong("KEY_ENTER_DATE", 0L);
        return enterDate > 0 && System.currentTimeMillis() - enterDate >= WAIT_MILLIS;
    }

    public void openStore(Activity activity) {
        openMarket(activity, activity.getPackageName());
    }

    /**
     * The store app's page of the package, or the same page in the browser when no store app is
     * installed.
     */
    static void openMarket(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
