package host;

import android.os.Environment;

import com.android.billingclient.api.BillingClient;
import com.android.externalstorage.ExternalStorageProvider;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.SplashActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AppOpenManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The device around the app in a test: its storage, files on it, and the app's static state, which outlives a test
 * (Robolectric gives each test a new application, not new classes).
 */
public final class Device {
    private Device() {
    }

    /** Storage as on a phone: mounted, with the documents provider and the primary volume (see register()). */
    public static void storage() {
        ExternalStorageProvider.register();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Ads on or off (a stored setting) and none of the cleaner screens' in-memory selection flags set. */
    public static void app(boolean adsOn) {
        WebCustom.setPlaySound(adsOn);
        for (Field flag : WebCustom.class.getDeclaredFields()) {
            if (flag.getType() == boolean.class && Modifier.isStatic(flag.getModifiers()) && !Modifier.isFinal(flag.getModifiers())) {
                setStatic(WebCustom.class, flag.getName(), false);
            }
        }
    }

    /** No ad singleton, ad config, ad counter, launcher flag or store state left from an earlier test. */
    public static void ads() {
        setStatic(AdsManager.class, "instance", null);
        setStatic(AdsManager.class, "backAdCount", -1);
        setStatic(PreferencesManager.class, "instance", null);
        setStatic(AppOpenManager.class, "isShowingAd", false);
        AdsManager.adStatus = AdsManager.admobEnabled = AdsManager.fbEnabled = AdsManager.appOpenStart = 0;
        AdsManager.interstitialInterval = AdsManager.backAdFrequency = AdsManager.loadingDialogEnabled = 0;
        AdsManager.privacyPolicyUrl = null;
        SplashActivity.webTileVisible = SplashActivity.appOpenAtStart = false;
        SplashActivity.billingClient = null;
        BillingClient.resetForTest();
    }

    /** A file or folder under the external storage. */
    public static File ext(String relative) {
        return new File(Environment.getExternalStorageDirectory(), relative);
    }

    /** A file or folder under WhatsApp's media folder of Android 11 and later. */
    public static File media(String relative) {
        return ext("Android/media/com.whatsapp/WhatsApp/Media/" + relative);
    }

    /** Writes the bytes to the file, making its folders; returns the file. */
    public static File write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** Sets a static field, private ones too. */
    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
