/*
 * Stand-in for the Google Mobile Ads SDK (the ad service), which cannot be had here. Only the
 * members that the app calls; it shows no ads.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
