/*
 * Startup setup for the app process, plus tracking of whether the app has gone to the background.
 * attachBaseContext installs MultiDex before onCreate runs. onCreate stores the static instance,
 * initializes libraries, registers two silent notification channels on API 26+, applies the saved
 * language, initializes UMConfigure and registers lifecycle callbacks. The callbacks count started
 * activities and share the SplashState flags with the splash code. When the count drops to zero
 * the app is marked as backgrounded; when the count next rises to one and that mark is still set,
 * SplashActivity is launched.
 */
package com.gallarex.booker;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.SplashActivity;
import com.umeng.commonsdk.UMConfigure;

import d.g.a.prefs.AppPrefs;
import app.util.LanguageHelper;
import app.reader.core.util.ads.SplashState;
import core.startup.sdk.LibraryInitializer;

import java.util.Arrays;

public class JiSuApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate. getStringById dereferences it, so calling that method before the
     * application is created throws NullPointerException.
     */
    public static JiSuApplication instance;
    /**
     * Number of activities started but not yet stopped. It goes from 0 to 1 when the app comes to
     * the foreground and from 1 to 0 when it leaves.
     */
    public int activityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LibraryInitializer.init(this);
        // Notification channels exist only from API 26 (O), so older devices skip this block.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel cacheChannel = new NotificationChannel("CACHE_CHANNEL", getString(R.string.cache_books), NotificationManager.IMPORTANCE_LOW);
            cacheChannel.enableLights(false);
            cacheChannel.enableVibration(false);
            // Passing null for the sound keeps the channel silent, matching the disabled lights
            // and vibration.
            cacheChannel.setSound(null, null);
            NotificationChannel listenChannel = new NotificationChannel("LISTEN_CHANNEL", getString(R.string.dialog_listen_title), NotificationManager.IMPORTANCE_LOW);
            listenChannel.enableLights(false);
            listenChannel.enableVibration(false);
            listenChannel.setSound(null, null);
            if (notificationManager != null) {
                // Notifications posted on API 26+ to a channel id that was never created are not
                // shown, so both ids are registered on every launch. Re-creating an existing
                // channel leaves the user's settings for it unchanged.
                notificationManager.createNotificationChannels(Arrays.asList(cacheChannel, listenChannel));
            }
        }
        LanguageHelper.setLanguage(this, AppPrefs.getLanguage());
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        registerActivityCallbacks();
    }

    public final void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // onActivityCreated runs before onActivityStarted. On a rotation, the old
                // activity's stop takes the count to 0 and sets the flag, then the new activity's
                // creation clears it, so its start (count 1) shows no splash.
                SplashState.fromBackground = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                // Show the splash again when the app returns from the background.
                if (activityCount == 1) {
                    // Example: the user presses Home, the count goes 1 to 0 and the flag is set.
                    // On return the existing activity starts, the count goes 0 to 1 and the splash
                    // is launched. The splash's own start makes the count 2, so it does not
                    // trigger itself.
                    if (SplashState.fromBackground) {
                        activity.startActivity(new Intent(activity, SplashActivity.class));
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    SplashState.fromBackground = true;
                    // Also marks the shared SplashState instance as inactive once nothing is
                    // visible.
                    SplashState.getInstance().active = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static String getStringById(int id) {
        return instance.getResources().getString(id);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files in attachBaseContext, before onCreate loads any classes
        // from them.
        MultiDex.install(this);
    }

    public SharedPreferences getConfigPrefs() {
        // The file name is the package name followed by "_config".
        return getSharedPreferences(getPackageName() + "_config", MODE_MULTI_PROCESS);
    }
}
