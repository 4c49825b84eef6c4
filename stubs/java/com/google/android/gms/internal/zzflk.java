/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
 * here; ad services are not rebuilt. Only the members the app calls.
 */
package com.google.android.gms.internal;

/** Combines a field number with a value into one hash. */
public class zzflk {
    public static int zzag(int field, int value) {
        return 31 * field + value;
    }

    public static int zzc(int field, long value) {
        return 31 * field + Long.hashCode(value);
    }
}
