/*
 * Home screen of the status-saver section, from which the user opens either the recent-status list
 * or the saved-status list. onCreate inflates the layout, shows a banner when
 * WebCustom.isPlaySound() is true, asks for permissions, attaches this activity as click listener
 * to two row layouts, and then localizes three titles through changeText. onClick maps each row to
 * its activity; under the same flag the activity is started only from the callback that runs when
 * a full-screen ad is dismissed. Back presses and every options item go through onBackPressed,
 * which under that flag shows back ads instead of calling super.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.StatusSaver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdDismissCallback;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivitySavedWhatsappStatus;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivityWhatsappStatus;

import base.BaseActivity;

import helpers.LocaleHelper;

public class StatusSaverMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before changeText writes to them, so they are non-null only after
     * setContentView.
     */
    public TextView statussaver,recentstories,savedstories;
    RelativeLayout recentlayout,savedlayout;

    /**
     * If any one of the seven permissions is missing, all seven are requested together with
     * request code 0. The SDK check guards requestPermissions, which exists only from API 23, so
     * on older versions nothing is requested.
     */
    private void requestAppPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.SET_WALLPAPER, Manifest.permission.INTERNET, Manifest.permission.SYSTEM_ALERT_WINDOW}, 0);
            }
        }
    }

    /**
     * Builds a Context configured with the language from WebCustom.getLang() and reads the three
     * titles from its resources, so they follow the app's chosen language rather than the system
     * one.
     */
    private void changeText() {
        Context context = null;
        try {
            context = LocaleHelper.setLocale(this, WebCustom.getLang());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Resources resources = context.getResources();
        statussaver.setText(resources.getString(R.string.statussaver));
        recentstories.setText(resources.getString(R.string.recentstories));
        savedstories.setText(resources.getString(R.string.savedstories));    }
    @Override
    public void onBackPressed() {
        // On the ad path super.onBackPressed is not called here, so whether the screen closes is
        // decided inside AdsManager.showBackAds.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();

        }
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        // Only the two row ids are handled; any other view returns through default without
        // starting anything.
        switch (view.getId()) {

            case R.id.recent:
                // With ads on, the target activity is started in onDismiss and the method returns,
                // so the shared startActivity at the bottom is skipped and the activity is not
                // launched twice.
                if (WebCustom.isPlaySound()) {
                    AdsManager.getInstance(this).showFullScreenAd(new AdDismissCallback() {
                        @Override
                        public void onDismiss() {
                            Intent intent = new Intent(StatusSaverMainActivity.this, ActivityWhatsappStatus.class);
                            StatusSaverMainActivity.this.startActivity(intent);

                        }
                    }, false, AdsManager.interstitialInterval);
                    return;
                } else {
                    // Without ads, break falls through to the shared startActivity call below.
                    intent = new Intent(this, ActivityWhatsappStatus.class);
                    break;
                }
            case R.id.saved:
                if (WebCustom.isPlaySound()) {
                    AdsManager.getInstance(this).showFullScreenAd(new AdDismissCallback() {
                        @Override
                        public void onDismiss() {
                            Intent intent = new Intent(StatusSaverMainActivity.this, ActivitySavedWhatsappStatus.class);
                            StatusSaverMainActivity.this.startActivity(intent);
                        }
                    }, false, AdsManager.interstitialInterval);
                    return;
                } else {
                    intent = new Intent(this, ActivitySavedWhatsappStatus.class);
                    break;
                }
            default:
                return;
        }
        startActivity(intent);

    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_statussaver);
        // The banner is requested only under the same flag that gates the interstitial and back
        // ads.
        if (WebCustom.isPlaySound()) {
            AdsManager.getInstance(this).showBannerAd(findViewById(R.id.banner_container), AdsManager.admobBanner1Id, AdsManager.fbBanner1Id);
        }
        requestAppPermissions();
        statussaver = findViewById(R.id.titlestatussaver);
        recentstories = findViewById(R.id.recentstories);
        savedstories = findViewById(R.id.savedstories);

        recentlayout=findViewById(R.id.recent);
        savedlayout=findViewById(R.id.saved);

        // The ids of these two layouts are the ones onClick switches on, so changing either id
        // means changing the matching case.
        recentlayout.setOnClickListener(this);
        savedlayout.setOnClickListener(this);

    // Must run after the findViewById calls above, since it sets text on those fields.
    changeText();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, including the toolbar up arrow, is treated as back; returning true
        // marks the selection as consumed.
        onBackPressed();
        return true;
    }


}
