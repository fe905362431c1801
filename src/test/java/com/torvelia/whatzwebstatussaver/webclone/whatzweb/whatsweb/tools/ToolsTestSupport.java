package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import host.Device;
import host.Screens;

/** What the tools tests share: the screen opened with ads off, its Copy to the clipboard and its Share to the chat app. */
final class ToolsTestSupport {
    private ToolsTestSupport() {
    }

    /** Ads off, and the screen shown. */
    static <T extends Activity> T open(Class<T> screen) {
        Device.app(false);
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Taps the Copy button: the text the clipboard then holds. */
    static String copied(Activity activity, int copyId) {
        activity.findViewById(copyId).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Installs an app in package com.whatsapp that takes text/plain shares, taps the Share button and returns the
     *  text of the intent started, which must go to that app. */
    static String sharedToChat(Activity activity, int shareId) throws Exception {
        ComponentName cn = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        pm.addIntentFilterForActivity(cn, filter);
        activity.findViewById(shareId).performClick();
        Intent share = Screens.next();
        assertEquals("com.whatsapp", share.getPackage());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }
}
