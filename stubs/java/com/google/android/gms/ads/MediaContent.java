// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms:play-services-ads), which is not served here.
package com.google.android.gms.ads;

/** The main image or video of a native ad. */
public interface MediaContent {
    float getAspectRatio();

    boolean hasVideoContent();
}
