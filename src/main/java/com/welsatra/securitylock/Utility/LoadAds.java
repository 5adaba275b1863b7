/*
 * Keeps one process-wide AdMob interstitial loader: getInstance creates it on the first call,
 * which starts the first load, and later calls return the same object whatever context they pass.
 * A loaded ad sits in interstitialAds; when it is dismissed, the callback sets SHOW_OPEN_ADS back
 * to true and starts the next load. Both showFullAd overloads set SHOW_OPEN_ADS to false just
 * before showing, and start a new load instead when no ad is ready.
 */
package com.welsatra.securitylock.Utility;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.welsatra.securitylock.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

public class LoadAds {

    private static final String TAG = "LoadAds";

    /**
     * Private so that getInstance is the only way to build one; the context from the first call is
     * used for every later load.
     */
    private LoadAds(Context context) {
        this.context = context;
        loadAdMobAd();
    }

    private Context context;
    private InterstitialAd interstitialAds;
    AdView adMobAdView;
    private static LoadAds loadAds;
    private static boolean isShowAdOnLoad;
    public static boolean SHOW_OPEN_ADS = true;
    public static Boolean isLoadAdMob = false, isLoadAdFb = false, isLoadAdAppNext = false;
    public static String showPlateformAd = "admob";
    public static boolean isAdLoadFaild = false;

    public static LoadAds getInstance(Context context) {
        if (loadAds == null) {
            loadAds = new LoadAds(context);
        }
        return loadAds;
    }


    /**
     * Asynchronous: the result arrives in a callback, so interstitialAds is still unchanged when
     * this method returns.
     */
    public void loadAdMobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.i(TAG, "loadAdMobAd");
        InterstitialAd.load(context, context.getResources().getString(R.string.Intertial_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                interstitialAds = interstitialAd;
                Log.e(TAG, "AdMob Loaded");
                System.out.println(">>>> is is ad:::" + isShowAdOnLoad);
                isShowAdOnLoad = false;
                interstitialAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e(TAG, "The ad was dismissed.");
                        isLoadAdMob = false;
                        SHOW_OPEN_ADS = true;
                        // An interstitial can be shown only once, so a fresh one is requested as
                        // soon as the current one closes.
                        loadAdMobAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d(TAG, "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, " failed: " + loadAdError.getMessage());
                // Clearing the field makes the next showFullAd start another load instead of
                // showing.
                interstitialAds = null;
            }
        });
    }

    public void showFullAd(int getShowVal, Activity activity) {
        Random rand = new Random();
        // getShowVal must be at least 1 or nextInt throws. The ad is shown once in getShowVal
        // calls on average, and every time when getShowVal is 1.
        if (rand.nextInt(getShowVal) == 0) {
                if (interstitialAds != null) {
                    SHOW_OPEN_ADS = false;
                    Log.e(TAG, "ads show");
                    interstitialAds.show(activity);
                } else {
                    Log.e(TAG, "still ads loading");
                    // This call only starts loading; the ad is shown on a later call that finds it
                    // ready.
                    loadAdMobAd();
                }
        }
    }

    public void showFullAd(Activity activity) {
        if (interstitialAds != null) {
            SHOW_OPEN_ADS = false;
            Log.e(TAG, "ads show");
            interstitialAds.show(activity);
        } else {
            loadAdMobAd();
        }
    }

}
