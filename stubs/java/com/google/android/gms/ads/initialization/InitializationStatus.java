/*
 * Stand-in for Google Mobile Ads' InitializationStatus (the ad service is not rebuilt): handed to
 * OnInitializationCompleteListener; the stand-in has no ad networks to describe.
 */
package com.google.android.gms.ads.initialization;

/**
 * No methods, unlike the SDK's InitializationStatus, whose getAdapterStatusMap gives each
 * adapter's state.
 */
public class InitializationStatus {
}
