/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
 * here; ad services are not rebuilt. Only the members the app calls.
 */
package com.google.android.gms.ads;

/** Told when an interstitial has loaded and when it has been closed. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
