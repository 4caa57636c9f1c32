// Stand-in for the Google Mobile Ads SDK (AdMob), which the registry doesn't serve: only what the
// app calls. The stand-in's one error: no network.
package com.google.android.gms.ads;

/**
 * Has no code or message, unlike the SDK's LoadAdError.
 */
public class LoadAdError {
}
