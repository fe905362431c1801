// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk 6.x). The served 5.8.0 lacks
// the load-config builders the code calls and would call the network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad's assets, loaded on the main thread. The stand-in ad names its placement in the body text.
 */
public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private boolean loaded;
    private View registeredView;
    private final List<View> clickableViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        final NativeAdListener listener = config.listener;
        // No network: an id not shaped digits_digits gets no fill, and any other gets the fixed ad
        // below.
        StandInAds.load(this, placementId, () -> listener, ok -> loaded = ok, l -> {
            l.onMediaDownloaded(this);
            l.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdvertiserName() {
        // Fixed text, as are the getters below, where the SDK returns the loaded ad's own assets.
        return "Test Ad";
    }

    public String getAdBodyText() {
        return "Native ad " + placementId;
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickViews) {
        registerViewForInteraction(view, mediaView, clickViews);
    }

    /**
     * Only records the views; the SDK also handles clicks and impressions and fills the MediaView.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickViews) {
        unregisterView();
        registeredView = view;
        if (clickViews != null) {
            clickableViews.addAll(clickViews);
        }
    }

    public void unregisterView() {
        registeredView = null;
        clickableViews.clear();
    }

    public View getRegisteredView() {
        return registeredView;
    }

    @Override
    public void destroy() {
        unregisterView();
        loaded = false;
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {
        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
