// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk 6.x). The served 5.8.0 lacks
// the load-config builders the code calls and would call the network.
package com.facebook.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Process-wide settings: the test devices. */
public class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static boolean isTestMode() {
        return !testDevices.isEmpty();
    }

    public static Set<String> getTestDevices() {
        return Collections.unmodifiableSet(testDevices);
    }
}
