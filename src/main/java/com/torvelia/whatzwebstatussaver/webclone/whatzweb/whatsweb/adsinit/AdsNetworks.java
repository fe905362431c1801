/*
 * Holds the ad network section of parsed JSON: Gson binds the "Admob" key to an AdUnits object and
 * the "Facebookaudiencenetwork" key to a FacebookAudienceConfig, each read through a getter.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsNetworks {

    @Expose
    @SerializedName(value = "Admob")
    private AdUnits admob;

    @Expose
    @SerializedName(value = "Facebookaudiencenetwork")
    private FacebookAudienceConfig facebookAudience;

    /**
     * Returns null when the JSON has no "Admob" key, since Gson leaves absent object fields at
     * their default.
     */
    public AdUnits getAdmob() {
        return admob;
    }

    public FacebookAudienceConfig getFacebookAudience() {
        return facebookAudience;
    }
}
