// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk 6.x). The served 5.8.0 lacks
// the load-config builders the code calls and would call the network.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The "AdChoices" mark of a native ad. */
public class AdOptionsView extends LinearLayout {
    /**
     * The ad and layout are ignored; the mark is plain "AdChoices" text, not the SDK's clickable
     * icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        TextView mark = new TextView(context);
        mark.setText("AdChoices");
        addView(mark);
    }
}
