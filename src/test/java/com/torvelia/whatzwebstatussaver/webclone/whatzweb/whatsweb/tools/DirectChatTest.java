/*
 * Tests the direct chat screen: a country code and a number become a chat link opened as a VIEW
 * intent, the chosen country is remembered in default shared preferences, and empty or short
 * numbers only toast. setUp clears those preferences so that a country saved in one test cannot
 * preselect the picker in the next.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.ActivityDirectChat;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DirectChatTest {
    @Before
    public void setUp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    private static ActivityDirectChat open() {
        // A fresh screen is built on every call, so the second open() in a test shows what was
        // persisted, not what is held in memory.
        return ToolsTestSupport.open(ActivityDirectChat.class);
    }

    /** The link of the VIEW intent the screen started (beside its contacts permission request), or null. */
    private static String chatLink(ActivityDirectChat activity) {
        // Drains the started activities in order, skipping anything that is not a VIEW intent,
        // such as the contacts permission request.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                return i.getDataString();
            }
        }
        return null;
    }

    /** A number and a chosen country open the chat link; the country comes back on the next visit. */
    @Test
    public void goOpensChatLinkAndCountryIsRemembered() {
        ActivityDirectChat activity = open();
        ((CountryCodePicker) activity.findViewById(R.id.ccp)).setCountryForPhoneCode(44);
        ((EditText) activity.findViewById(R.id.input_text)).setText("7911123456");
        activity.findViewById(R.id.goprofile).performClick();

        // Code 44 is put before the typed number with nothing between: 44 + 7911123456 gives
        // phone=447911123456.
        assertEquals("https://api.whatsapp.com/send?phone=447911123456", chatLink(activity));

        // A new screen reads the saved country back, so the picker shows 44 without being set.
        assertEquals("44", ((CountryCodePicker) open().findViewById(R.id.ccp)).getSelectedCountryCode());
    }

    @Test
    public void emptyAndShortNumbersShowTheirToasts() {
        ActivityDirectChat activity = open();
        // Nothing typed: the empty-number toast.
        activity.findViewById(R.id.goprofile).performClick();
        assertEquals(activity.getString(R.string.message_number_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.input_text)).setText("123456");
        activity.findViewById(R.id.goprofile).performClick();
        // A six-digit number gets the error toast and starts no VIEW intent.
        assertEquals(activity.getString(R.string.message_number_error), ShadowToast.getTextOfLatestToast());
        assertNull(chatLink(activity));
    }
}
