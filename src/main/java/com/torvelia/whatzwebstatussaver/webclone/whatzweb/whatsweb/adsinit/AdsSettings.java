/*
 * Holds ad display flags and counters that Gson reads from JSON, with each field bound to the
 * snake_case key named in its @SerializedName. Any key missing from the JSON leaves its field at
 * the Java default: false, 0 or null. The getters return the stored values as they are.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsSettings {

    @Expose
    @SerializedName("back_ads")
    private boolean backAds;

    @Expose
    @SerializedName("back_counter")
    private int backCounter;

    @Expose
    @SerializedName("bottom_banner")
    private boolean bottomBanner;

    @Expose
    @SerializedName("splash_native")
    private int splashNative;

    @Expose
    @SerializedName("start_screen")
    private int startScreen;

    @Expose
    @SerializedName("exit_page_banner")
    private boolean exitPageBanner;

    @Expose
    @SerializedName("exit_page_native")
    private boolean exitPageNative;

    /**
     * The JSON key is "native", which is a reserved Java word, so the field takes another name and
     * the annotation supplies the key.
     */
    @Expose
    @SerializedName(value = "native")
    private boolean nativeAd;

    /**
     * This field and the ones below are filled from JSON like the rest. A missing string key
     * leaves the field null.
     */
    @Expose
    @SerializedName("number_key")
    private String numberKey;

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("vpn_button")
    private int vpnButton;

    @Expose
    @SerializedName("vpn_close_button")
    private int vpnCloseButton;

    @Expose
    @SerializedName("vpn_status")
    private int vpnStatus;

    public boolean isBackAds() {
        return backAds;
    }

    public int getBackCounter() {
        return backCounter;
    }

    public boolean isBottomBanner() {
        return bottomBanner;
    }

    public int getSplashNative() {
        return splashNative;
    }

    public int getStartScreen() {
        return startScreen;
    }

    public boolean isExitPageBanner() {
        return exitPageBanner;
    }

    public boolean isExitPageNative() {
        return exitPageNative;
    }

    public boolean isNativeAd() {
        return nativeAd;
    }

}
