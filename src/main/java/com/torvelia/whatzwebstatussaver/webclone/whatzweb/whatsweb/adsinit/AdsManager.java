/*
 * Loads a saved JSON ad configuration and uses it to show banner, native and interstitial ads from
 * either the Google Mobile Ads SDK or the Audience Network SDK, chosen by the configured platform
 * name. The constructor parses the saved response once, copies place ids and counters into static
 * fields, and initialises one SDK. getInstance keeps one shared object and swaps in the latest
 * Context on each call. Interstitials are loaded ahead of time into fields and shown later by
 * showInterstitialAd or showFullScreenAd, which schedule the next load and hand control back
 * through the caller's dismiss callback. Native ads sit in per-network lists that work as preload
 * queues and are drained from the front when a container is filled.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Because getInstance reuses one object, the native queues, loaded interstitials and counters held
 * here carry over from one screen to the next.
 */
public class AdsManager {

    /**
     * Built on the first getInstance call and reused after that.
     */
    private static AdsManager instance;
    /**
     * Copied from the app ad-show status only when that status is 1, so it stays 0 when ads are
     * off.
     */
    public static int adStatus;
    /**
     * This and the other place ids below start as empty strings. They are overwritten only when
     * ads are on and the matching network block is present in the config.
     */
    public static String admobAppOpenId;
    public static String admobInterstitialId;
    public static String admobNative1Id;
    public static String admobNative2Id;
    public static String admobBanner1Id;
    public static String fbNative1Id;
    public static String fbNative2Id;
    public static String fbInterstitialId;
    public static String fbBanner1Id;
    /**
     * Compared with the config's platform name, ignoring case, to choose the Audience Network
     * branches.
     */
    public static String fbNetworkName;
    /**
     * Compared with the config's platform name, ignoring case, to choose the AdMob branches.
     */
    public static String admobNetworkName;
    /**
     * Copied only when ads are on; the instance methods read the platform from adsConfig directly
     * instead.
     */
    public static String adPlatform;
    /**
     * The config's policy link, for the start screen's Privacy Policy; null until a config is read.
     */
    public static String privacyPolicyUrl;
    /**
     * Config value for app-open start. It is 0 until a config with ads on is read.
     */
    public static int appOpenStart;
    /**
     * In showBackAds, an interstitial is tried on every n-th back press; 0 means every press. This
     * value is read from the other-config block even when ads are off.
     */
    public static int backAdFrequency;
    /**
     * Delay in milliseconds passed to Handler.postDelayed before an AdMob interstitial reload. It
     * is widened from the config's int value.
     */
    public static long adRefreshDelay;
    /**
     * A value of 1 makes runWithLoading show a two-second countdown dialog before each
     * interstitial.
     */
    public static int loadingDialogEnabled;
    /**
     * Network on-switch from the AdMob block. When it is 1, the constructor initialises the AdMob
     * SDK and skips Audience Network.
     */
    public static int admobEnabled;
    /**
     * Network on-switch from the Audience Network block. It is used for SDK initialisation only
     * when the AdMob switch is not 1.
     */
    public static int fbEnabled;
    /**
     * Copied from the config's main counter when ads are on.
     */
    public static int interstitialInterval;

    /**
     * When true, showAdmobNativeAd skips its top-up request, so the queue only shrinks.
     */
    public static boolean nativePreloadDisabled;
    /**
     * Starts at -1 so the first back press pre-increments it to 0, and 0 % n is 0, so that press
     * qualifies for an ad. Dismissal or failure resets it to 0, so the next ad needs n more
     * presses.
     */
    private static int backAdCount = -1;

    /**
     * Replaced by each loadFacebookInterstitial call. The show methods use it only once isAdLoaded
     * reports true.
     */
    private InterstitialAd fbInterstitialAd;
    /**
     * Set by the load callback and set to null on a failed load. showFullScreenAd also clears it
     * after the ad is dismissed or fails to show.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitialAd;


    /**
     * Stays null when nothing is saved or parsing yields null; the entry points check it before
     * reading the config.
     */
    private ApiResponse adsConfig;
    private Gson configParser;

