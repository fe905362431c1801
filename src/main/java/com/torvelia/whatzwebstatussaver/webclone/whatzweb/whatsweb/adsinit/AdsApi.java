/*
 * Retrofit declaration of one POST call that fetches the remote ads configuration. It sends the
 * package name, an app status value and a key as query parameters, and decodes the reply into
 * ApiResponse.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

// Remote ads configuration endpoint
public interface AdsApi {
    @POST
    Call<ApiResponse> fetchConfig(
            @Url String url,
            @Query("package") String packageName,
            @Query("app_status") int versionCode,
            @Query(value = "key", encoded = true) String secretKey
    );

}
