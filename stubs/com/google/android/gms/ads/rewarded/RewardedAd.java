// Stand-in for the Google Mobile Ads SDK (AdMob), which the registry doesn't serve: only what the
// app calls. An ad loads when the device is online (stubs/adstandin/AdNetwork); show() reports the reward
// earned. Nothing is drawn over the app.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import adstandin.AdNetwork;

public class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (AdNetwork.isConnected(context)) {
            callback.onAdLoaded(new RewardedAd());
        } else {
            callback.onAdFailedToLoad(new LoadAdError());
        }
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The SDK calls this only after the user has watched the ad.
        listener.onUserEarnedReward(new RewardItem() {
        });
    }
}