    private Context context;
    /**
     * Starts at -1 for the same reason as backAdCount: the first call becomes 0 and passes the
     * modulo test.
     */
    private int fullScreenCount = -1;
    /**
     * Kept apart from fullScreenCount so back presses and other triggers are spaced independently.
     */
    private int backFullScreenCount = -1;
    /**
     * FIFO queue of preloaded AdMob native ads. showAdmobNativeAd tops it up to two, and
     * loadAndShowAdmobNative adds the second of its pair.
     */
    private ArrayList<com.google.android.gms.ads.nativead.NativeAd> admobNativeAds;
    /**
     * FIFO queue of preloaded Audience Network native ads. It holds Ad, and entries are cast back
     * to NativeAd when shown.
     */
    private ArrayList<Ad> fbNativeAds;
    /**
     * Replaced by each scheduleAdmobInterstitial call, together with pendingRefresh, so the latest
     * handler and runnable always match.
     */
    private Handler handler;
    private Runnable pendingRefresh;


    static {
        // Defaults used until a config with ads on is read. With empty ids, the id checks in the
        // show and load methods skip the request.
        appOpenStart = 0;
        fbNetworkName = "Facebookaudiencenetwork";
        admobNetworkName = "Admob";
        adPlatform = "";
        adStatus = 0;
        adRefreshDelay = 0;
        admobAppOpenId = "";
        admobBanner1Id = "";
        admobNative1Id = "";
        admobNative2Id = "";
        admobInterstitialId = "";
        backAdFrequency = 0;
        loadingDialogEnabled = 0;
        admobEnabled = 0;
        fbEnabled = 0;
        fbBanner1Id = "";
        fbNative1Id = "";
        fbNative2Id = "";
        fbInterstitialId = "";
        interstitialInterval = 0;
    }

    /**
     * Creating the Handler with no Looper argument binds it to the calling thread's Looper, so
     * this must run on a thread that has one, such as the main thread. With no saved string,
     * adsConfig stays null and every static keeps its default.
     */
    public AdsManager(Context context) {
        configParser = new Gson();
        admobNativeAds = new ArrayList<>();
        fbNativeAds = new ArrayList<>();
        handler = new Handler();
        this.context = context;
        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        String adsRes = preferencesManager.getAdsRes();
        if (adsRes != null) {

            // Gson throws on malformed JSON, so a corrupt saved response surfaces here as an
            // exception.
            adsConfig = configParser.fromJson(adsRes, ApiResponse.class);

            if (adsConfig != null) {
                // The policy link is kept whatever the ad status.
                privacyPolicyUrl = adsConfig.getAppConfig().getPolicyLink();
                // Only a status of exactly 1 copies counters and ids and starts an SDK; any other
                // value leaves them at their defaults.
                if (adsConfig.getAppConfig().getAppAdShowStatus() == 1) {
                    appOpenStart = adsConfig.getAppConfig().getAppOpenStart();
                    interstitialInterval = adsConfig.getAppConfig().getCounterMain();
                    adsConfig.getAppConfig().getCounterInner();
                    adPlatform = adsConfig.getAppConfig().getAdPlatform();
                    adStatus = adsConfig.getAppConfig().getAppAdShowStatus();
                    adRefreshDelay = adsConfig.getAppConfig().getAppAmDelay();
                    loadingDialogEnabled = adsConfig.getAppConfig().getAppDialogBeforeAdShow();
                    // This reads the place-ids block without a null check, so a config with ads on
                    // requires that block.
                    AdUnits admobIds = adsConfig.getPlaceIds().getAdmob();
                    FacebookAudienceConfig facebookIds = adsConfig.getPlaceIds().getFacebookAudience();
                    // A missing network block leaves that network's ids empty and its switch at 0,
                    // which later turns its show and load paths off.
                    if (admobIds != null) {
                        admobEnabled = admobIds.getAdShowStatus();
                        admobAppOpenId = adsConfig.getPlaceIds().getAdmob().getAppOpen1();
                        admobBanner1Id = admobIds.getBanner1();
                        admobIds.getBanner2();
                        admobNative1Id = admobIds.getNative1();
                        admobNative2Id = admobIds.getNative2();
                        admobInterstitialId = admobIds.getInterstitial1();
                        admobIds.getInterstitial2();
                    }
                    if (facebookIds != null) {
                        fbEnabled = facebookIds.getAdShowStatus();
                        fbBanner1Id = facebookIds.getBanner1();
                        facebookIds.getBanner2();
                        fbNative1Id = facebookIds.getNative1();
                        fbNative2Id = facebookIds.getNative2();
                        facebookIds.getNativeBanner1();
                        facebookIds.getNativeBanner2();
                        fbInterstitialId = facebookIds.getInterstitial1();
                        facebookIds.getInterstitial2();
                    }

                    // Only one SDK is initialised. AdMob takes precedence when both switches are
                    // 1.
                    if (admobEnabled == 1) {
                        MobileAds.initialize(context, new OnInitializationCompleteListener() {
                            @Override
                            public void onInitializationComplete(InitializationStatus initializationStatus) {

                                // Once initialisation completes, a fixed list of test device ids
                                // is registered, so requests from those devices get test ads.
                                List<String> testDeviceIds = Arrays.asList("49BE4D5E2F2F8A58B9E0172E8BA84075", "D4298DDC343BEA108F7F4E946495B827", "2F84E10E194FD341B4A16E31DD2BB271");
                                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                                MobileAds.setRequestConfiguration(configuration);

                            }
                        });
                    } else if (fbEnabled == 1) {
                        // Audience Network is initialised and one test device is registered only
                        // when AdMob is not enabled.
                        AudienceNetworkAds.initialize(context);
                        AdSettings.addTestDevice("f57064b3-e499-4445-803d-35b1400a81b5");
                    }

                }

                // Read regardless of ad status, so backAdFrequency can be set while ads are off.
                if (adsConfig != null && adsConfig.getOtherConfig() != null) {

                    backAdFrequency = adsConfig.getOtherConfig().getBackCounter();
                    adsConfig.getOtherConfig().getSplashNative();
                    adsConfig.getOtherConfig().getStartScreen();

                }

            }


        }


    }

