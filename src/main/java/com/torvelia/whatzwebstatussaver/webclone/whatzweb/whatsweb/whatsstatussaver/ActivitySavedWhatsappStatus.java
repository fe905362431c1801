/*
 * Lists saved statuses from the Downloads/Whats Web Scan/Story Saver folder, which is the same
 * folder ActivityDisplayImage.downloadImage writes to. setupViewPager builds an Images tab and a
 * Video tab. Both fragments receive one Bundle holding that path with isFromSaved set to true.
 * When WebCustom.isPlaySound() is true, a banner ad is shown and back presses go through
 * AdsManager.showBackAds.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.statussaver.StatusFragment;
import app.statussaver.StatusImagesFragment;
import app.statussaver.TitledFragmentAdapter;

import com.google.android.material.tabs.TabLayout;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySavedWhatsappStatus extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TitledFragmentAdapter pagerAdapter;
    /**
     * Never reassigned in this class, so the fragments always receive isFromSaved as true.
     */
    private boolean fromSaved = true;

    private void initViews() {
        activity = this;
        viewPager = findViewById(R.id.aws_vp_WhatsappStatus);
        tabLayout = findViewById(R.id.aws_tb_Tab);
    }

    /**
     * onCreate calls this with the viewPager field itself, so viewPage and viewPager are the same
     * object. setAdapter(null) clears any earlier adapter before the new one is built.
     */
    private void setupViewPager(ViewPager viewPage) {
        viewPager.setAdapter(null);
        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/" + "Whats Web Scan/Story Saver";
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager());
        StatusImagesFragment statusImagesFragment = new StatusImagesFragment();
        StatusFragment statusFragment = new StatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", savePath);
        bundle.putBoolean("isFromSaved", fromSaved);
        statusImagesFragment.setArguments(bundle);
        statusFragment.setArguments(bundle);
        // The order of these calls sets the tab order: Images at index 0 and Video at index 1.
        pagerAdapter.addFragment(statusImagesFragment, "Images");
        pagerAdapter.addFragment(statusFragment, "Video");
        viewPage.setAdapter(pagerAdapter);
        // Must follow setAdapter, because the tabs are built from the pager's adapter and its page
        // titles.
        tabLayout.setupWithViewPager(viewPage);
    }


    @Override
    public void onBackPressed() {
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_whatsapp_status);
        initViews();
        // Needs initViews to have run first, since it uses both viewPager and tabLayout.
        setupViewPager(viewPager);
        if (WebCustom.isPlaySound()) {
            AdsManager adsManager = AdsManager.getInstance(activity);
            // Places the banner in the view with id admob, using the first AdMob and Facebook
            // banner ids from AdsManager.
            adsManager.showBannerAd(findViewById(R.id.admob),
                                    AdsManager.admobBanner1Id,
                                    AdsManager.fbBanner1Id);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
}
