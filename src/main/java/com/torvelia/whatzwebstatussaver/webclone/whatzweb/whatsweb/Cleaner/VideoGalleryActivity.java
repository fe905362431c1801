/*
 * Shows a VideoFragment in the frame when the screen opens, then swaps in ImageDisplayFragment or
 * ReceivedFilesFragment when the Sent or Received tab is picked. onCreate sets the layout and
 * action bar, shows a banner when WebCustom.isPlaySound() is true, commits the first fragment, and
 * then builds the two tabs and their listener. Every fragment change is a replace transaction on
 * R.id.simpleFrameLayout, and currentFragment holds the last fragment put there. The back button
 * and the up arrow share one path through onBackPressed.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import app.gallery.ImageDisplayFragment;
import app.gallery.ReceivedFilesFragment;
import app.statuses.VideoFragment;

public class VideoGalleryActivity extends AppCompatActivity {
    FrameLayout frameLayout;
    TabLayout tabLayout;
    Fragment currentFragment = null;

  @Override
    public void onBackPressed() {
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_gallery);

        // getSupportActionBar() returns null when the theme has no action bar, so these calls need
        // a theme that supplies one.
        getSupportActionBar().setTitle("Recent Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (WebCustom.isPlaySound()) {
            AdsManager.getInstance(VideoGalleryActivity.this).showBannerAd((ViewGroup) findViewById(R.id.admob), AdsManager.admobBanner1Id, AdsManager.fbBanner1Id);
        }

        // This runs before the tab views are looked up; it only needs the container id, which
        // setContentView has already inflated.
        showInitialFragment();
        this.frameLayout = (FrameLayout) findViewById(R.id.simpleFrameLayout);
        this.tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);
        TabLayout.Tab sentTab = this.tabLayout.newTab();
        sentTab.setText("Sent");
        this.tabLayout.addTab(sentTab, false);
        TabLayout.Tab receivedTab = this.tabLayout.newTab();
        receivedTab.setText("Received");
        this.tabLayout.addTab(receivedTab, false);
        // Both tabs are added unselected, so VideoFragment stays until a tab is picked and the
        // first pick of either tab reaches the listener.
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override 
            public void onTabReselected(TabLayout.Tab tab) {
            }
            @Override 
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override 
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the Sent tab, added first, and 1 is Received; with only these two
                // tabs no other position reaches this code.
                int position = tab.getPosition();
                if (position != 0) {
                    if (position == 1) {
                        VideoGalleryActivity.this.currentFragment = new ReceivedFilesFragment();
                    }
                } else {
                    VideoGalleryActivity.this.currentFragment = new ImageDisplayFragment();
                }
                // Each new selection builds a fresh fragment instance and replaces the one in the
                // frame; reselecting the current tab does nothing because onTabReselected is
                // empty.
                FragmentTransaction transaction = VideoGalleryActivity.this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.simpleFrameLayout, VideoGalleryActivity.this.currentFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
        });
    }

    private void showInitialFragment() {
        currentFragment = new VideoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.simpleFrameLayout, currentFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, including the up arrow enabled in onCreate, goes through onBackPressed,
        // so the ad check applies there too; returning true marks the event as handled.
        onBackPressed();
        return true;
    }


}
