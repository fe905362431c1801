/*
 * Wraps a content adapter so that every (adInterval+1)th row of a RecyclerView is a native ad,
 * with content positions shifted to make room. Each adapter callback first asks isAdPosition: ad
 * rows are created and bound here, and other positions are mapped by toContentPosition and passed
 * to the base class. A builder fills an AdConfig. The constructor checks the interval against an
 * optional GridLayoutManager and then wraps that manager's span lookup. AdAdapterBuilder.create
 * must run before any ad row binds, since it stores the context the ad request uses.
 */
package app.statussaver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdPlacement;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;

public class AdInjectingAdapter extends adapters.BaseAdapter {

    /**
     * Static, so it is shared by every instance; each create call overwrites it, and
     * bindAdViewHolder reads it on every ad bind.
     */
    public static Context appContext;
    /**
     * View type for ad rows; the wrapped adapter's own view types must differ from it or its rows
     * would be treated as ads.
     */
    static final int AD_VIEW_TYPE = 900;

    private final AdConfig config;

    private static class AdConfig {
        int adInterval;
        int layoutRes;
        int containerRes;
        GridLayoutManager gridLayoutManager;
        boolean alwaysShowAds;

        RecyclerView.Adapter adapter;
    }

    public static class AdAdapterBuilder {
        private final AdConfig config;

        private AdAdapterBuilder(AdConfig config) {
            this.config = config;
        }

        public static AdAdapterBuilder create(String adUnitId, RecyclerView.Adapter adapter, Context context) {
            AdConfig config = new AdConfig();
            config.adapter = adapter;
            AdInjectingAdapter.appContext = context;
            config.adInterval = 4;
            config.layoutRes = com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R.layout.item_admob_native_ad_outline;
            config.containerRes = com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R.id.ad_container;
            config.alwaysShowAds = true;
            return new AdAdapterBuilder(config);
        }


        /**
         * Zero makes getItemCount divide by zero; with a grid, the value must also be a multiple
         * of the span count or the constructor throws.
         */
        public AdAdapterBuilder setAdInterval(int adInterval) {
            config.adInterval = adInterval;
            return this;
        }


        public AdInjectingAdapter build() {
            return new AdInjectingAdapter(config);
        }

        public AdAdapterBuilder setGridLayoutManager(GridLayoutManager layoutManager) {
            this.config.gridLayoutManager = layoutManager;
            return this;
        }
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        boolean adLoaded;

        AdViewHolder(View v) {
            super(v);
            adContainer = v.findViewById(com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R.id.lna_cl_NativeContainer);
            adLoaded = false;
        }
    }

    public AdInjectingAdapter(AdConfig config) {
        super(config.adapter);
        this.config = config;

        checkInterval();
        applyGridSpanLookup();
    }


    /**
     * True for every (adInterval+1)th position, counting from one: with adInterval 3, positions 3,
     * 7 and 11 are ads.
     */
    private boolean isAdPosition(int position) {
        return (position + 1) % (config.adInterval + 1) == 0;
    }


    private void bindAdViewHolder(RecyclerView.ViewHolder holder) {
        AdViewHolder adHolder = (AdViewHolder) holder;
        // create sets alwaysShowAds to true and nothing here changes it, so every bind of an ad
        // row requests a native ad into its container.
        if (config.alwaysShowAds || !adHolder.adLoaded) {
            if (adHolder.adContainer != null) {
                AdsManager.getInstance(AdInjectingAdapter.appContext).showNativeAd(
                        adHolder.adContainer,
                        AdsManager.admobNative1Id,
                        AdsManager.fbNative1Id,
                        false,
                        AdPlacement.DEFAULT,
                        false
                );
            }
        }
    }


    /**
     * Inflates the ad layout, then inflates a second layout into its containerRes view; if that
     * view is missing, addView throws a NullPointerException.
     */
    private RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(config.layoutRes, parent, false);
        ViewGroup container = v.findViewById(config.containerRes);
        ConstraintLayout cl = (ConstraintLayout) LayoutInflater.from(parent.getContext()).inflate(com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R.layout.item_layout_all_photo_list_ads, parent, false);
        container.addView(cl);
        return new AdViewHolder(v);
    }

    /**
     * Ads take the whole row; content positions keep the span the lookup already installed gives
     * their item.
     */
    private void applyGridSpanLookup() {
        final GridLayoutManager gridLayoutManager = config.gridLayoutManager;
        if (gridLayoutManager == null) {
            return;
        }

        // The lookup already installed is kept so content rows still get its span; when none was
        // set, GridLayoutManager's default gives each item one span.
        final GridLayoutManager.SpanSizeLookup original = gridLayoutManager.getSpanSizeLookup();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isAdPosition(position)) {
                    return gridLayoutManager.getSpanCount();
                }
                // The content lookup is asked about the content index, so it sees positions as if
                // no ads were present.
                return original.getSpanSize(toContentPosition(position));
            }
        });
    }

    /**
     * With four columns, an interval of 4 or 8 passes and 6 throws; with one-span items, whole
     * rows of content between ads let each ad start a new row.
     */
    private void checkInterval() {
        GridLayoutManager gridLayoutManager = config.gridLayoutManager;
        if (gridLayoutManager != null) {
            int spanCount = gridLayoutManager.getSpanCount();
            if (config.adInterval % spanCount != 0) {
                throw new IllegalArgumentException(
                        String.format("The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)",
                                config.adInterval, spanCount));
            }
        }

    }


    /**
     * Subtracts the ads before this position: with adInterval 3, position 5 has (5+1)/4 = 1 ad
     * before it, so it maps to content index 4.
     */
    private int toContentPosition(int position) {
        return position - (position + 1) / (config.adInterval + 1);
    }

    @Override
    public int getItemCount() {
        // Adds one ad per full adInterval of base items: with adInterval 3, seven items become 7 +
        // 7/3 = 9 rows, with ads at 3 and 7.
        int count = super.getItemCount();
        return count + (count / config.adInterval);
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position))
            return AD_VIEW_TYPE;
        else {
            return super.getItemViewType(toContentPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Decides by view type, so an ad position's holder must have come from createAdViewHolder;
        // the cast in bindAdViewHolder relies on that.
        if (getItemViewType(position) == AD_VIEW_TYPE)
            bindAdViewHolder(holder);
        else
            super.onBindViewHolder(holder, toContentPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE)
            return createAdViewHolder(parent);
        else
            return super.onCreateViewHolder(parent, viewType);
    }

    public int getItemTypeAt(final int position) {
        return getItemViewType(position);
    }
}
