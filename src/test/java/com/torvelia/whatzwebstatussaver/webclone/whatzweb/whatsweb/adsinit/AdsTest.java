/*
 * Robolectric tests of the ad flow from launch. SplashActivity fetches a JSON ad config through
 * RetrofitClient from a local AdsConfigServer, stores it in PreferencesManager, and opens
 * ActivityStart, whose banner, native and interstitial ads then follow the stored config. Each
 * test edits a copy of the shipped config (config), serves it and repoints the client (serve), and
 * runs the splash through to ActivityStart (start). A growing ShadowDialog count is how a test
 * sees that an interstitial or app-open ad appeared.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityStart;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Catagories;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.LanguageActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.SplashActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import adsconfigserver.AdsConfigServer;
import host.Device;
import host.Screens;

/** The start fetches and stores the ad config, and ads are placed as the stored config says. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The served file is named after this package, as "<package>.json", in both the stubs folder
     * and the served folder.
     */
    private static final String PACKAGE = "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdsConfigServer server;
    /**
     * Kept so tests can drive the lifecycle of the screens that start() built, such as stopping
     * ActivityStart or destroying the finished splash.
     */
    private ActivityController<ActivityStart> startController;
    private ActivityController<SplashActivity> splashController;

    /** Also run after each test: the ad state is static and would outlive it into other tests. */
    @Before
    @After
    public void reset() {
        Device.ads();
        // The server started by serve() is stopped and dropped, so the next serve() starts a fresh
        // one.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The shipped config (stubs/adsconfig) with edits "section.key=json value". */
    private static JsonObject config(String... edits) throws Exception {
        // The file is read again on every call, so each test edits its own copy.
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/adsconfig/" + PACKAGE + ".json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String edit : edits) {
            // Splits at the first "=" only, so the value may itself contain "=". For example,
            // "app_config.counter_main=2" sets counter_main inside app_config to the number 2.
            // Only two key levels are supported.
            String[] kv = edit.split("=", 2);
            String[] path = kv[0].split("\\.");
            // The value is parsed as JSON, so a string needs its own quotes, as in the
            // audience-network test.
            json.getAsJsonObject(path[0]).add(path[1], JsonParser.parseString(kv[1]));
        }
        return json;
    }

    /** Serves the config (null: no server) at the keys library's base URL, read as a fresh process reads it. */
    private void serve(JsonObject config) throws Exception {
        // When config is null, this fixed address is used and nothing is started to answer it.
        String url = "http://127.0.0.1:9/";
        if (config != null) {
            File dir = folder.newFolder();
            Files.write(new File(dir, PACKAGE + ".json").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
            server = AdsConfigServer.start(dir, 0);
            // The base URL is read back from the running server.
            url = server.baseUrl();
        }
        // The property must be set before the client's base URL is read again on the next line.
        System.setProperty("ads.base.url", url);
        // Clearing the cached instance and re-reading the base URL makes the next fetch go to this
        // server, as a fresh process would.
        Device.setStatic(RetrofitClient.class, "instance", null);
        RetrofitClient.baseUrl = RetrofitClient.getAdsBaseUrl();
    }

    /** The launcher run until it opens ActivityStart, which is then shown. */
    private ActivityStart start(JsonObject config) throws Exception {
        serve(config);
        splashController = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity splash = splashController.get();
        // Robolectric does not launch started activities itself. The intent the splash started is
        // waited for with a limit of 10000 and then used to build ActivityStart.
        Intent next = Screens.nextAppActivity(10000);
        assertEquals(ActivityStart.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        startController = Robolectric.buildActivity(ActivityStart.class, next).setup();
        Screens.idle();
        return startController.get();
    }

    private static View adIn(Activity activity, int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        // A container holds an ad only when it is visible and has children; its first child is
        // taken as the ad view.
        return container.getVisibility() == View.VISIBLE && container.getChildCount() > 0 ? container.getChildAt(0) : null;
    }

    /** Whether the start screen places a banner and a native ad; without a native ad its container is gone. */
    private static void assertAds(ActivityStart start, boolean banner, boolean nativeAd) {
        assertEquals(banner, adIn(start, R.id.as_ll_BannerContainer) != null);
        if (nativeAd) {
            assertNotNull(adIn(start, R.id.lna_cl_NativeContainer));
        } else {
            // When the native ad is off, the test requires its container to be GONE rather than
            // just empty.
            assertEquals(View.GONE, start.findViewById(R.id.lna_cl_NativeContainer).getVisibility());
        }
    }

    /** Taps the start screen: the home screen opens (after the ad, if any); says whether an interstitial showed. */
    private static boolean tapShowsAd(ActivityStart start) {
        // Records the dialog count before the tap; a higher count afterwards means an interstitial
        // showed.
        int dialogs = ShadowDialog.getShownDialogs().size();
        start.findViewById(R.id.ad_cl_Start).performClick();
        Intent next = Screens.nextAppActivity(10000);
        assertEquals(Catagories.class.getName(), next.getComponent().getClassName());
        return ShadowDialog.getShownDialogs().size() > dialogs;
    }

    @Test
    public void startFetchesAndStoresTheConfigThenOpensActivityStart() throws Exception {
        ActivityStart start = start(config());
        PreferencesManager prefs = PreferencesManager.getInstance(start);
        assertEquals("Admob", JsonParser.parseString(prefs.getAdsRes()).getAsJsonObject()
                .getAsJsonObject("app_config").get("ad_plateform").getAsString());
        // With the unedited config, the back-ads flag and every per-format switch come out on.
        assertTrue(prefs.isBackAds() && prefs.isBottomBanner() && prefs.isExitBanner() && prefs.isExitNative() && prefs.isShowNative());
        assertEquals(1, AdsManager.adStatus);
        assertEquals("http://127.0.0.1:8090/privacy-policy", AdsManager.privacyPolicyUrl);
        assertNotNull(SplashActivity.billingClient);
        assertTrue(SplashActivity.webTileVisible && SplashActivity.appOpenAtStart);
        // app_open_start 1: the start waited for an app-open ad
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedFetchStillOpensActivityStartWithAdsOff() throws Exception {
        ActivityStart start = start(null);
        // A failed fetch stores an empty string, not null, and no ad is placed or shown on tap.
        assertEquals("", PreferencesManager.getInstance(start).getAdsRes());
        assertAds(start, false, false);
        assertFalse(tapShowsAd(start));
    }

    @Test
    public void adsOnPlaceBannerNativeAndInterstitialsByCounterMain() throws Exception {
        ActivityStart start = start(config("app_config.counter_main=2"));
        assertTrue(adIn(start, R.id.as_ll_BannerContainer) instanceof com.google.android.gms.ads.AdView);
        assertTrue(adIn(start, R.id.lna_cl_NativeContainer).findViewById(R.id.aal_nv_BaseAd) instanceof NativeAdView);
        // With counter_main=2, successive taps give ad, none, ad.
        assertTrue(tapShowsAd(start));
        assertFalse(tapShowsAd(start));
        assertTrue(tapShowsAd(start));
    }

    @Test
    public void adStatusZeroOrAdsFlagOffPlaceNothing() throws Exception {
        // app_ad_show_status 0 turns every ad off even though the format switches stay on.
        ActivityStart start = start(config("app_config.app_ad_show_status=0"));
        assertAds(start, false, false);
        assertFalse(tapShowsAd(start));

        reset();
        // With setPlaySound false, the unedited config also places no ads and shows none on tap.
        WebCustom.setPlaySound(false);
        start = start(config());
        assertAds(start, false, false);
        assertFalse(tapShowsAd(start));
    }

    @Test
    public void perFormatSwitchesGateBannerAndNative() throws Exception {
        // Each switch turns off only its own format: without the bottom banner the native ad
        // remains, and without native the banner remains.
        assertAds(start(config("other_config.bottom_banner=false")), false, true);
        reset();
        assertAds(start(config("other_config.native=false")), true, false);
    }

    @Test
    public void audienceNetworkNamedInAnyCaseServesBannerAndInterstitial() throws Exception {
        // The platform value is in lower case, unlike "Admob" in the shipped config, and it must
        // still be recognised. counter_main=1 makes every tap eligible for an ad.
        ActivityStart start = start(config("app_config.ad_plateform=\"facebookaudiencenetwork\"", "app_config.counter_main=1"));
        assertTrue(adIn(start, R.id.as_ll_BannerContainer) instanceof com.facebook.ads.AdView);
        // the ad loaded at the start (no screen of its own here), then one loaded over ActivityStart
        tapShowsAd(start);
        // Because counter_main is 1, this second tap must show an ad over ActivityStart.
        assertTrue(tapShowsAd(start));
    }

    @Test
    public void backOnInnerScreensFollowsBackCounter() throws Exception {
        // With back_counter=2, three back presses on fresh inner screens must give ad, none, ad.
        start(config("other_config.back_counter=2"));
        String shown = "";
        for (int i = 0; i < 3; i++) {
            Activity inner = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            int dialogs = ShadowDialog.getShownDialogs().size();
            inner.onBackPressed();
            // Runs main-looper work due within 500 ms before the finish and the dialog count are
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(inner.isFinishing());
            shown += ShadowDialog.getShownDialogs().size() > dialogs ? "ad " : "- ";
        }
        assertEquals("ad - ad ", shown);
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesToTheForegroundButNotOverTheSplash() throws Exception {
        start(config());
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A splash in the foreground keeps the app-open ad from showing even when onStart fires.
        Robolectric.buildActivity(SplashActivity.class).create().start();
        WebCustom.appOpenManager.onStart();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Sending ActivityStart to the background and bringing it back lets the next onStart show
        // exactly one ad.
        startController.pause().stop().start().resume();
        WebCustom.appOpenManager.onStart();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void appOpenAdStillShowsAfterTheFinishedSplashIsDestroyedBehindActivityStart() throws Exception {
        start(config());
        // Once the finished splash is destroyed, it must no longer block the app-open ad.
        splashController.pause().stop().destroy();
        int dialogs = ShadowDialog.getShownDialogs().size();
        WebCustom.appOpenManager.onStart();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }
}
