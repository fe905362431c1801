package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the Audience Network placement ids, keyed like AdUnits, with two native banner ids.
 * Missing keys leave the strings null and adShowStatus 0.
 */
public class FacebookAudienceConfig {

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
    @SerializedName("ntv_bnr1")
    private String nativeBanner1;

    @Expose
    @SerializedName("ntv_bnr2")
    private String nativeBanner2;

    @Expose
    @SerializedName("intr1")
    private String interstitial1;

    @Expose
    @SerializedName("intr2")
    private String interstitial2;

    @Expose
    @SerializedName("ad_show_status")
    private int adShowStatus;

    public int getAdShowStatus() {
        return adShowStatus;
    }

    public String getBanner1() {
        return banner1;
    }

    public String getBanner2() {
        return banner2;
    }

    public String getNative1() {
        return native1;
    }

    public String getNative2() {
        return native2;
    }

    public String getNativeBanner1() {
        return nativeBanner1;
    }

    public String getNativeBanner2() {
        return nativeBanner2;
    }

    public String getInterstitial1() {
        return interstitial1;
    }

    public String getInterstitial2() {
        return interstitial2;
    }
}
