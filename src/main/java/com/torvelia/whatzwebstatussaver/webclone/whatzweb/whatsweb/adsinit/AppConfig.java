/*
 * Gson-mapped app-level settings section of the ads configuration reply. It holds the ad platform
 * name, two counters, a policy link, show-status values, an app-open start flag and a delay, and
 * exposes them only through getters.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    /**
     * The JSON key keeps its own spelling, ad_plateform; changing the SerializedName would stop
     * this field from being filled.
     */
    @Expose
    @SerializedName("ad_plateform")
    private String adPlatform;

    @Expose
    @SerializedName("counter_main")
    private int counterMain;

    @Expose
    @SerializedName("counter_inner")
    private int counterInner;

    @Expose
    @SerializedName("policy_link")
    private String policyLink;

    @Expose
    @SerializedName("app_ad_show_status")
    private int appAdShowStatus;

    @Expose
    @SerializedName("app_open_start")
    private int appOpenStart;

    @Expose
    @SerializedName("app_status")
    private String appStatus;

    @Expose
    @SerializedName("app_dialogBeforeAdShow")
    private int appDialogBeforeAdShow;

    /**
     * Declared as a long and left at 0 when the key is absent.
     */
    @Expose
    @SerializedName("app_amDelay")
    private long appAmDelay;

    public String getAdPlatform() {
        return adPlatform;
    }

    public int getAppAdShowStatus() {
        return appAdShowStatus;
    }
    public int getAppOpenStart() {
        return appOpenStart;
    }

    public long getAppAmDelay() {
        return appAmDelay;
    }

    public int getAppDialogBeforeAdShow() {
        return appDialogBeforeAdShow;
    }

    public int getCounterInner() {
        return counterInner;
    }

    public int getCounterMain() {
        return counterMain;
    }

    public String getPolicyLink() {
        return policyLink;
    }
}
