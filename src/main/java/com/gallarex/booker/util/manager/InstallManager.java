/*
 * Starts the system package installer for an APK path through a lazily created shared instance; it
 * only launches the view intent and reports nothing back.
 */
package com.gallarex.booker.util.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer. From API 24 the file goes out through the
 * app's FileProvider ({package}.fileprovider, paths in res/xml/file_paths.xml).
 */
public class InstallManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread never sees a
     * half-built instance.
     */
    public static volatile InstallManager instance;

    public static InstallManager getInstance() {
        if (instance == null) {
            synchronized (InstallManager.class) {
                if (instance == null) {
                    instance = new InstallManager();
                }
            }
        }
        return instance;
    }

    public void install(Activity activity, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer run in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no installer the error is only logged; the caller is not told.
            e.printStackTrace();
        }
    }
}
