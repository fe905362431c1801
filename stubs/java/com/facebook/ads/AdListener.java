// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk 6.x). The served 5.8.0 lacks
// the load-config builders the code calls and would call the network.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
