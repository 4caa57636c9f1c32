/*
 * Keeps at most one loaded rewarded ad and one loaded interstitial in fields. Each Load_ method
 * starts a request whose callback stores the ad, and each SHOW_ method takes the stored ad, clears
 * the field, shows it and starts the next load. A show before any load has completed returns
 * false. Only success callbacks are overridden, so a failed load leaves the field null and is not
 * retried. Native ads are not kept: each Load_NATIVE_AD call requests one and puts its view
 * straight into the given frame. The context is cast to Activity when an ad is shown, so it must
 * be one.
 */
package com.example.wallpapersprojects;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Loads and shows the AdMob ads of both screens: a rewarded ad that unlocks more wallpapers, an
 * interstitial between wallpapers and native ads in the grid. A shown ad is used up, so the next
 * one is loaded right after it.
 */
public class AD_MANAGER {
    public interface OnItemListener {
        void BtnRewardedEarned();
    }

    private final Context context;
    /**
     * May be null; earned rewards are then ignored.
     */
    private final OnItemListener listener;
    /**
     * Null until a load succeeds, and null again from the moment the ad is shown.
     */
    private RewardedAd rewardedAd;
    /**
     * Package-private, unlike rewardedAd; the tests read it to tell whether an interstitial is
     * waiting.
     */
    InterstitialAd interstitialAd;

    public AD_MANAGER(Context context, OnItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void Load_REWARDED_AD() {
        // The ad unit id comes from string resources. Only success is handled, so after a failed
        // load rewardedAd keeps whatever value it had.
        RewardedAd.load(context, context.getString(R.string.admob_rewarded_id), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }
        });
    }

    /** Returns false when no rewarded ad is loaded. */
    public boolean SHOW_REWARDED_AD() {
        if (rewardedAd == null) {
            return false;
        }
        // The ad is taken out of the field before show, so a second call while this ad is up
        // returns false instead of showing a used ad again.
        RewardedAd ad = rewardedAd;
        rewardedAd = null;
        ad.show((Activity) context, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if (listener != null) {
                    listener.BtnRewardedEarned();
                }
            }
        });
        // Starts the next load at once; until it completes, SHOW_REWARDED_AD returns false. The
        // true returned below only means an ad was shown, not that a reward was earned.
        Load_REWARDED_AD();
        return true;
    }

    public void Load_INTERSTITIAL_AD() {
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    /** Returns false when no interstitial is loaded. */
    public boolean SHOW_INTERSTITIAL_AD() {
        if (interstitialAd == null) {
            return false;
        }
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.show((Activity) context);
        Load_INTERSTITIAL_AD();
        return true;
    }

    /** Puts the loaded native ad's view into the frame. */
    public void Load_NATIVE_AD(final FrameLayout frameLayout) {
        AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.admob_native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Builds a new NativeAdView for each load. Clearing the frame first means
                        // repeated calls on the same frame leave only the newest ad.
                        NativeAdView adView = new NativeAdView(context);
                        adView.setNativeAd(nativeAd);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
