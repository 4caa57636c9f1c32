// Stand-in for the Google Mobile Ads SDK (AdMob), which the registry doesn't serve: only what the
// app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
