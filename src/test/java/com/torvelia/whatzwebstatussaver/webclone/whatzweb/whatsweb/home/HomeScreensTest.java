/*
 * Follows the main user paths on the start screen, the home screen, the remove-ads tile and the
 * web screen. Screens are either built directly or reached through startApp, which runs the
 * launcher chain. opened() and next() show which activity or action intent each click started, and
 * the latest dialog stands for the rate dialog. setUp resets static state with ads off, and the
 * purchase test resets again with ads on.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.home;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.home.HomeTestSupport.*;
import static host.Screens.awaitActivity;
import static host.Screens.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityDirectChat;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityStart;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityTextToEmoji;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityThankYou;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.CaptionStatus.Statuscatagories;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Catagories;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.ActivityRepeater;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.SplashActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.StatusSaver.StatusSaverMainActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The start screen, the home screen and its rate dialog, remove ads, the web screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Before
    public void setUp() throws Exception {
        // Clears the ads flag, the store, the launcher fields and the ad singletons that earlier
        // tests may have set.
        reset(false);
    }

    @Test
    public void startScreenSharesRatesAndOpensHome() {
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        start.findViewById(R.id.as_ll_Share).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is a fixed prefix followed by the store page for this package.
        assertEquals("Check out the App at: https://play.google.com/store/apps/details?id=" + start.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        start.findViewById(R.id.as_ll_Rate).performClick();
        // Here a store app resolves, so rating opens the market scheme link rather than showing
        // the toast.
        assertEquals("market://details?id=" + start.getPackageName(), next().getDataString());
        start.findViewById(R.id.ad_cl_Start).performClick();
        assertEquals(Catagories.class.getName(), opened());
    }

    @Test
    public void tilesOpenTheirScreensAndBackLeavesThroughTheRateDialog() {
        // Catagories is built directly, bypassing the launcher, so the static field that shows the
        // web tile is set by hand.
        SplashActivity.webTileVisible = true;
        Catagories home = Robolectric.buildActivity(Catagories.class).setup().get();
        // tiles and screens are parallel arrays: tile i must open screens[i], in this order.
        int[] tiles = {R.id.status, R.id.caption, R.id.img_DirectChat, R.id.repeater, R.id.emoji, R.id.whatsweb};
        Class<?>[] screens = {StatusSaverMainActivity.class, Statuscatagories.class, ActivityDirectChat.class,
                ActivityRepeater.class, ActivityTextToEmoji.class, WebActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), opened());
        }
        home.findViewById(R.id.shareapps).performClick();
        assertEquals(Intent.ACTION_SEND, next().getAction());

        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Done in the rate dialog leaves the app: it opens the thank-you screen and finishes home,
        // unlike cancel in HomeRulesTest.
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertEquals(ActivityThankYou.class.getName(), opened());
        assertTrue(home.isFinishing());

        ActivityThankYou thanks = Robolectric.buildActivity(ActivityThankYou.class).setup().get();
        // The exit native preference is left at its default here, so the thank-you screen hides
        // its ad container.
        assertEquals(View.GONE, thanks.findViewById(R.id.lna_cl_NativeContainer).getVisibility());
        thanks.onBackPressed();
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void removeAdsLaunchesThePurchaseFlowAndUnpaidChangesNothing() throws Exception {
        // Ads on, and ITEM is not marked owned, so the tap must start a purchase flow.
        reset(true);
        startAppAndTapRemoveAds();
        // Exactly one flow was launched, for ITEM. Nothing is paid, so the flag stays on and no
        // "already purchased" alert appears.
        assertEquals(Collections.singletonList(ITEM), BillingClient.launchedFlowsForTest());
        assertTrue(WebCustom.isPlaySound());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void launcherShowsTheWebTileWhichOpensTheWebClient() {
        // startApp runs the launcher, so the web tile's visibility comes from the launcher rather
        // than from the test.
        Catagories home = startApp();
        View tile = home.findViewById(R.id.whatsweb);
        assertEquals(View.VISIBLE, tile.getVisibility());
        tile.performClick();
        // The intent the home screen started is handed to buildActivity, so the web screen runs
        // with the same intent it was started with.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, awaitActivity(WebActivity.class)).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("https://web.whatsapp.com/", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
    }
}
