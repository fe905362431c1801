// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms:play-services-ads), which is not served here.
package com.google.android.gms.ads.initialization;

/** Outcome of MobileAds.initialize. */
public class InitializationStatus {
    /**
     * A single flag, unlike the SDK's per-adapter status map.
     */
    private final boolean ready;

    public InitializationStatus(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
