/*
 * Gson-mapped top-level reply of the ads configuration call. It holds a status flag, a message and
 * three nested sections: app settings, other ad settings and network placement ids. Only the three
 * nested sections have getters.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    /**
     * A boxed Boolean, so it is null rather than false when the key is missing.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("app_config")
    private AppConfig appConfig;

    @Expose
    @SerializedName("other_config")
    private AdsSettings otherConfig;

    @Expose
    @SerializedName("place_ids")
    private AdsNetworks placeIds;


    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AdsSettings getOtherConfig() {
        return otherConfig;
    }

    public AdsNetworks getPlaceIds() {
        return placeIds;
    }
}
