package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import ma.o_2;
import ma.t_2;
import ma.y_2;

// Remote ads configuration endpoint
public interface AdsApi {
    /**
     * versionCode is sent as app_status. secretKey is marked encoded, so pass it already encoded.
     */
    @o_2
    ka.b_2<ApiResponse> fetchConfig(
            @y_2 String url,
            @t_2("package") String packageName,
            @t_2("app_status") int versionCode,
            @t_2(value = "key", encoded = true) String secretKey
    );

}
