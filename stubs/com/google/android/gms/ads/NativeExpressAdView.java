/*
 * Stand-in for the Google Mobile Ads SDK (the ad service), which cannot be had here. Only the
 * members that the app calls; it shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain empty view: setting its unit and size and loading it show nothing. */
public class NativeExpressAdView extends View {
    String adUnitId;
    AdSize adSize;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
    }
}
