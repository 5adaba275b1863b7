/*
 * Stand-in for the Google Mobile Ads SDK (the ad service), which cannot be had here. Only the
 * members that the app calls; it shows no ads.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
