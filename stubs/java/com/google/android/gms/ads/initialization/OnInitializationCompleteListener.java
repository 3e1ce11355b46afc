/*
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener (the ad service is not rebuilt): what
 * MobileAds.initialize calls back.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
