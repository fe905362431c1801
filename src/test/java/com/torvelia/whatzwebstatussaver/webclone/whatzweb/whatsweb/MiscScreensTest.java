/*
 * Robolectric checks of the language picker, the settings list, and the help, privacy policy and
 * bug report screens. The chosen language is stored through WebCustom and applied to labels. setUp
 * therefore pins both the default locale and the stored language to English before each test. It
 * also sets setPlaySound to true and clears SplashActivity.appOpenAtStart, so that state and
 * labels left by one test cannot change another's expected texts.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The language, settings, help, privacy policy and bug report screens. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

    @Before
    public void setUp() {
        Locale.setDefault(Locale.ENGLISH);
        WebCustom.setLang("en");
        WebCustom.setPlaySound(true);
        SplashActivity.appOpenAtStart = false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row view straight from the adapter, without attaching it to the list. It fails
     * unless the row has an icon drawable, and returns the row's label.
     */
    private static String row(SettingsActivity a, int position) {
        ListView list = a.findViewById(R.id.setlist);
        View row = list.getAdapter().getView(position, null, list);
        assertTrue(((ImageView) row.findViewById(R.id.icons)).getDrawable() != null);
        return ((TextView) row.findViewById(R.id.names)).getText().toString();
    }

    /**
     * True when any view under the decor view shows text containing the label.
     */
    private static boolean shown(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void choosingALanguageRetitlesTheScreenAndNamesIt() {
        LanguageActivity a = Robolectric.setupActivity(LanguageActivity.class);
        assertEquals("Select language", text(a, R.id.titleselect));
        // Picking Hindi stores "hi" and retitles the screen at once. The toast still names the
        // language in English.
        a.findViewById(R.id.llHindi).performClick();
        assertEquals("hi", WebCustom.getLang());
        assertEquals("भाषा चुनें", text(a, R.id.titleselect));
        assertEquals("Hindi Language Selected Successfully", ShadowToast.getTextOfLatestToast());
        // A second choice replaces the first: the title switches to Spanish right away.
        a.findViewById(R.id.llSpanish).performClick();
        assertEquals("Seleccionar idioma", text(a, R.id.titleselect));
        assertEquals("Spanish Language Selected Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedLanguageSurvivesARestartAndChangesLabels() {
        ActivityController<LanguageActivity> c = Robolectric.buildActivity(LanguageActivity.class).setup();
        c.get().findViewById(R.id.llFrench).performClick();
        // The activity is torn down and the application's onCreate runs again. The French labels
        // below must therefore come from the stored language, not from the live screen.
        c.pause().stop().destroy();
        ((WebCustom) RuntimeEnvironment.getApplication()).onCreate();   // the app starts again

        SettingsActivity s = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("Paramètres", text(s, R.id.titlesettings));
        // Rows 0 and 3 are the rate row and the privacy policy row, both shown in French.
        assertEquals("Notez-nous", row(s, 0));
        assertEquals("Politique de confidentialité", row(s, 3));
    }

    @Test
    public void settingsRowsSendTheirIntents() {
        SettingsActivity s = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("Settings", text(s, R.id.titlesettings));
        assertEquals("Share", row(s, 1));
        ListView list = s.findViewById(R.id.setlist);
        String store = "https://play.google.com/store/apps/details?id=" + s.getPackageName();

        // Position 0 is the rate row. Its intent views this package's store page.
        list.performItemClick(null, 0, 0);
        Intent rate = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        // Position 1 shares plain text made of a fixed prefix and the same store address.
        list.performItemClick(null, 1, 1);
        Intent share = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Check out the App at: " + store, share.getStringExtra(Intent.EXTRA_TEXT));

        list.performItemClick(null, 2, 2);                      // show intro: nothing to open
        assertNull(shadowOf(s).getNextStartedActivity());

        list.performItemClick(null, 3, 3);
        Intent policy = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://apps.example/privacy_policy.html", policy.getDataString());
    }

    @Test
    public void settingsRateWithoutAStoreAppToasts() {
        SettingsActivity s = Robolectric.setupActivity(SettingsActivity.class);
        // checkActivities(true) makes starting an activity fail when nothing can handle the
        // intent. The rate row then falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((ListView) s.findViewById(R.id.setlist)).performItemClick(null, 0, 0);
        // The leading space is part of the expected toast text.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpPrivacyAndBugReportOpenAndBackCloses() {
        Helpdisk help = Robolectric.setupActivity(Helpdisk.class);
        assertTrue(shown(help, "Help"));
        help.onBackPressed();                                   // ads on, back ads off: closes
        assertTrue(help.isFinishing());

        // The privacy policy and bug report screens are only checked for their titles.
        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertTrue(shown(policy, "Privacy policy"));
        BugReport bug = Robolectric.setupActivity(BugReport.class);
        assertTrue(shown(bug, "Bug report"));
    }
}
