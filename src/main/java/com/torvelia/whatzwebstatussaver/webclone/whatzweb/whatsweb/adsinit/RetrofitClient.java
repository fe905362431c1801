/*
 * Builds a single Retrofit instance for the ads configuration API. The base URL comes from a
 * native library that the static initializer loads before any instance exists. The OkHttp client
 * has 30-second connect, read and write timeouts and one interceptor, and Gson is set to lenient.
 * getInstance creates the instance lazily and getAdsApi returns an AdsApi proxy.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitClient {
    public static String baseUrl;

    // Loads the native library and reads the ads base URL from it
    static {
        // If the keys library cannot be loaded, the class fails to initialize and every later use
        // of it throws.
        System.loadLibrary("keys");
        baseUrl = getAdsBaseUrl();
    }

    public static native String  getAdsBaseUrl();

    private static RetrofitClient instance;
    /**
     * Built once in the constructor; getAdsApi creates proxies from it.
     */
    private Retrofit retrofit;

    // Timeout for connect, read, write
    private long timeoutSeconds = 30;
    /**
     * Unit for timeoutSeconds: 30 with SECONDS gives a 30000 ms limit for each of connect, read
     * and write.
     */
    private TimeUnit timeUnit = TimeUnit.SECONDS;

    /**
     * Runs once through getInstance. Retrofit.Builder rejects a null baseUrl or one whose path
     * does not end in '/'.
     */
    private RetrofitClient() {
        // Build OkHttpClient with a request-rebuilding interceptor and timeouts
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        // Rebuilds the request with its own method and body, so it goes out
                        // unchanged; any header or parameter added here would apply to every call.
                        Request updatedRequest = originalRequest.newBuilder()
                                .method(originalRequest.method(),originalRequest.body())
                                .build();
                        return chain.proceed(updatedRequest);
                    }
                })
                .connectTimeout(timeoutSeconds, timeUnit)
                .readTimeout(timeoutSeconds, timeUnit)
                .writeTimeout(timeoutSeconds, timeUnit)
                .build();

        // Gson instance for the converter
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Retrofit setup
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    /**
     * synchronized so that concurrent first calls build only one client.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * Each call creates a new proxy through retrofit.create, so callers can keep one instead of
     * calling this again.
     */
    public AdsApi getAdsApi() {
        return retrofit.create(AdsApi.class);
    }
}
