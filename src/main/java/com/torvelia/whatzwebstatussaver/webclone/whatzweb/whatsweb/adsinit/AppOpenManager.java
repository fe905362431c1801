/*
 * Loads and shows app-open full-screen ads, gated by the static flags and unit id held in
 * AdsManager. It registers for activity callbacks to track the foreground activity, and it
 * observes the process lifecycle so that each return to the foreground can show a cached ad.
 * loadAndShowAd ends each of its branches by calling its callback. A loaded ad is kept in
 * appOpenAd together with its load time, counts as valid for four hours, and is cleared and then
 * refetched once it is dismissed. isShowingAd is static and blocks a second show while one ad is
 * on screen.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.SplashActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static String TAG = AppOpenManager.class.getSimpleName();
    private final WebCustom application;
    /**
     * Set whenever an activity starts or resumes, and used as the host activity for show().
     */
    private Activity currentActivity;
    /**
     * Stays null until a load succeeds, and is set back to null after the ad is dismissed.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback;
    /**
     * Wall-clock time in milliseconds of the last successful load; it stays 0 until the first
     * load.
     */
    private long loadTimeMillis = 0;
    /**
     * Static, so its value is shared by every instance. It becomes true only when the SDK reports
     * the ad on screen, not when show() is called.
     */
    private static boolean isShowingAd = false;

    /**
     * Both hooks are registered here. An activity that started before this constructor ran is not
     * recorded until it starts or resumes again, and until then currentActivity stays null and
     * onStart does nothing.
     */
    public AppOpenManager(WebCustom webCustom) {
        this.application = webCustom;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Each ad request gets a 10-second HTTP timeout.
     */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .setHttpTimeoutMillis(10000)
                .build();
    }

    /**
     * Shows the cached ad and calls the callback once the ad is dismissed or fails to show. If an
     * ad is already on screen or no valid ad is cached, it calls the callback at once.
     */
    private void showLoadedAd(AdCompletionCallback callback) {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The ad has to be cleared before fetchAd, because fetchAd returns early while
                    // isAdAvailable is true, and a stale reference would block the refetch.
                    appOpenAd = null;
                    isShowingAd = false;
                    fetchAd();
                    callback.onComplete();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError);
                    // A show failure leaves appOpenAd set, so the same ad can be tried again while
                    // it is still within four hours.
                    callback.onComplete();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The flag is set here, on the SDK's report that the ad is on screen, rather
                    // than at the show() call.
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(contentCallback);
            // The ad is shown on whichever activity last started or resumed.
            appOpenAd.show(currentActivity);
        } else {
            callback.onComplete();
        }
    }

    /**
     * Whether the ad was loaded less than hours ago. For example, 4 gives 4 * 3600000 = 14400000 ms.
     */
    private boolean isLoadedWithin(long hours) {
        // Elapsed time since the last load. With loadTimeMillis at 0 this is the whole epoch time,
        // so the check fails.
        long dateDifference = (new Date()).getTime() - this.loadTimeMillis;
        long maxAgeMillis = hours * DateUtils.HOUR_IN_MILLIS;
        return dateDifference < maxAgeMillis;
    }

    /**
     * A background preload that shows nothing. It returns silently unless adStatus and
     * admobEnabled are both 1, an app-open unit id is set and no valid ad is cached.
     */
    public void fetchAd() {
        if (AdsManager.adStatus!=1 || AdsManager.admobEnabled!=1){
            return;
        }
        // The if-branch is empty; only a null or empty unit id reaches the else and returns.
        if (AdsManager.admobAppOpenId!=null && !AdsManager.admobAppOpenId.isEmpty()){
        }else {
            return;
        }
        if (isAdAvailable()) {
            return;
        }
        // A load failure is only logged and nothing retries here, so the next load attempt comes
        // from a later showAppOpenAd call or from a dismissal.
        appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e(TAG, "onAppOpenAdFailedToLoad: " + loadAdError);
            }

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                AppOpenManager.this.appOpenAd = appOpenAd;
                // Stamping the load time lets isAdAvailable expire the ad after four hours.
                loadTimeMillis = (new Date()).getTime();
            }
        };
        AdRequest request = buildAdRequest();
        Log.e(TAG, "fetchAd: "+AdsManager.admobAppOpenId );
        AppOpenAd.load(
                application, AdsManager.admobAppOpenId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenLoadCallback);
    }



    /**
     * Unlike fetchAd, this also requires appOpenStart to be 1. When ads are off or the unit
     * id is missing, the callback still fires after 3000 ms, so the caller always goes on.
     */
    public void loadAndShowAd(AdCompletionCallback callback) {
        if (AdsManager.adStatus!=1 || AdsManager.admobEnabled!=1 || AdsManager.appOpenStart!=1){
            // The no-argument Handler binds to the calling thread's Looper, so this method must be
            // called on a thread that has one, such as the main thread.
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    callback.onComplete();
                }
            }, 3000);
            return;
        }
        if (AdsManager.admobAppOpenId!=null && !AdsManager.admobAppOpenId.isEmpty()){
        }else {
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    callback.onComplete();
                }
            }, 3000);
            return;
        }
        // A valid cached ad is shown straight away. Otherwise one is loaded and shown as soon as
        // it arrives, so the caller waits for the network load.
        if (isAdAvailable()) {
            showLoadedAd(callback);
        }else {
            appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.e(TAG, "onAppOpenAdFailedToLoad: " + loadAdError);
                    // A load failure ends the flow at once, without the 3000 ms delay used by the
                    // gate checks.
                    callback.onComplete();
                }

                @Override
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    super.onAdLoaded(appOpenAd);
                    AppOpenManager.this.appOpenAd = appOpenAd;
                    loadTimeMillis = (new Date()).getTime();
                    // If another ad is already on screen, showLoadedAd skips the show and calls
                    // the callback at once.
                    showLoadedAd(callback);
                }
            };
            AdRequest request = buildAdRequest();
            Log.e(TAG, "fetchAd: "+AdsManager.admobAppOpenId );
            AppOpenAd.load(
                    application, AdsManager.admobAppOpenId, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenLoadCallback);
        }
    }



    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Setting this on both start and resume keeps the reference on the activity that is
        // currently in the foreground.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the current activity itself is destroyed; a previous screen destroyed
        // after the next one resumed leaves it set. onStart then skips until another activity starts.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * Runs on the process-wide ON_START, which comes when the app returns to the foreground. It
     * shows a cached ad only when the tracked activity is not SplashActivity and
     * WebCustom.isPlaySound() returns true.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (currentActivity != null) {
            if (!(currentActivity instanceof SplashActivity)){
                Log.e(TAG, "onStart"+ currentActivity );
                if (WebCustom.isPlaySound()){
                    if (!isShowingAd) {
                        showAppOpenAd();
                    }
                }
            }
        }
    }

    // A loaded ad is treated as expired after four hours.
    public boolean isAdAvailable() {
        // Example: an ad loaded 3 h 59 min ago passes; at 4 h or later the check fails and
        // showAppOpenAd refetches instead.
        return appOpenAd != null && isLoadedWithin(4);
    }

    /**
     * Shows the cached ad with no completion callback. When no valid ad is cached or one is
     * already showing, it calls fetchAd, so a later foreground return may have an ad to show.
     */
    public void showAppOpenAd() {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isShowingAd = false;
                    fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // A failure is only logged; the ad stays cached and isShowingAd is left
                    // unchanged.
                    Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(contentCallback);
            appOpenAd.show(currentActivity);
        } else {
            fetchAd();
        }
    }


}
