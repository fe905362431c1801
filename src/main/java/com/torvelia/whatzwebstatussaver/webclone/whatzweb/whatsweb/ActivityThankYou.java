/*
 * Shows a closing screen with an optional banner and an optional native ad. Both ads require
 * WebCustom.isPlaySound(), and each also depends on its own exit preference. The native container
 * is hidden unless the native ad is requested. A back press finishes the whole task affinity
 * instead of returning to the previous screen.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdPlacement;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityThankYou extends AppCompatActivity {

    private Activity activity;
    private View includeLayout;

    /**
     * finishAffinity finishes this activity and every activity below it in the task that shares
     * its affinity.
     */
    public void onBackPressed() {
        finishAffinity();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_thank_you);
        this.activity = this;

        this.includeLayout  = findViewById(R.id.include2);

        if (WebCustom.isPlaySound()){

            if(PreferencesManager.getInstance(activity).isExitBanner()){
                AdsManager.getInstance(activity).showBannerAd(
                        findViewById(R.id.aty_ll_BannerContainer),
                        AdsManager.admobBanner1Id,
                        AdsManager.fbBanner1Id
                );
            }


            if (PreferencesManager.getInstance(activity).isExitNative()) {
                // The preload flag is raised only around this one call and lowered right after it.
                AdsManager.nativePreloadDisabled = true;
                AdsManager.getInstance(activity).showNativeAd(
                        findViewById(R.id.lna_cl_NativeContainer),
                        AdsManager.admobNative2Id,
                        AdsManager.fbNative2Id,
                        false,
                        AdPlacement.DEFAULT
                        , false);
                AdsManager.nativePreloadDisabled = false;
                // Returning here keeps the native container visible. Every other path reaches the
                // hide step below.
                return;
            }

        }
        findViewById(R.id.lna_cl_NativeContainer).setVisibility(View.GONE);

    }

    protected void onPause() {
        super.onPause();
    }
    protected void onResume() {
        super.onResume();
    }

}
