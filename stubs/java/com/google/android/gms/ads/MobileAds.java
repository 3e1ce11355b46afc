/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (the ad service is not rebuilt):
 * initialize reports back at once, on the main thread, that start-up is complete; no ad can be served here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Answers on the next main-loop turn; the SDK waits until its adapters start.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /**
     * Nothing plays here, so there is nothing to mute.
     */
    public static void setAppMuted(boolean muted) {
    }
}
