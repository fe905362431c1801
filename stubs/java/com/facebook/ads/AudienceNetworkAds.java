// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk 6.x). The served 5.8.0 lacks
// the load-config builders the code calls and would call the network.
package com.facebook.ads;

import android.content.Context;

/** SDK initialization. */
public class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // Marks the SDK initialized at once and ignores the context, while the real SDK finishes
        // initializing later, in the background.
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
