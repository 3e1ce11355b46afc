/*
 * Checks the cached package list against installed packages and launches the system uninstall
 * screen for the first match; when nothing usable is cached, no package is offered.
 */
package com.gallarex.booker.util.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.data.UninsLocal;

import app.util.ObjectDiskCache;

/**
 * The uninstall prompt: the packages listed by /base/control?type=delxsapp, which the splash
 * caches as CACHE_UNINS.
 */
public class UninstallManager {

    public static volatile UninstallManager instance;

    public static UninstallManager getInstance() {
        if (instance == null) {
            synchronized (UninstallManager.class) {
                if (instance == null) {
                    instance = new UninstallManager();
                }
            }
        }
        return instance;
    }

    /**
     * The first listed package that is installed on this device, or "" when none is.
     */
    public String getUninstallPackage() {
        // A missing entry or any object that is not an UninsLocal yields "".
        Object cached = ObjectDiskCache.getInstance(JiSuApplication.instance).readObject("CACHE_UNINS");
        if (cached instanceof UninsLocal) {
            UninsLocal local = (UninsLocal) cached;
            if (local.data != null && local.data.list != null) {
                PackageManager pm = JiSuApplication.instance.getPackageManager();
                // List order decides which package is offered when several are installed.
                for (String packageName : local.data.list) {
                    try {
                        // getPackageInfo throws NameNotFoundException for a package that is not
                        // installed, which moves on to the next entry.
                        pm.getPackageInfo(packageName, 0);
                        return packageName;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            }
        }
        return "";
    }

    /**
     * Asks the system to uninstall the package; the user confirms in the system dialog.
     */
    public void uninstall(Activity activity, String packageName) {
        try {
            // The package: URI scheme is what ACTION_DELETE expects; a device with no handler only
            // logs the error.
            activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
