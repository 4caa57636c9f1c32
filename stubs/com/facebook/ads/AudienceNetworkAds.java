// Stand-in for the Facebook Audience Network SDK, which the registry doesn't serve: only what the
// app calls. The stand-in needs no set-up.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Empty here; in the SDK this call initializes Audience Network.
     */
    public static void initialize(Context context) {
    }
}
