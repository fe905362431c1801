package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityStart;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Catagories;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.SplashActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the home tests share: a clean start, the app's start up to the home screen, and the intents asked for. */
final class HomeTestSupport {
    static final String ITEM = "mywhatswebscan";

    private HomeTestSupport() {
    }

    /** Static state that outlives a test: the ads flag, the store, the launcher's fields, the ad singletons. */
    static void reset(boolean adsOn) throws Exception {
        WebCustom.setPlaySound(adsOn);
        BillingClient.resetForTest();
        SplashActivity.flagTwo = false;
        SplashActivity.billingClient = null;
        AdsManager.privacyPolicyUrl = null;
        for (Class<?> single : new Class<?>[]{AdsManager.class, PreferencesManager.class}) {
            java.lang.reflect.Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The launcher, its hand-over to ActivityStart, and a tap there: the home screen as a user reaches it. */
    static Catagories startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class, waitFor(ActivityStart.class)).setup().get();
        start.findViewById(R.id.ad_cl_Start).performClick();
        return Robolectric.buildActivity(Catagories.class, waitFor(Catagories.class)).setup().get();
    }

    /** Runs the main looper until the activity of the given class is asked for (5 s at most); other asks are dropped. */
    static Intent waitFor(Class<? extends Activity> type) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = next()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    return next;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not opened");
    }

    /** The next intent an activity was started with, or null. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class name of the next activity started, after the main looper ran; null when none. */
    static String opened() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = next();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
