// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk 6.x). The served 5.8.0 lacks
// the load-config builders the code calls and would call the network.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner view. loadAd fills it with a labelled stand-in ad (or reports the error) on the main thread. */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd() {
        loadAd(buildLoadAdConfig().build());
    }

    public void loadAd(AdViewLoadConfig config) {
        final AdListener listener = config.listener;
        StandInAds.load(this, placementId, () -> listener, ok -> {
            if (ok) {
                showLabel();
            }
        }, l -> {
            l.onAdLoaded(this);
            l.onLoggingImpression(this);
        });
    }

    /** Fills the banner with the stand-in ad: a label naming the placement, as high as the ad size. */
    private void showLabel() {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText("Banner ad " + placementId);
        float density = getResources().getDisplayMetrics().density;
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(adSize.getHeight() * density)));
    }

    @Override
    public void destroy() {
        removeAllViews();
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {
        private final AdListener listener;

        private AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
