/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (the ad service is not rebuilt): the
 * reports of an ad's load and clicks; the app overrides the ones it needs.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }
}
