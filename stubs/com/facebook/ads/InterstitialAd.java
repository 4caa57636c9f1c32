// Stand-in for the Facebook Audience Network SDK, which the registry doesn't serve: only what the
// app calls. An ad loads when the device is online (stubs/adstandin/AdNetwork); show() reports it
// displayed, then dismissed, and uses it up. Nothing is drawn over the app.
package com.facebook.ads;

import android.content.Context;

import adstandin.AdNetwork;

public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    /**
     * placementId is ignored here; the SDK loads ads for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        // Calls the listener before loadAd returns, unlike the SDK, which loads in the background.
        loaded = AdNetwork.isConnected(context);
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, AdError.NETWORK_ERROR);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Builder and config in one: the app only chains withAdListener and build. */
    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
