/*
 * Shows the help screen layout and changes only back navigation.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.os.Bundle;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import base.BaseActivity;

public class Helpdisk extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdisk);
    }

    public void onBackPressed() {

        // When WebCustom.isPlaySound() is true, back goes to AdsManager.showBackAds with the saved
        // back-ads setting and super is not called here; otherwise normal back handling closes the
        // screen.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();
        }
    }
}
