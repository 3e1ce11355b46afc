/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (the ad service is not rebuilt): a
 * request for an ad, built by AdRequest.Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Always empty; the SDK's Builder also takes keywords, a content URL and extras.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
