// Stand-in for the Facebook Audience Network SDK: hears that an ad has arrived.
package com.facebook.ads;

public interface AdListener {

    /**
     * The SDK's listener also declares onError and onAdClicked.
     */
    void onAdLoaded(Ad ad);
}
