// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms:play-services-ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner ad view. */
public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
