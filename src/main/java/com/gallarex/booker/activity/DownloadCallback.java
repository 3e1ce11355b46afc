/*
 * Relays BookDownloader's update-download events to MainActivity, writing straight into its
 * cloudDialog.
 */
package com.gallarex.booker.activity;

import com.fastread.jisuymy.R;
import com.gallarex.booker.util.manager.InstallManager;

import app.download.BookDownloader;

/**
 * MainActivity's update download: progress goes to the update dialog; when the APK is complete
 * the button turns to "install" and the installer opens; a failure offers to continue.
 */
public class DownloadCallback implements BookDownloader.DownloadCallback {

    public final MainActivity activity;

    public DownloadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        activity.cloudDialog.updateProgress(progress);
    }

    @Override
    public void onSuccess() {
        activity.cloudDialog.selectedAction = 1004;
        activity.cloudDialog.showDownload(activity.getString(R.string.buttoninsplease));
        // The path is read from the downloader's current item, so it must still be the APK that
        // just finished when this runs.
        InstallManager.getInstance().install(activity, BookDownloader.getInstance().downloadItem.path);
    }

    @Override
    public void onFail(String message) {
        // The failure message is not shown; the activity decides how to offer a retry.
        activity.showContinueDownload();
    }
}
