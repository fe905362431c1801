package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.telephony.TelephonyManager;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AppOpenManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The application. Its settings (the ads flag, the language and the folder grants the user picked) are kept in
 * SharedPreferences, so they outlive a restart; the selection-mode flags of the cleaner screens live in memory only.
 */
public class WebCustom extends Application {
    private static SharedPreferences prefs;
    /** Shows the app-open ad when the app comes to the foreground; the launcher also waits on it at the start. */
    public static AppOpenManager appOpenManager;

    private static boolean check, checkRec, checkVid, checkRecVid, checkAudio, checkRecAudio, checkDoc;
    private static boolean checkVoice, checkWall, checkProfile, menuOpen, sentSelectionMode, receivedSelectionMode;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("web_custom", Context.MODE_PRIVATE);
        appOpenManager = new AppOpenManager(this);
    }

    private static String getString(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    private static void putString(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /** The ads flag: true until the remove-ads item is owned. */
    public static boolean isPlaySound() {
        return prefs == null || prefs.getBoolean("play_sound", true);
    }

    public static void setPlaySound(boolean playSound) {
        if (prefs != null) {
            prefs.edit().putBoolean("play_sound", playSound).apply();
        }
    }

    public static String getLang() {
        return prefs == null ? "en" : prefs.getString("lang", "en");
    }

    public static void setLang(String lang) {
        putString("lang", lang);
    }

    public static String getUri() {
        return getString("status_uri");
    }

    public static void setUri(String uri) {
        putString("status_uri", uri);
    }

    public static String getTreeUri() {
        return getString("tree_uri");
    }

    public static void setTreeUri(String uri) {
        putString("tree_uri", uri);
    }

    public static String getAudioUri() {
        return getString("audio_uri");
    }

    public static void setAudioUri(String uri) {
        putString("audio_uri", uri);
    }

    public static String getVoiceUri() {
        return getString("voice_uri");
    }

    public static void setVoiceUri(String uri) {
        putString("voice_uri", uri);
    }

    public static String getWallpaperUri() {
        return getString("wallpaper_uri");
    }

    public static void setWallpaperUri(String uri) {
        putString("wallpaper_uri", uri);
    }

    public static String getProfilePhotoUri() {
        return getString("profile_photo_uri");
    }

    public static void setProfilePhotoUri(String uri) {
        putString("profile_photo_uri", uri);
    }

    public static String getSavedUri() {
        return getString("saved_uri");
    }

    /** The country of the SIM, else of the network, else of the locale, as an ISO name code. */
    public static String getCountryNameCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = telephony == null ? null : telephony.getSimCountryIso();
        if ((code == null || code.isEmpty()) && telephony != null) {
            code = telephony.getNetworkCountryIso();
        }
        if (code == null || code.isEmpty()) {
            code = Locale.getDefault().getCountry();
        }
        return code.toUpperCase(Locale.ROOT);
    }

    public static boolean copyFile(File source, File destination) throws IOException {
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean hasExtension(String name, String... extensions) {
        String lower = name == null ? "" : name.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImageFile(String name) {
        return hasExtension(name, ".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp");
    }

    public static boolean isVideoFile(String name) {
        return hasExtension(name, ".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov");
    }

    /** Deletes the document (a file:// or a documents-provider URI) and says whether it did. */
    public static boolean deleteDocument(Uri uri, Context context) {
        if (uri == null) {
            return false;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).delete();
        }
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCheck() { return check; }
    public static void setCheck(boolean value) { check = value; }
    public static boolean isCheckRec() { return checkRec; }
    public static void setCheckRec(boolean value) { checkRec = value; }
    public static boolean isCheckVid() { return checkVid; }
    public static void setCheckVid(boolean value) { checkVid = value; }
    public static boolean isCheckRecVid() { return checkRecVid; }
    public static void setCheckRecVid(boolean value) { checkRecVid = value; }
    public static boolean isCheckAudio() { return checkAudio; }
    public static void setCheckAudio(boolean value) { checkAudio = value; }
    public static boolean isCheckRecAudio() { return checkRecAudio; }
    public static void setCheckRecAudio(boolean value) { checkRecAudio = value; }
    public static boolean isCheckDoc() { return checkDoc; }
    public static boolean isCheckVoice() { return checkVoice; }
    public static void setCheckVoice(boolean value) { checkVoice = value; }
    public static boolean isCheckWall() { return checkWall; }
    public static void setCheckWall(boolean value) { checkWall = value; }
    public static boolean isCheckProfile() { return checkProfile; }
    public static void setCheckProfile(boolean value) { checkProfile = value; }
    public static boolean isMenuOpen() { return menuOpen; }
    public static void setMenuOpen(boolean value) { menuOpen = value; }
    public static boolean isSentSelectionMode() { return sentSelectionMode; }
    public static void setSentSelectionMode(boolean value) { sentSelectionMode = value; }
    public static boolean isReceivedSelectionMode() { return receivedSelectionMode; }
    public static void setReceivedSelectionMode(boolean value) { receivedSelectionMode = value; }
}
