package com.gallarex.booker.util.manager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.gallarex.booker.JiSuApplication;

import app.download.BookDownloader;
import app.util.PrefsHelper;
import d.g.a.prefs.AppPrefs;

/**
 * The update prompt's state, from the /base/appinfo config the splash stores: KEY_UPDATESTATUS
 * (ver_type), KEY_CLOULDVC (ver_vc), KEY_CLOUD_PACKAGENAME (app_name). ver_type 0 and 1 update by
 * downloading the APK, 2 and 3 through the store; 1 and 3 are forced (no close button). -1 means
 * no config has been stored yet.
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
     * A config is stored and its version is newer than the installed app.
     */
    public boolean isEnabled() {
        return AppPrefs.getUpdateStatus() >= 0
                && getCloudVersionCode() > versionCodeOf(JiSuApplication.instance.getPackageName());
    }

    /**
     * The new app is already installed at the offered version (or later) and can be launched.
     */
    public boolean canOpen(Activity activity) {
        String packageName = AppPrefs.getCloudPackageName();
        return !TextUtils.isEmpty(packageName)
                && versionCodeOf(packageName) >= getCloudVersionCode()
                && activity.getPackageManager().getLaunchIntentForPackage(packageName) != null;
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
        return BookDownloader.downloadDir + packageName + ".apk";
    }

    /**
     * ver_type 2 and 3: the update is installed from the new app's store page.
     */
    public void performLevelUp(Activity activity) {
        RateManager.openMarket(activity, AppPrefs.getCloudPackageName());
    }

    private static int getCloudVersionCode() {
        return PrefsHelper.getInstance().preferences.getInt("KEY_CLOULDVC", 0);
    }

    /**
     * -1 when the package is not installed.
     */
    private static int versionCodeOf(String packageName) {
        try {
            return JiSuApplication.instance.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
