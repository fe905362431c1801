// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms:play-services-ads), which is not served here.
package com.google.android.gms.ads;

/** Events of a banner or of an ad loader; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
