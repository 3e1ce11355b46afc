/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (the ad service is not rebuilt): an empty
 * view for the layout. No ad can be served here, so each loadAd reports to the listener set by then (on the
 * main thread, after the caller's current work) that no ad was loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Never calls onAdLoaded, unlike the SDK, which calls it when a requested ad arrives.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError("No ad to show: this build has no ad service"));
            }
        });
    }
}
