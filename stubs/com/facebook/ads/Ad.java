// Stand-in for the Facebook Audience Network SDK, which the registry doesn't serve: only what the
// app calls. See stubs/adstandin/AdNetwork for when an ad loads.
package com.facebook.ads;

public interface Ad {
}
