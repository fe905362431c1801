/*
 * Drives the start screen, the home screen, its rate dialog, the thank-you screen and the
 * remove-ads tile under Robolectric. Every test begins from reset(false), so static ad, store and
 * launcher state from an earlier test cannot leak in. User actions are clicks, onMenuItemClick or
 * onBackPressed. Results are read from the next started intent through next(), the latest toast or
 * the latest dialog. Ad tests store CONFIG in PreferencesManager before building a screen.
 * Purchase tests reset with ads on and mark ITEM as owned in BillingClient before tapping remove
 * ads.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.home;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.home.HomeTestSupport.*;
import static host.Screens.idle;
import static host.Screens.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.hsalf.smilerating.SmileRating;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityStart;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityThankYou;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Catagories;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The rules of the start and home screens: start screen fallbacks, menu entries, rating branches, ad placements, purchase states. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    /**
     * Ad settings as JSON: the platform, show switches and policy_link in app_config, and unit ids
     * under place_ids for that platform. The "ntv2" id is the one the home screen's native ad is
     * expected to name in adsOn_homeAsksNativeAdsWithNativeIdsAndThankYouFollowsExitSwitches.
     */
    private static final String CONFIG = "{\"app_config\":{\"ad_plateform\":\"Admob\",\"app_ad_show_status\":1,"
            + "\"policy_link\":\"http://127.0.0.1:8090/privacy-policy\"},\"place_ids\":{\"Admob\":{\"ad_show_status\":1,"
            + "\"ntv2\":\"ca-app-pub-1/222\",\"intr1\":\"ca-app-pub-1/111\"}}}";
    /**
     * The Robolectric application. It is taken after reset so that shadowOf(app) and
     * PreferencesManager act on the application this test runs with.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Ads off, so no native container is filled unless a test turns ads on itself.
        reset(false);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startScreen_noStoreAppAndPolicyLinkEmptyOrFromConfig() {
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        // With checkActivities on, startActivity throws when no activity resolves the intent. The
        // rate button's store intent therefore fails, and the screen falls back to its toast.
        shadowOf(app).checkActivities(true);
        start.findViewById(R.id.as_ll_Rate).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // Switched off again so the policy link's view intent is recorded and not thrown away.
        shadowOf(app).checkActivities(false);
        start.findViewById(R.id.as_tv_PrivacyPolicy).performClick();
        // No config has been stored yet, so the policy link has nothing to open and only the toast
        // appears.
        assertEquals("Privacy policy link not found.", ShadowToast.getTextOfLatestToast());
        PreferencesManager.getInstance(app).setAdsRes(CONFIG);
        // getInstance is called after the config is stored, so the second tap finds policy_link
        // and opens it as the intent's data.
        AdsManager.getInstance(app);
        start.findViewById(R.id.as_tv_PrivacyPolicy).performClick();
        assertEquals("http://127.0.0.1:8090/privacy-policy", next().getDataString());
    }

    @Test
    public void menuEntries_feedbackPolicyRateShare() {
        Catagories home = Robolectric.buildActivity(Catagories.class).setup().get();
        // The menu button is clicked before the items are fed to onMenuItemClick, as a user would
        // open the popup first.
        home.findViewById(R.id.manus).performClick();
        assertTrue(home.onMenuItemClick(new RoboMenuItem(R.id.FeedBack)));
        // Feedback starts a chooser. The real mail intent rides inside it as EXTRA_INTENT, is
        // aimed at a fixed mail package, and has a subject ending in " - Report".
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getPackage());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" - Report"));
        home.onMenuItemClick(new RoboMenuItem(R.id.privacypolicy));
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        home.onMenuItemClick(new RoboMenuItem(R.id.shrapp));
        assertEquals(Intent.ACTION_SEND, next().getAction());
        home.onMenuItemClick(new RoboMenuItem(R.id.rateapps));
        // Rate app from the menu shows the same rating dialog that back press shows.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ratingbar));
    }

    @Test
    public void rateDialog_lowSmilesMailHighSmilesStoreCancelCloses() {
        Catagories home = Robolectric.buildActivity(Catagories.class).setup().get();
        // Each pass walks one smile level, 1 to 5. Back press reopens the dialog every time,
        // because cancel closed the previous one.
        for (int level = 1; level <= 5; level++) {
            home.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Ads are off from setUp, so the dialog's native ad container stays hidden.
            assertEquals(View.GONE, dialog.findViewById(R.id.lna_cl_NativeContainer).getVisibility());
            ((SmileRating) dialog.findViewById(R.id.ratingbar)).getChildAt(level - 1).performClick();
            Intent sent = next();
            // Levels 1 to 3 send feedback mail with a " - Rate" subject; levels 4 and 5 open the
            // store page. For example, level 3 clicks child 2 and must yield the mail chooser.
            if (level <= 3) {
                Intent mail = sent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
                assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" - Rate"));
            } else {
                assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), sent.getDataString());
            }
            dialog.findViewById(R.id.cancle).performClick();
            assertFalse(dialog.isShowing());
        }
        // Cancel only closes the dialog; the home screen keeps running after all five passes.
        assertFalse(home.isFinishing());
    }

    @Test
    public void rateDialog_highSmilesWithoutStoreAppToasts() {
        Catagories home = Robolectric.buildActivity(Catagories.class).setup().get();
        // No store app resolves, so the high-smile path has to fall back to the toast.
        shadowOf(app).checkActivities(true);
        home.onBackPressed();
        ((SmileRating) ShadowDialog.getLatestDialog().findViewById(R.id.ratingbar)).getChildAt(4).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsOn_homeAsksNativeAdsWithNativeIdsAndThankYouFollowsExitSwitches() {
        // The play-sound flag is set to true. The purchase tests show it goes false once ads are
        // removed, so setting it true here puts the screens in the ads-on state.
        WebCustom.setPlaySound(true);
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        prefs.setAdsRes(CONFIG);
        prefs.setShowNative(true);
        prefs.setExitNative(true);
        Catagories home = Robolectric.buildActivity(Catagories.class).setup().get();
        // Runs the main looper so the native ad load posted by the home screen finishes before its
        // container is searched.
        idle();
        assertEquals("Native ad ca-app-pub-1/222", adText(home.findViewById(R.id.lna_cl_NativeContainer)));
        ActivityThankYou thanks = Robolectric.buildActivity(ActivityThankYou.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, thanks.findViewById(R.id.lna_cl_NativeContainer).getVisibility());
        // With the exit switch off, a newly built thank-you screen must hide the container even
        // though ads stay on.
        prefs.setExitNative(false);
        thanks = Robolectric.buildActivity(ActivityThankYou.class).setup().get();
        assertEquals(View.GONE, thanks.findViewById(R.id.lna_cl_NativeContainer).getVisibility());
    }

    @Test
    public void purchase_ownedItemTurnsAdsOffForGood() throws Exception {
        // Ads on, so the remove-ads tap goes to the billing client.
        reset(true);
        // The item already counts as owned, so the tap must report that instead of starting a
        // purchase.
        BillingClient.markOwnedForTest(ITEM);
        startAppAndTapRemoveAds();
        assertEquals("You Have Allready Purches", message(ShadowAlertDialog.getLatestAlertDialog()));
        // An owned item turns the flag off right away.
        assertFalse(WebCustom.isPlaySound());
        // A new WebCustom is created to act as an app restart. attachBaseContext is protected, so
        // it is called from the anonymous subclass's initializer before onCreate. The flag must
        // still be off afterwards, which shows the ownership was kept beyond memory.
        WebCustom restarted = new WebCustom() {
            {
                attachBaseContext(app.getBaseContext());
            }
        };
        restarted.onCreate();
        assertFalse(WebCustom.isPlaySound());
    }

    @Test
    public void purchase_withAdsAlreadyOffOnlyTellsSo() {
        // Ads are already off from setUp, so the tap only shows the message and launches no flow.
        startAppAndTapRemoveAds();
        assertEquals("You Have Allready Purches", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(Collections.emptyList(), BillingClient.launchedFlowsForTest());
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The first text of the ad drawn in the container that names an ad unit. */
    private static String adText(View view) {
        // Depth-first search in child order. The first TextView whose text starts with "Native ad
        // " wins. A view that is neither such a TextView nor a group, including null, gives null.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("Native ad ")) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = adText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