    /**
     * Run by runWithLoading after the optional dialog closes, or at once when the dialog is off.
     */
    public interface AdCallback {
        void onComplete();
    }

    /**
     * With the dialog on, shows a non-cancelable dialog for two seconds, then dismisses it and
     * runs the action. Otherwise the action runs at once. The context must be able to host a
     * Dialog window, as an Activity can.
     */
    private void runWithLoading(final AdCallback onAction) {
        if (loadingDialogEnabled == 1) {
            final Dialog dialog = new Dialog(context);
            View dLayout = LayoutInflater.from(context).inflate(R.layout.dialog_showing_ads, null);

            dialog.setContentView(dLayout);
            dialog.setCancelable(false);
            dialog.show();
            CircularProgressIndicator progressBar = dLayout.findViewById(R.id.progressBar);
            // Starts the indicator at 0 of 100 before the first tick sets it near 100.
            progressBar.setProgress(0, 100);

            // Ticks about every 10 ms over 2000 ms; the action runs only in onFinish, never from a
            // tick.
            new CountDownTimer(2000, 10) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division on the long comes first, so the value steps
                    // down from 100 toward 0 over the two seconds. For example, 2000 ms gives 100,
                    // 1995 ms gives 99 and 1000 ms gives 50.
                    progressBar.setProgress((millisUntilFinished / 10) / 2, 100);
                }

                @Override
                public void onFinish() {
                    // The dialog is dismissed before the action, so the interstitial is not shown
                    // under it.
                    dialog.dismiss();
                    onAction.onComplete();
                }
            }.start();
        } else {
            onAction.onComplete();
        }
    }


    /**
     * Adds a banner only if there is a config, the app ad status is 1, the bottom-banner
     * preference is set, and the chosen network is on with a non-empty id. In every other case the
     * container is left untouched.
     */
    public void showBannerAd(ViewGroup bannerContainer, String admobPlaceId, String fbPlaceId) {
        if (adsConfig != null) {
            if (adsConfig.getAppConfig() != null && adsConfig.getAppConfig().getAppAdShowStatus() == 1 && PreferencesManager.getInstance(context).isBottomBanner()) {
                // Both platform names are matched ignoring case.
                if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName)) {
                    AdUnits admobPlaceDetail = adsConfig.getPlaceIds().getAdmob();
                    if (admobPlaceDetail != null && admobPlaceDetail.getAdShowStatus() == 1) {
                        if (admobPlaceId != null && !admobPlaceId.isEmpty()) {
                            //show admob banner
                            showAdmobBanner(bannerContainer, admobPlaceId);
                        }
                    }
                } else if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(fbNetworkName)) {
                    FacebookAudienceConfig facebookPlaceDetail = adsConfig.getPlaceIds().getFacebookAudience();
                    if (facebookPlaceDetail != null && facebookPlaceDetail.getAdShowStatus() == 1) {
                        if (fbPlaceId != null && !fbPlaceId.isEmpty()) {
                            //show facebook banner
                            showFacebookBannerAd(bannerContainer, fbPlaceId);
                        }
                    }
                }

            }
        }
    }

    /**
     * Used by the back-press flow. It resets backAdCount after the ad closes, so spacing restarts
     * from the last ad shown.
     */
    public void showInterstitialAd(final AdDismissCallback adDismissCallback) {
        if (admobInterstitialAd != null && adsConfig != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName)) {
            // The callback is set before show so that dismissal and show failure both reach the
            // caller.
            admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // The next load is scheduled before the callback runs, so a replacement starts
                    // loading even if the caller finishes its activity.
                    scheduleInterstitialLoad(admobInterstitialId, fbInterstitialId);
                    backAdCount = 0;
                    // This field keeps the loaded ad, so a later call still finds it non-null.
                    adDismissCallback.onDismiss();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    backAdCount = 0;
                    adDismissCallback.onDismiss();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });


            // The cast means the current context must be an Activity when the dialog ends.
            runWithLoading(new AdCallback() {
                @Override
                public void onComplete() {
                    admobInterstitialAd.show((Activity) getContext());
                }
            });


        } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded() && adsConfig != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(fbNetworkName)) {
            // The listener's dismissal handler hands control back, resets the back count and
            // schedules the next load.
            fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(new AbstractAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    // Resets the spacing counter on an error; the caller's callback is not invoked
                    // from here.
                    backAdCount = 0;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    adDismissCallback.onDismiss();
                    backAdCount = 0;
                    scheduleInterstitialLoad(admobInterstitialId, fbInterstitialId);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    super.onInterstitialDisplayed(ad);
                }
            }).build());

            runWithLoading(new AdCallback() {
                @Override
                public void onComplete() {
                    fbInterstitialAd.show();
                }
            });


        } else {
            // Nothing is ready on the configured platform, so a load is requested for next time
            // and control returns immediately.
            scheduleInterstitialLoad(admobInterstitialId, fbInterstitialId);
            adDismissCallback.onDismiss();
        }
    }

    /**
     * Shows an interstitial on every interval-th call and hands straight back on the others. The
     * interval argument is separate from interstitialInterval.
     */
    public void showFullScreenAd(AdDismissCallback adDismissCallback, boolean isBackPress, int interval) {

        // An ad is shown only on every interval-th call; back presses are counted separately
        int fullScreenCount = isBackPress ? ++backFullScreenCount : ++this.fullScreenCount;
        // With interval 3, the first calls give counts 0, 1, 2, 3, so ads are tried on the first
        // and fourth calls. An interval of 0 tries every call.
        if (interval == 0 || fullScreenCount % interval == 0) {

            if (admobInterstitialAd != null && adsConfig != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName)) {

                admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();

                        // The field is cleared so the shown ad is never offered again; the
                        // scheduled load fills it later.
                        admobInterstitialAd = null;
                        scheduleInterstitialLoad(admobInterstitialId, fbInterstitialId);

                        adDismissCallback.onDismiss();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);

                        // The field is cleared so the failed ad is not retried, then control is
                        // handed back.
                        admobInterstitialAd = null;

                        adDismissCallback.onDismiss();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();


                    }
                });

                // Same as the back-press path: the context must be an Activity when the optional
                // dialog ends.
                runWithLoading(new AdCallback() {
                    @Override
                    public void onComplete() {
                        admobInterstitialAd.show((Activity) getContext());
                    }
                });

            } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded() && adsConfig != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(fbNetworkName)) {
                fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(new AbstractAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        // Control returns to the caller before the next load is scheduled.
                        adDismissCallback.onDismiss();
                        scheduleInterstitialLoad(admobInterstitialId, fbInterstitialId);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        super.onInterstitialDisplayed(ad);
                    }
                }).build());

                runWithLoading(new AdCallback() {
                    @Override
                    public void onComplete() {
                        fbInterstitialAd.show();
                    }
                });

            } else {
                // Nothing is ready, so a load is requested and control returns immediately.
                scheduleInterstitialLoad(admobInterstitialId, fbInterstitialId);
                adDismissCallback.onDismiss();
            }

        } else {
            // Skipped calls still count toward the interval and hand control back at once.
            adDismissCallback.onDismiss();
        }
    }

    /**
     * Requires both WebCustom.isPlaySound and the show-native preference; otherwise the container
     * is hidden. The preload path draws straight from a fresh request. Otherwise an empty queue
     * leads to loadAndShowAdmobNative requesting two ads, and a non-empty queue is drained by
     * showAdmobNativeAd.
     */
    public void showNativeAd(ViewGroup adContainer, String admobPlaceId, String fbPlaceId, boolean withLayout, AdPlacement adPlacement, boolean isPreload) {


        if (WebCustom.isPlaySound() && PreferencesManager.getInstance(context).isShowNative() ) {
            // A missing config returns without hiding the container, unlike the other refusals in
            // this method.
            if (adsConfig == null || adsConfig.getAppConfig() == null) {
                return;
            }


            if (adsConfig.getAppConfig().getAppAdShowStatus() == 1) {
                if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName)) {
                    if (adsConfig.getPlaceIds().getAdmob() != null && adsConfig.getPlaceIds().getAdmob().getAdShowStatus() == 1) {
                        if (admobPlaceId != null && !admobPlaceId.isEmpty()) {
                            if (isPreload) {
                                loadAdmobNativeAd(adContainer, admobPlaceId, adPlacement);
                            } else {
                                if (admobNativeAds.size() == 0) {
                                    loadAndShowAdmobNative(admobPlaceId, adContainer, withLayout, adPlacement);
                                } else {
                                    showAdmobNativeAd(adContainer, admobPlaceId, withLayout, adPlacement);
                                }
                            }
                        }else {
                            // An empty or null AdMob id hides the container instead of leaving a
                            // blank slot.
                            if (adContainer != null) {
                                adContainer.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        if (adContainer != null) {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                } else if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(fbNetworkName)) {
                    if (adsConfig.getPlaceIds().getFacebookAudience() != null && adsConfig.getPlaceIds().getFacebookAudience().getAdShowStatus() == 1) {
                        // With an empty Audience Network id, the container is left as it is rather
                        // than hidden.
                        if (fbPlaceId != null && !fbPlaceId.isEmpty()) {
                            //show facebook native
                            showFacebookNativeAd(adContainer, fbPlaceId, withLayout);
                        }
                    }else {
                        if (adContainer != null) {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                }else {
                    // A platform name matching neither network hides the container.
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
            }else {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }
        }else {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public, but it reads adsConfig and its place ids without null checks, so it expects a parsed
     * config. It adds an adaptive banner sized to the screen width, and the banner fills in when
     * its request completes.
     */
    public void showAdmobBanner(ViewGroup bannerContainer, String admobPlaceId) {
        AdUnits admobPlaceDetail = adsConfig.getPlaceIds().getAdmob();
        if (admobPlaceDetail != null && admobPlaceDetail.getAdShowStatus() == 1) {
            if (admobPlaceId == null || admobPlaceId.isEmpty()) {
                return;
            }

            final com.google.android.gms.ads.BaseAdView adView = new com.google.android.gms.ads.AdView(getContext());
            AdRequest adRequest = new AdRequest.Builder().build();
            // getAdSize casts the context to Activity, so this needs an Activity context.
            com.google.android.gms.ads.AdSize adSize = getAdSize(getContext());
            adView.setAdUnitId(admobPlaceId);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

            });

            // The view is added right away; the SDK fills it when the load finishes.
            bannerContainer.addView(adView);
        }
    }

    /**
     * Adds a fixed 50 dp Audience Network banner, then starts its load. Its listener callbacks do
     * nothing.
     */
    private void showFacebookBannerAd(ViewGroup bannerContainer, String fbPlaceId) {
        AdView adView = new AdView(getContext(), fbPlaceId, AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(adView);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size. For example, 1080 px at
     * density 2.75 gives 392.7, which truncates to 392 dp. The context must be an Activity.
     */
    private com.google.android.gms.ads.AdSize getAdSize(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = (float) outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // Adaptive ad size for the screen width in dp
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Pops the oldest queued ad and draws it into the container. If the queue is then below two
     * and preloading is on, it requests one more, which is added to the queue when it arrives. For
     * example, a queue of one is popped to zero and one request is sent.
     */
    public void showAdmobNativeAd(ViewGroup adContainer, String admobPlaceId, boolean withLayout, AdPlacement adPlacement) {
        AdUnits admobPlaceDetail = adsConfig.getPlaceIds().getAdmob();
        if (admobPlaceDetail != null && admobPlaceDetail.getAdShowStatus() == 1) {
            if (admobPlaceId == null || admobPlaceId.isEmpty() || adContainer == null) {
                return;
            }

            if (admobNativeAds != null && admobNativeAds.size() != 0) {
                // The ad is removed from the queue as it is taken, so it is drawn at most once.
                com.google.android.gms.ads.nativead.NativeAd admobPlaceAd = admobNativeAds.get(0);
                admobNativeAds.remove(0);
                if (withLayout) {
                    populateAdmobLayoutNative(admobPlaceAd, adContainer);
                } else {
                    // A placement other than DEFAULT or SMALL leaves the popped ad undrawn.
                    if (adPlacement == AdPlacement.DEFAULT) {
                        populateAdmobDefaultNative(admobPlaceAd, adContainer);
                    } else if (adPlacement == AdPlacement.SMALL) {
                        populateAdmobSmallNative(admobPlaceAd, adContainer);
                    }
                }

            }

            // Keep up to two native ads preloaded
            if (!nativePreloadDisabled && (admobNativeAds != null && admobNativeAds.size() < 2)) {

                AdLoader.Builder builder = new AdLoader.Builder(getContext(), admobPlaceId);
                // The load result only joins the queue; nothing is drawn from this request now.
                AdLoader adLoader = builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {

                        admobNativeAds.add(unifiedNativeAd);
                    }
                }).withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                    }
                }).withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                    }
                }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }

        }
    }

    /**
     * Draws the oldest cached Audience Network ad, if there is one, then requests another to
     * cache, with no size cap. For example, a first call on an empty queue shows nothing and
     * leaves one ad cached for the next call.
     */
    private void showFacebookNativeAd(ViewGroup adContainer, String fbPlaceId, boolean withLayout) {
        if (fbNativeAds != null && fbNativeAds.size() != 0) {

            final NativeAd nativeAd = (NativeAd) fbNativeAds.get(0);
            fbNativeAds.remove(0);

            if (withLayout) {
                // withLayout selects the small layout here, while the AdMob path uses the full
                // layout for withLayout.
                populateFacebookSmallNativeAd(nativeAd, adContainer);
            } else {
                populateFacebookNativeAd(nativeAd, adContainer);
            }
        } else {
            // With an empty queue the container is left unchanged on this call.
            fbNativeAds = new ArrayList<Ad>();
        }

        // Reads place ids without a null check, so a config is required here.
        FacebookAudienceConfig facebookAudienceConfig = adsConfig.getPlaceIds().getFacebookAudience();
        if (facebookAudienceConfig != null && facebookAudienceConfig.getAdShowStatus() == 1) {
            if (fbPlaceId == null || fbPlaceId.isEmpty()) {
                return;
            }

            final NativeAd nativeAd = new NativeAd(getContext(), fbPlaceId);

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Only the ad created by this request is queued.
                    if (nativeAd == null || nativeAd != ad) {

                        return;
                    }

                    fbNativeAds.add(ad);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig()
                    .withAdListener(nativeAdListener)
                    .build();
            nativeAd.loadAd(loadAdConfig);
        }
    }

    /**
     * Holds whichever context was last passed to getInstance or setContext; several methods cast
     * it to Activity.
     */
    public Context getContext() {
        return context;
    }

    /**
     * The constructor, and so the config parse, runs only on the first call. Later calls only swap
     * the context, so a config saved after that is not re-read by this instance.
     */
    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager(context);
        }
        instance.setContext(context);
        return instance;
    }

    /**
     * Reads the Audience Network block without a null check. It replaces the field with a new ad
     * and starts its load, and the show methods wait for isAdLoaded before using it.
     */
    private void loadFacebookInterstitial(String interstitialId) {
        if (adsConfig != null) {
            FacebookAudienceConfig facebookAudienceConfig = adsConfig.getPlaceIds().getFacebookAudience();
            if (facebookAudienceConfig.getAdShowStatus() == 1 && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(fbNetworkName)) {
                if (interstitialId == null || interstitialId.isEmpty()) {
                    return;
                }
                fbInterstitialAd = new InterstitialAd(getContext(), interstitialId);
                fbInterstitialAd.loadAd();
            }
        }
    }

    /**
     * Static entry point for back presses; every branch ends by finishing the activity, so
     * mContext must be an Activity. With backAdFrequency 2, the first press counts 0 and shows an
     * ad, the reset sets the count to 0, the next press gives 1 and finishes at once, and the
     * press after that gives 2 and shows an ad.
     */
    public static void showBackAds(Context mContext, boolean isBack) {
        if (isBack) {
            ++backAdCount;
            if (backAdFrequency == 0 || backAdCount % backAdFrequency == 0) {
                // The activity finishes from the dismiss callback, after the interstitial closes.
                getInstance(mContext).showInterstitialAd(new AdDismissCallback() {
                    @Override
                    public void onDismiss() {
                        ((Activity) mContext).finish();
                    }
                });
            } else {
                ((Activity) mContext).finish();
            }

        } else {
            ((Activity) mContext).finish();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * On success the loaded ad replaces the field. On failure the field becomes null, so the show
     * methods fall through to their request-and-return branch.
     */
    public void loadAdmobInterstitial(String adUnitId) {
        if (adsConfig != null) {
            // Reads the AdMob block without a null check, so the config must include it.
            if (adsConfig.getPlaceIds().getAdmob().getAdShowStatus() == 1 && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName)) {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    return;
                }

                AdRequest adRequest = new AdRequest.Builder().build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        admobInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        admobInterstitialAd = interstitialAd;
                    }
                });
            }
        }
    }

    /**
     * Cancels any load still waiting on the old handler before posting a new one, so only the most
     * recent scheduled load runs. A delay of 0 runs it on the next pass of the message loop.
     */
    private void scheduleAdmobInterstitial(final String adUnitId) {
        if (handler != null && pendingRefresh != null) {
            handler.removeCallbacks(pendingRefresh);
        }
        handler = new Handler();
        pendingRefresh = new Runnable() {
            @Override
            public void run() {
                loadAdmobInterstitial(adUnitId);
            }
        };
        handler.postDelayed(pendingRefresh, adRefreshDelay);
    }

    /**
     * Gated like the banner: a config, ad status 1, the matching network on, and a non-empty id.
     * AdMob loads after adRefreshDelay, while Audience Network loads at once.
     */
    public void scheduleInterstitialLoad(String admobIntersId, String fbIntersId) {
        if (adsConfig != null) {
            if (adsConfig.getAppConfig() != null && adsConfig.getAppConfig().getAppAdShowStatus() == 1) {
                if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName)) {
                    AdUnits admobPlaceDetail = adsConfig.getPlaceIds().getAdmob();
                    if (admobPlaceDetail != null && admobPlaceDetail.getAdShowStatus() == 1) {
                        if (admobIntersId != null && !admobIntersId.isEmpty()) {
                            //load admob interstitial after the refresh delay
                            scheduleAdmobInterstitial(admobIntersId);
                        }
                    }
                } else if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(fbNetworkName)) {
                    FacebookAudienceConfig facebookPlaceDetail = adsConfig.getPlaceIds().getFacebookAudience();
                    if (facebookPlaceDetail != null && facebookPlaceDetail.getAdShowStatus() == 1) {
                        if (fbIntersId != null && !fbIntersId.isEmpty()) {
                            //load facebook interstitial
                            loadFacebookInterstitial(fbIntersId);
                        }
                    }
                }

            }
        }
    }

    /**
     * Used by the preload path. It skips the config checks, and it draws the result only for
     * DEFAULT, so other placements load an ad that is never shown or queued.
     */
    public void loadAdmobNativeAd(ViewGroup adContainer, String placementID, AdPlacement adPlacement) {
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), placementID);

        AdLoader adLoader = builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                if (adPlacement == AdPlacement.DEFAULT) {
                    populateAdmobDefaultNative(unifiedNativeAd, adContainer);
                }
            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns an empty string without a config, which matches neither network name.
     */
    public String getAdsPlatform() {
        if (adsConfig != null) {
            return adsConfig.getAppConfig().getAdPlatform();
        }
        return "";
    }

    public int getAppOpenStart() {
        if (adsConfig != null) {
            // The config's app_open_start value; 0 without a config.
            return adsConfig.getAppConfig().getAppOpenStart();
        }
        return 0;
    }

    /**
     * Unregisters the ad from any earlier view, replaces the container's content with the full
     * layout, and registers the icon, title, body, call-to-action and social text as clickable.
     */
    public void populateFacebookNativeAd(NativeAd nativeAd, ViewGroup adContainer) {
        adContainer.setVisibility(View.VISIBLE);
        nativeAd.unregisterView();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ads_fb_native, null);
        adContainer.removeAllViews();
        adContainer.addView(view);

        NativeAdLayout nativeAdLayout = (NativeAdLayout) view.findViewById(R.id.nativview);
        LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Index 0 puts the options view first in its container.
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = (MediaView) view.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) view.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) view.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) view.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) view.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = (TextView) view.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdSocialContext);

        nativeAd.registerViewForInteraction(view, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Same as the full layout but without an icon view, so the ad is registered with only its
     * media view and four clickable views.
     */
    public void populateFacebookSmallNativeAd(NativeAd nativeAd, ViewGroup adContainer) {
        adContainer.setVisibility(View.VISIBLE);
        nativeAd.unregisterView();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ads_fb_small_native, null);
        adContainer.removeAllViews();
        adContainer.addView(view);

        NativeAdLayout nativeAdLayout = (NativeAdLayout) view.findViewById(R.id.nativview);
        LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) view.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) view.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) view.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) view.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = (TextView) view.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdSocialContext);

        nativeAd.registerViewForInteraction(view, nativeAdMedia, clickableViews);
    }

    /**
     * Fills the default layout with media, body and call-to-action. Views are assigned and filled
     * before setNativeAd, which is called last.
     */
    public void populateAdmobDefaultNative(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd, ViewGroup adContainer) {
        adContainer.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ads_new_admob_native_default, null);
        adContainer.removeAllViews();
        adContainer.addView(view);

        NativeAdView adView = (NativeAdView) view.findViewById(R.id.aal_nv_BaseAd);
        adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));


        adView.setBodyView(adView.findViewById(R.id.ad_body));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // Media content must be set on the media view this layout provides.
        adView.getMediaView().setMediaContent(unifiedNativeAd.getMediaContent());


        // A missing body hides its view but keeps the space.
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        adView.setNativeAd(unifiedNativeAd);

    }

    /**
     * The small layout adds an icon and drops the media view. A missing icon is GONE, so its space
     * collapses, unlike the body and button.
     */
    public void populateAdmobSmallNative(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd, ViewGroup adContainer) {
        adContainer.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ads_new_admob_native_small, null);
        adContainer.removeAllViews();
        adContainer.addView(view);

        NativeAdView adView = (NativeAdView) view.findViewById(R.id.aal_nv_BaseAd);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * The full layout registers headline, price, store and advertiser views as well. Price and
     * store are registered but never filled here.
     */
    public void populateAdmobLayoutNative(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd, ViewGroup adContainer) {
        adContainer.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_native_ad, null);
        adContainer.removeAllViews();
        adContainer.addView(view);

        NativeAdView adView = (NativeAdView) view.findViewById(R.id.uadview);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Star rating is optional, and a missing rating leaves its space blank.
        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(unifiedNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view has been assigned and filled.
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Requests two ads in one load. The first arrival is drawn into the container and the second
     * goes to the queue. For example, with a shimmer placeholder as the only child, the first ad
     * removes it, finds no children and is drawn; the second finds one child and is cached.
     */
    public void loadAndShowAdmobNative(String admobPlaceID, ViewGroup adContainer, boolean withLayout, AdPlacement adPlacement) {

        AdUnits admobPlaceDetail = adsConfig.getPlaceIds().getAdmob();
        if (admobPlaceDetail != null && admobPlaceDetail.getAdShowStatus() == 1) {
            if (admobPlaceID == null || admobPlaceID.isEmpty()) {
                return;
            }

            AdLoader.Builder builder = new AdLoader.Builder(getContext(), admobPlaceID);

            AdLoader adLoader = builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                    // Only a shimmer placeholder in first position is cleared; any other child
                    // stays, and the ad goes to the queue.
                    if (adContainer != null && adContainer.getChildCount() != 0) {
                        View childView = adContainer.getChildAt(0);
                        if (childView.getId() == R.id.shimmer_layout)
                            adContainer.removeAllViews();
                    }

                    // With a container, the ad is cached when the container already shows an ad
                    // (the first of the two requested); otherwise it is drawn into the container.
                    // With a null container it is always cached.
                    if (adContainer == null || adContainer.getChildCount() != 0) {
                        admobNativeAds.add(unifiedNativeAd);
                    } else {
                        if (withLayout) {
                            populateAdmobLayoutNative(unifiedNativeAd, adContainer);
                        } else {
                            // As in showAdmobNativeAd, a placement other than DEFAULT or SMALL
                            // leaves the ad undrawn.
                            if (adPlacement == AdPlacement.DEFAULT) {
                                populateAdmobDefaultNative(unifiedNativeAd, adContainer);
                            } else if (adPlacement == AdPlacement.SMALL) {
                                populateAdmobSmallNative(unifiedNativeAd, adContainer);
                            }
                        }
                    }
                }
            }).withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }
            }).withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }
            }).build();

            // The count of 2 yields one ad to show now and one to cache.
            adLoader.loadAds(new AdRequest.Builder().build(), 2);
        }


    }


}
