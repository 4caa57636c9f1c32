// Stand-in for the Google Mobile Ads SDK (AdMob), which the registry doesn't serve: only what the
// app calls. The view of a native ad shows a plain placeholder: a solid box with the word "Ad".
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * The SDK's setNativeAd only binds the ad to asset views and adds none itself.
     */
    public void setNativeAd(NativeAd nativeAd) {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight((int) (80 * getResources().getDisplayMetrics().density));
        removeAllViews();
        addView(placeholder);
    }
}
