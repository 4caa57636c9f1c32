// Stand-in for the Google Mobile Ads SDK (AdMob), which the registry doesn't serve: only what the
// app calls. The view of a native ad shows a plain placeholder: a solid box with the word "Ad".
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import adstandin.AdNetwork;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        removeAllViews();
        addView(AdNetwork.placeholder(getContext()));
    }
}
