package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import java.util.concurrent.TimeUnit;

import app.typeadapter.e_2;
import app.typeadapter.f_2;

import ka.u_2;

import w9.c0_2;
import w9.e0_2;
import w9.w_2;
import w9.z_2;

/**
 * Process-wide holder of the ads config client, built lazily once.
 */
public class RetrofitClient {
    public static String baseUrl;

    // Loads the native library and reads the ads base URL from it
    static {
        // Runs on the first use of the class. If the library fails to load, class init throws and
        // RetrofitClient cannot be used at all.
        System.loadLibrary("keys");
        // Read once. Changing the public field later affects only an instance not yet built.
        baseUrl = getAdsBaseUrl();
    }

    public static native String  getAdsBaseUrl();

    private static RetrofitClient instance;
    private u_2 retrofit;

    // Timeout for connect, read, write
    private long timeoutSeconds = 30;
    private TimeUnit timeUnit = TimeUnit.SECONDS;

    private RetrofitClient() {
        // Build OkHttpClient with a request-rebuilding interceptor and timeouts
        z_2 client = new z_2.a_2()
                .a(new w_2() {
                    @Override
                    public e0_2 a(w_2.a_2 chain) {
                        c0_2 originalRequest = chain.e();
                        c0_2 updatedRequest = originalRequest.h()
                                .d(originalRequest.g(),originalRequest.a())
                                .a();
                        return chain.a(updatedRequest);
                    }
                })
                .c(timeoutSeconds, timeUnit)
                .F(timeoutSeconds, timeUnit)
                .G(timeoutSeconds, timeUnit)
                .b();

        // Gson instance for the converter
        e_2 gson = new f_2()
                .c()
                .b();

        // Retrofit setup
        retrofit = new u_2.b_2()
                .b(baseUrl)
                .a(la.a_2.f(gson))
                .f(client)
                .d();
    }

    /**
     * Synchronized, so concurrent first calls still create just one instance.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public AdsApi getAdsApi() {
        return retrofit.b(AdsApi.class);
    }
}
