package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.PackageInfoCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.google.gson.Gson;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsSettings;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.ApiResponse;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher (also called Welcome). Builds the billing client, fetches the remote ad config and stores it for
 * AdsManager, waits for the app-open ad where the config asks for it (AppOpenManager), then opens ActivityStart.
 * A failed fetch still opens ActivityStart, with no stored config, so ads stay off.
 */
public class SplashActivity extends AppCompatActivity {
    private static String TAG = SplashActivity.class.getSimpleName();

    public static BillingClient billingClient;
    /**
     * Set by the start: the home screen shows its web tile.
     */
    public static boolean webTileVisible;
    /**
     * The config's app_open_start: the start shows an app-open ad; the settings screen then adds no banner.
     */
    public static boolean appOpenAtStart;

    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        webTileVisible = true;
        appOpenAtStart = false;
        // A bought or already owned remove-ads item switches the ads flag off.
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener((billingResult, purchases) -> {
                    int code = billingResult.getResponseCode();
                    if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
                            || (code == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty())) {
                        WebCustom.setPlaySound(false);
                    }
                })
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "billing setup: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "billing disconnected");
            }
        });
        fetchConfig();
    }

    /**
     * Asks the config server at the base URL the keys library gives. The app's key is not in this tree, so none is
     * sent. Answers may come on a background thread; the rest runs on the UI thread.
     */
    private void fetchConfig() {
        Callback<ApiResponse> callback = new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse config = response.isSuccessful() ? response.body() : null;
                runOnUiThread(() -> {
                    if (config != null && config.getAppConfig() != null) {
                        storeConfig(config);
                        waitForAppOpenAd();
                    } else {
                        onFetchFailed("answer " + response.code());
                    }
                });
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                runOnUiThread(() -> onFetchFailed(String.valueOf(t)));
            }
        };
        try {
            RetrofitClient.getInstance().getAdsApi()
                    .fetchConfig(RetrofitClient.baseUrl, getPackageName(), versionCode(), "")
                    .enqueue(callback);
        } catch (RuntimeException | LinkageError e) {
            // No keys library, or no base URL from it.
            onFetchFailed(String.valueOf(e));
        }
    }

    private int versionCode() {
        try {
            return (int) PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Stores the answer for AdsManager with the per-format switches of other_config.
     */
    private void storeConfig(ApiResponse config) {
        PreferencesManager preferences = PreferencesManager.getInstance(this);
        preferences.setAdsRes(new Gson().toJson(config));
        AdsSettings other = config.getOtherConfig();
        preferences.setBackAds(other != null && other.isBackAds());
        preferences.setBottomBanner(other != null && other.isBottomBanner());
        preferences.setExitBanner(other != null && other.isExitPageBanner());
        preferences.setExitNative(other != null && other.isExitPageNative());
        preferences.setShowNative(other != null && other.isNativeAd());
        appOpenAtStart = config.getAppConfig().getAppOpenStart() == 1;
        // AdsManager reads the stored config; with ads on, the first interstitial loads now, so ActivityStart's tap
        // finds it ready.
        AdsManager adsManager = AdsManager.getInstance(this);
        if (WebCustom.isPlaySound()) {
            adsManager.scheduleInterstitialLoad(AdsManager.admobInterstitialId, AdsManager.fbInterstitialId);
        }
    }

    private void onFetchFailed(String why) {
        Log.e(TAG, "ad config not fetched: " + why);
        PreferencesManager.getInstance(this).setAdsRes("");
        openStart();
    }

    /**
     * With ads on, AppOpenManager shows the app-open ad when the config asks for it, or completes after its delay.
     */
    private void waitForAppOpenAd() {
        if (WebCustom.isPlaySound() && WebCustom.appOpenManager != null) {
            WebCustom.appOpenManager.loadAndShowAd(this::openStart);
        } else {
            openStart();
        }
    }

    private void openStart() {
        if (started || isDestroyed()) {
            return;
        }
        started = true;
        startActivity(new Intent(this, ActivityStart.class));
        finish();
    }
}
