/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (the ad service is not rebuilt):
 * why no ad was loaded.
 */
package com.google.android.gms.ads;

/**
 * Only a message; the SDK's LoadAdError also gives a code, a domain and response info.
 */
public class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
