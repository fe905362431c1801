// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk 6.x). The served 5.8.0 lacks
// the load-config builders the code calls and would call the network.
// The stand-in's own helpers (not SDK members): the placement id check, main-thread delivery and the load itself.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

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

    /**
     * The load of every ad: the placement id is checked now, and on the next main-loop pass done hears whether the ad
     * loaded; then the listener that listener gives at that point, if any, hears onError or is handed to loaded.
     */
    static <L extends AdListener> void load(Ad ad, String placementId, Supplier<L> listener, Consumer<Boolean> done,
                                            Consumer<L> loaded) {
        final AdError error = checkPlacementId(placementId);
        post(() -> {
            done.accept(error == null);
            L l = listener.get();
            if (l == null) {
                return;
            }
            if (error != null) {
                l.onError(ad, error);
            } else {
                loaded.accept(l);
            }
        });
    }
}
