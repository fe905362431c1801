/*
 * Wraps one private SharedPreferences file that holds ad flags, a stored ads response string, a
 * date string, a first-run flag and a VPN status, with typed getters and setters. A process-wide
 * instance comes from getInstance. Setters write in the background through apply, and clearAll
 * removes every key, so each getter then falls back to its default.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    private final SharedPreferences prefs;

    /**
     * Created lazily on the first getInstance call and kept in a static field, so Context values
     * passed on later calls are ignored.
     */
    private static PreferencesManager instance;

    // Getters
    public String getAdsRes() {
        // Returns an empty string when nothing is stored.
        return prefs.getString(KEY_ADS_RES, "");
    }

    public String getDate() {
        return prefs.getString(KEY_DATE, "");
    }

    public boolean isBackAds() {
        return prefs.getBoolean(KEY_IS_BACK_ADS, false);
    }

    public boolean isBottomBanner() {
        return prefs.getBoolean(KEY_IS_BOTTOM_BANNER, false);
    }

    public boolean isExitBanner() {
        return prefs.getBoolean(KEY_IS_EXIT_BANNER, false);
    }

    public boolean isExitNative() {
        return prefs.getBoolean(KEY_IS_EXIT_NATIVE, false);
    }

    /**
     * Defaults to true, unlike the other flags, so a fresh install or a clearAll reads as the
     * first run.
     */
    public boolean isFirstTime() {
        return prefs.getBoolean(KEY_IS_FIRST_TIME, true);
    }

    public boolean isShowNative() {
        return prefs.getBoolean(KEY_IS_SHOW_NATIVE, false);
    }

    /**
     * Returns 0 when nothing is stored; this class has no setter for this key.
     */
    public int getVpnStatus() {
        return prefs.getInt(KEY_VPN_STATUS, 0);
    }

    // Keys
    private static final String KEY_ADS_RES = "ADS_RES";
    private static final String KEY_DATE = "DATE";
    private static final String KEY_IS_BACK_ADS = "IS_BACK_ADS";
    private static final String KEY_IS_BOTTOM_BANNER = "IS_BOTTOM_BANNER";
    private static final String KEY_IS_EXIT_BANNER = "IS_EXIT_BANNER";
    private static final String KEY_IS_EXIT_NATIVE = "IS_EXIT_NATIVE";
    private static final String KEY_IS_FIRST_TIME = "IS_FIRST_TIME";
    private static final String KEY_IS_SHOW_NATIVE = "IS_SHOW_NATIVE";
    private static final String KEY_VPN_STATUS = "VPN_STATUS";


    /**
     * The constructor is public, so callers can bypass getInstance; every instance opens the same
     * named file.
     */
    public PreferencesManager(Context context) {
        String PREF_NAME = "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.PreferencesData";
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls get the
     * same instance; the first caller's context opens the file.
     */
    public static synchronized PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }



    public void clearAll() {
        SharedPreferences.Editor editor = prefs.edit();
        // Removes every key in this file, including values with non-default settings such as
        // IS_FIRST_TIME.
        editor.clear();
        // apply updates the in-memory values at once and writes to disk in the background without
        // blocking the caller.
        editor.apply();
    }

    // Setters
    public void setAdsRes(String value) {
        // Each setter opens its own editor and applies a single key, so two setters called in a
        // row make two separate writes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_ADS_RES, value);
        editor.apply();
    }

    public void setDate(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_DATE, value);
        editor.apply();
    }

    public void setBackAds(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_BACK_ADS, value);
        editor.apply();
    }

    public void setBottomBanner(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_BOTTOM_BANNER, value);
        editor.apply();
    }

    public void setExitBanner(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_EXIT_BANNER, value);
        editor.apply();
    }

    public void setExitNative(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_EXIT_NATIVE, value);
        editor.apply();
    }

    public void setFirstTime(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_FIRST_TIME, value);
        editor.apply();
    }

    public void setShowNative(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_SHOW_NATIVE, value);
        editor.apply();
    }

}
