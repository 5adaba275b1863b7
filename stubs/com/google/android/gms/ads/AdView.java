/*
 * Stand-in for the Google Mobile Ads SDK (the ad service), which cannot be had here. Only the
 * members that the app calls; it shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain empty view. */
public class AdView extends View {
    /**
     * The SDK's AdView is a ViewGroup.
     */
    public AdView(Context context) {
        super(context);
    }
}
