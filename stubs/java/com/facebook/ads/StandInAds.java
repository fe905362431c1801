// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk 6.x). The served 5.8.0 lacks
// the load-config builders the code calls and would call the network.
// The stand-in's own helpers (not SDK members): the placement id check and main-thread delivery.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** A placement id of the SDK's form "APPID_PLACEMENTID" gets an ad; anything else has no fill. */
    static AdError checkPlacementId(String placementId) {
        if (placementId == null || !placementId.matches("\\d+_\\d+")) {
            return new AdError(AdError.NO_FILL_ERROR_CODE, "No fill for placement " + placementId);
        }
        return null;
    }
}
