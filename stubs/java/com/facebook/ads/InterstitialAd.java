// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk 6.x). The served 5.8.0 lacks
// the load-config builders the code calls and would call the network.
package com.facebook.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A full-screen interstitial. The listener is given with the load config (loadAd); show() reports the ad displayed at
 * once and dismissed on the next main-loop pass (or earlier by Back). Shown once.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd() {
        loadAd(buildLoadAdConfig().build());
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        if (config.listener != null) {
            listener = config.listener;
        }
        if (loaded) {
            // Loading again an ad that is loaded and not yet shown keeps it; the (new) listener hears it is loaded.
            StandInAds.post(() -> {
                if (listener != null) {
                    listener.onAdLoaded(this);
                }
            });
            return;
        }
        StandInAds.load(this, placementId, () -> listener, ok -> loaded = ok, l -> l.onAdLoaded(this));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad (the SDK opens its own screen, so any context will do). The stand-in's screen is a labelled
     * dialog over the ad's context when that is a live activity.
     */
    public boolean show() {
        if (!loaded) {
            if (listener != null) {
                StandInAds.post(() -> listener.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "Ad not loaded")));
            }
            return false;
        }
        loaded = false;
        Runnable dismissed = () -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        };
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
            TextView text = new TextView(context);
            text.setText("Interstitial ad " + placementId);
            dialog.setContentView(text);
            dialog.setOnDismissListener(d -> dismissed.run());
            dialog.show();
            StandInAds.post(dialog::dismiss);
        } else {
            StandInAds.post(dismissed);
        }
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
