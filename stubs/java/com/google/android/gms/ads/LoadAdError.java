// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms:play-services-ads), which is not served here.
package com.google.android.gms.ads;

import org.json.JSONException;
import org.json.JSONObject;

/** An error reported by a failed ad load. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error as JSON (code, message, domain), the form the SDK writes it in. */
    public JSONObject toJson() throws JSONException {
        // Three keys only; the SDK's form also carries the cause and the response info.
        return new JSONObject().put("Code", getCode()).put("Message", getMessage()).put("Domain", getDomain());
    }
}
