/*
 * Gson-mapped holder for ad unit identifiers, an app id and an ad show flag read from JSON. Each
 * field binds to the short JSON key given in its SerializedName. Only getters are exposed, so
 * values are set only when the JSON is decoded.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdUnits {

    /**
     * Each String field stays null when its key is absent from the JSON.
     */
    @Expose
    @SerializedName("bnr1")
    private String banner1;

    @Expose
    @SerializedName("bnr2")
    private String banner2;

    @Expose
    @SerializedName("ntv1")
    private String native1;

    @Expose
    @SerializedName("ntv2")
    private String native2;

    @Expose
    @SerializedName("ntv3")
    private String native3;

    @Expose
    @SerializedName("intr1")
    private String interstitial1;

    @Expose
    @SerializedName("intr2")
    private String interstitial2;

    @Expose
    @SerializedName("app_id")
    private String appId;

    /**
     * An int field, so a missing key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("ad_show_status")
    private int adShowStatus;

    @Expose
    @SerializedName("app_open1")
    private String appOpen1;

    public int getAdShowStatus() {
        return adShowStatus;
    }

    public String getAppOpen1() {
        return appOpen1;
    }

    public String getBanner1() {
        return banner1;
    }

    public String getBanner2() {
        return banner2;
    }

    public String getInterstitial1() {
        return interstitial1;
    }

    public String getInterstitial2() {
        return interstitial2;
    }

    public String getNative1() {
        return native1;
    }

    public String getNative2() {
        return native2;
    }



}
