// Stand-in for the Google Mobile Ads SDK (AdMob), which the registry doesn't serve: only what the
// app calls. A native ad loads when the device is online (stubs/adstandin/AdNetwork); offline nothing is
// handed on.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import adstandin.AdNetwork;

public class AdLoader {
    private final Context context;
    private final NativeAd.OnNativeAdLoadedListener listener;

    private AdLoader(Context context, NativeAd.OnNativeAdLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Calls back before loadAd returns, while the SDK loads asynchronously; the ad unit id
        // given to Builder is ignored.
        if (AdNetwork.isConnected(context)) {
            listener.onNativeAdLoaded(new NativeAd());
        }
    }

    public static class Builder {
        private final Context context;
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(context, listener);
        }
    }
}
