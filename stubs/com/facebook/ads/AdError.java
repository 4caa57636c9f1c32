// Stand-in for the Facebook Audience Network SDK, which the registry doesn't serve: only what the
// app calls. The stand-in's one error: no network.
package com.facebook.ads;

/**
 * Has no getErrorCode or getErrorMessage, unlike the SDK's AdError.
 */
public class AdError {
    public static final AdError NETWORK_ERROR = new AdError();
}
