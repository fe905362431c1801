package host;

import android.app.Activity;

import com.android.externalstorage.ExternalStorageProvider;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does (the README's start; not part of the test run):
 * `mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.taps=id1,id2]`.
 * It launches the launcher activity, follows the activities it starts, clicks each view named in app.taps on the
 * screen then shown, and prints what each screen it lands on shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws java.io.IOException {
        // The caption server stand-in (stubs/captions), which Caption status reads.
        System.setProperty("caption.server", captionserver.CaptionServer.start(new java.io.File("stubs/captions"), 0).baseUrl());
        // The ad-config server stand-in (stubs/adsconfig), which the launcher fetches through RetrofitClient.
        System.setProperty("ads.base.url", adsconfigserver.AdsConfigServer.start(new java.io.File("stubs/adsconfig"), 0).baseUrl());
        ExternalStorageProvider.register();
        Activity screen = Screens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3000);
        print(screen);
        for (String tap : System.getProperty("app.taps", "").split(",")) {
            if (!tap.isEmpty()) {
                System.out.println("== tap #" + tap);
                Screens.tap(screen, tap);
                screen = Screens.follow(screen, 3000);
                print(screen);
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("== screen " + screen.getClass().getSimpleName());
        for (String line : Screens.shown(screen)) {
            System.out.println("  " + line);
        }
    }
}
