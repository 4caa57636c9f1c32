// Stand-in for the Google Mobile Ads SDK (AdMob), which the registry doesn't serve: only what the
// app calls. An ad loads when the device is online (stubs/adstandin/AdNetwork); show() draws nothing
// over the app.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import adstandin.AdNetwork;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Calls back before load returns and ignores adUnitId; the SDK loads asynchronously.
        if (AdNetwork.isConnected(context)) {
            callback.onAdLoaded(new InterstitialAd());
        } else {
            callback.onAdFailedToLoad(new LoadAdError());
        }
    }

    public void show(Activity activity) {
    }
}
