/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
 * here; ad services are not rebuilt. Only the members the app calls.
 */
package com.google.android.gms.internal;

import android.util.Log;

/** Logs an error. */
public class zzaky {
    public static void zzc(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
