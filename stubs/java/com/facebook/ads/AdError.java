// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk 6.x). The served 5.8.0 lacks
// the load-config builders the code calls and would call the network.
package com.facebook.ads;

/** Why an ad failed: a code and a message. */
public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final int INTERNAL_ERROR_CODE = 2001;
    public static final int INTERSTITIAL_AD_TIMEOUT = 2009;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
