// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk 6.x). The served 5.8.0 lacks
// the load-config builders the code calls and would call the network.
package com.facebook.ads;

/** A listener for every format whose methods do nothing unless overridden. */
public abstract class AbstractAdListener implements AdListener, InterstitialAdListener {
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}
