/*
 * Lists status images and videos in two tabs, or the saved folder when the "isFromSaved" extra is
 * true. The fragments always receive a file path in their Bundle: the .Statuses folder on external
 * storage, or the saved download folder. Above Android Q, if WebCustom holds no tree URI yet,
 * onCreate opens the system folder picker aimed at the statuses folder. onActivityResult then
 * keeps permanent access, stores the chosen URI in WebCustom and rebuilds the pager. fromSaved
 * must be read from the intent before setupViewPager runs, since it decides the path.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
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

public class ActivityWhatsappStatus extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TitledFragmentAdapter pagerAdapter;
    /**
     * Set from the intent in onCreate; it picks which folder path is passed to the fragments.
     */
    private boolean fromSaved = false;

    private void initViews() {
        activity = this;
        viewPager = findViewById(R.id.aws_vp_WhatsappStatus);
        tabLayout = findViewById(R.id.aws_tb_Tab);
    }

    private void setupViewPager(ViewPager viewPage) {
        // setupViewPager can run twice, once from onCreate and again after the picker returns, so
        // the old adapter is dropped before new fragments are made.
        viewPager.setAdapter(null);

        // The Bundle always carries this file path, even above Q. The picked tree URI reaches
        // other code only through WebCustom.
        String savePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
        if (fromSaved) {
             savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + "/" + "Whats Web Scan/Story Saver";
        }
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager());
        StatusImagesFragment statusImagesFragment = new StatusImagesFragment();
        StatusFragment statusFragment = new StatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", savePath);
        bundle.putBoolean("isFromSaved", fromSaved);
        statusImagesFragment.setArguments(bundle);
        statusFragment.setArguments(bundle);
        pagerAdapter.addFragment(statusImagesFragment, "Images");
        pagerAdapter.addFragment(statusFragment, "Video");
        viewPage.setAdapter(pagerAdapter);
        // There are only two pages, so a limit of 3 keeps both loaded and switching tabs does not
        // rebuild them.
        viewPage.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPage);
    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data and leaves the pager as it is. requestCode is not
        // checked, so any result that carries data is taken as the picked folder.
        if (data != null) {
            // Persisting the grant keeps access to the tree after the app restarts, so later
            // launches with a stored URI skip the picker.
            getContentResolver().takePersistableUriPermission(data.getData(),
                                                              Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            WebCustom.setUri(data.getData().toString());
            // Rebuilds the tabs so the fragments load again now that access has been granted.
            setupViewPager(viewPager);
        }
    }

    @Override
    public void onBackPressed() {
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(activity, PreferencesManager.getInstance(activity).isBackAds());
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
        setContentView(R.layout.activity_whatsapp_status);
        initViews();
        if (WebCustom.isPlaySound()) {
            AdsManager adsManager = AdsManager.getInstance(activity);
            adsManager.showBannerAd(findViewById(R.id.admob),
                                    AdsManager.admobBanner1Id,
                                    AdsManager.fbBanner1Id);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Runs only when no tree URI is stored. After a successful pick, WebCustom.getUri()
            // returns that URI and this block is skipped.
            if (WebCustom.getUri() == null || WebCustom.getUri().isEmpty()) {
                activity.getContentResolver().getPersistedUriPermissions();
                StorageManager sm = (StorageManager) activity.getSystemService(STORAGE_SERVICE);
                // Gets the system's open-tree intent for the primary volume; its EXTRA_INITIAL_URI
                // is then rewritten to start inside the statuses folder.
                Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                // to show specific target folder in Files
                String scheme = String.valueOf(uri);
                // Turns the root URI into a document URI; for example, …/root/primary becomes
                // …/document/primary, and the folder path is appended to that.
                scheme = scheme.replace("/root/", "/document/");
                // Document ids encode '/' as %2F and ':' as %3A, so the final URI reads
                // …/document/primary%3AAndroid%2Fmedia%2F…%2F.Statuses.
                String targetDirectory = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses".replace("/", "%2F");
                scheme += "%3A" + targetDirectory;
                uri = Uri.parse(scheme);
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                // Uses request code 0. The result arrives later in onActivityResult, while the
                // pager built below is already on screen.
                startActivityForResult(intent, 0);
            }
        }
        // Read before setupViewPager, which uses it to choose the path.
        fromSaved = getIntent().getBooleanExtra("isFromSaved", false);
        setupViewPager(viewPager);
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

    @Override
    protected void onResume() {
        super.onResume();

    }
}
