/*
 * Answers the update dialog's questions from stored prefs: whether a newer version is offered,
 * whether it is forced, whether the new package is installed, and where its APK goes; the store
 * path hands off to RateManager.
 */
package com.gallarex.booker.util.manager;

import android.app.Activity;
import android.text.TextUtils;

import app.download.BookDownloader;
import app.helper.AppUtils;
import app.util.PrefsHelper;
import d.g.a.prefs.AppPrefs;

/**
 * The update prompt's state, from the /base/appinfo config the splash stores: KEY_UPDATESTATUS
 * (ver_type), KEY_CLOULDVC (ver_vc), KEY_CLOUD_PACKAGENAME (app_name). ver_type 0 and 1 update by
 * downloading the APK, 2 and 3 through the store; 1 and 3 are forced (no close button).
 */
public class LevelUpManager {

    public static volatile LevelUpManager instance;

    public static LevelUpManager getInstance() {
        if (instance == null) {
            synchronized (LevelUpManager.class) {
                if (instance == null) {
                    instance = new LevelUpManager();
                }
            }
        }
        return instance;
    }

    /**
     * The stored config offers a newer version than the installed app.
     */
    public boolean isEnabled() {
        // AppUtils.getVersionCode() must be a decimal string or parseInt throws; with no stored
        // KEY_CLOULDVC the cloud code is 0 and no update is offered.
        return getCloudVersionCode() > Integer.parseInt(AppUtils.getVersionCode());
    }

    /**
     * The new app is installed and can be launched.
     */
    public boolean canOpen(Activity activity) {
        // Null means the package is not installed or has no launcher activity.
        return activity.getPackageManager().getLaunchIntentForPackage(AppPrefs.getCloudPackageName()) != null;
    }

    public boolean isForced() {
        int updateStatus = AppPrefs.getUpdateStatus();
        return updateStatus == 1 || updateStatus == 3;
    }

    public boolean isApkPathEmpty() {
        return TextUtils.isEmpty(getApkPath());
    }

    /**
     * Where the new app's APK is downloaded to: {downloadDir}{package}.apk, or "" with no package.
     */
    public String getApkPath() {
        String packageName = AppPrefs.getCloudPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        // No separator is added here, so BookDownloader.downloadDir must already end with one.
        return BookDownloader.downloadDir + packageName + ".apk";
    }

    /**
     * ver_type 2 and 3: the update is installed from the new app's store page.
     */
    public void performLevelUp(Activity activity) {
        // openMarket is package-private, reachable because both managers share this package.
        RateManager.openMarket(activity, AppPrefs.getCloudPackageName());
    }

    private static int getCloudVersionCode() {
        // Read straight from the preferences, with 0 as the default when the key is absent.
        return PrefsHelper.getInstance().preferences.getInt("KEY_CLOULDVC", 0);
    }
}
