/*
 * Stand-in for the Google Mobile Ads SDK (the ad service), which cannot be had here. Only the
 * members that the app calls; it shows no ads.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;
    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
