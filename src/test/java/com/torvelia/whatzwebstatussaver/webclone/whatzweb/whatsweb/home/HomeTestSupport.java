/*
 * Gives the home tests a shared reset and a way to reach the home screen as a user does. startApp
 * runs the launcher, builds the start screen from the intent it started, taps its start button,
 * and builds Catagories from the resulting intent. opened() then reports which screen a later
 * click started.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.home;

import static host.Screens.awaitActivity;

import android.content.Intent;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityStart;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Catagories;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.SplashActivity;

import org.robolectric.Robolectric;

import host.Device;
import host.Screens;

/** What the home tests share: a clean start, the app's start up to the home screen, and the intents asked for. */
final class HomeTestSupport {
    /**
     * The billing product id. Tests mark it owned or check that a purchase flow was launched for
     * it.
     */
    static final String ITEM = "mywhatswebscan";

    private HomeTestSupport() {
    }

    /** Static state that outlives a test: the ads flag, the store, the launcher's fields, the ad singletons. */
    static void reset(boolean adsOn) {
        // Sets the app's ads flag, then clears the ad singletons, in that order.
        Device.app(adsOn);
        Device.ads();
    }

    /** The launcher, its hand-over to ActivityStart, and a tap there: the home screen as a user reaches it. */
    static Catagories startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // awaitActivity gives the intent that started ActivityStart, and buildActivity uses it, so
        // the screen sees its real launch extras.
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class, awaitActivity(ActivityStart.class)).setup().get();
        start.findViewById(R.id.ad_cl_Start).performClick();
        return Robolectric.buildActivity(Catagories.class, awaitActivity(Catagories.class)).setup().get();
    }

    /** The home screen reached as above, and its remove-ads tile tapped. */
    static void startAppAndTapRemoveAds() {
        startApp().findViewById(R.id.removeads).performClick();
        // Runs the main looper so that billing callbacks and the dialog they post have happened
        // before the caller asserts.
        Screens.idle();
    }

    /** The class name of the next activity started, after the main looper ran; null when none. */
    static String opened() {
        Screens.idle();
        Intent intent = Screens.next();
        // Implicit intents such as a share have no component, so they also give null rather than a
        // class name.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
