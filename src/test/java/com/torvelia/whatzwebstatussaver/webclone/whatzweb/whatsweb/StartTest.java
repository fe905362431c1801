/*
 * Walks from the launcher SplashActivity to ActivityStart with Screens.follow, using a limit of
 * 3000. After a tap on the view named ad_cl_Start, it walks on to Catagories, whose shown text
 * must include "#status".
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherReachesTheStartScreenAndATapReachesHome() {
        Activity screen = Screens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3000);
        assertTrue(screen instanceof ActivityStart);
        Screens.tap(screen, "ad_cl_Start");
        screen = Screens.follow(screen, 3000);
        assertTrue(screen instanceof Catagories);
        assertTrue(Screens.shown(screen).stream().anyMatch(line -> line.contains("#status")));
    }
}
