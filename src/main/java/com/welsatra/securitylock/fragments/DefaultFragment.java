/*
 * Shows a coming-soon layout and keeps a reference to its frame. LoardNativeAd can fill a given
 * frame with a native express ad, but only when the purchase flag read from preferences is false.
 */
package com.welsatra.securitylock.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

public class DefaultFragment extends Fragment implements View.OnClickListener{
    FrameLayout frameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_comingsoon, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The frame is only looked up here; filling it is left to LoardNativeAd.
        frameLayout=(FrameLayout)rootView.findViewById(R.id.fram);
        return rootView;
    }




    public void LoardNativeAd(FrameLayout nativeAdTemplate){

        boolean isAppPurchased = LoginPreferenceManager.GetbooleanData(getActivity(), Utills.ISAPPURCHASED);
        if(isAppPurchased==false) {
            try {
                // A new ad view is created and appended on every call, so calling twice puts two
                // ads in the same frame.
                NativeExpressAdView adView = new NativeExpressAdView(getActivity());
                adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                // Full available width and 150 dp high.
                adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));

                nativeAdTemplate.addView(adView);
                // The request is built with no extra options. An exception anywhere in this block
                // is swallowed, leaving the frame as it was at that point.
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
