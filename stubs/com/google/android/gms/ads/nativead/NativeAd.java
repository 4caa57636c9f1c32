// Stand-in for the Google Mobile Ads SDK (AdMob), which the registry doesn't serve: only what the
// app calls.
package com.google.android.gms.ads.nativead;

/**
 * Has no assets such as getHeadline, unlike the SDK's NativeAd.
 */
public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
