// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms:play-services-ads), which is not served here.
// The stand-in's own helpers (not SDK members): the ad unit id check, main-thread delivery, the full-screen load and
// screen.
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.function.Function;

public final class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    /** Runs on the main thread after the current work, as the SDK's callbacks do. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /**
     * An ad unit id of the SDK's form "ca-app-pub-PUBLISHER/UNIT" gets an ad; anything else fails as an invalid
     * request. Returns null when the id is fine.
     */
    public static LoadAdError checkAdUnitId(String adUnitId) {
        if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID: " + adUnitId,
                    AdRequest.ERROR_DOMAIN);
        }
        return null;
    }

    /**
     * Loads one full-screen ad for the unit: on the main thread the callback gets the error, or the ad newAd makes for
     * the unit.
     */
    public static <AdT> void loadFullScreen(final String adUnitId, final AdLoadCallback<AdT> callback,
                                            final Function<String, AdT> newAd) {
        final LoadAdError error = checkAdUnitId(adUnitId);
        post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(newAd.apply(adUnitId));
            }
        });
    }

    /**
     * Shows a full-screen ad once over the activity: a dialog with the label, reported shown at once and closed
     * (reported dismissed) on the next main-loop pass, or earlier by Back. A second show, or no live activity,
     * fails to show.
     */
    public static boolean showOnce(boolean alreadyShown, Activity activity, String label, final FullScreenContentCallback callback) {
        if (alreadyShown || activity == null || activity.isFinishing()) {
            if (callback != null) {
                String why = alreadyShown ? "The ad has already been shown." : "The activity is not available.";
                post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(1, why, AdRequest.ERROR_DOMAIN)));
            }
            return false;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText(label);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        // Closes itself on the next main-loop pass, unlike a real full-screen ad, which stays
        // until the user closes it.
        post(dialog::dismiss);
        return true;
    }
}
