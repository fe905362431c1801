/*
 * Mirrors the sent viewer for received images: a ViewPager backed by ReceivedImagePagerAdapter
 * shows one image per page, and the floating menu shares or deletes the image at currentPosition,
 * read from the static GalleryAdapter.fileModels list. The start index comes from the "Pos" extra,
 * both on first launch and when deleteCurrentImage relaunches the activity. Sharing and
 * media-store removal go through GalleryImageViewers' static helpers, so changes there affect both
 * viewers.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Images;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import app.gallery.GalleryAdapter;

import java.io.File;

public class GalleryRecevieImageViewers extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    com.github.clans.fab.FloatingActionMenu actionMenu;
    com.github.clans.fab.FloatingActionButton shareButton;
    com.github.clans.fab.FloatingActionButton deleteButton;

    ViewPager viewPager;

    /**
     * Index into GalleryAdapter.fileModels used by share and delete; set from "Pos", then by each
     * scroll callback.
     */
    int currentPosition;

    public GalleryRecevieImageViewers() {
        new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/Whatsapp Images/");
        new File(Environment.getExternalStorageDirectory() + "/Status Saver/StatusImages/");
    }

    /**
     * Deletes the file behind the current page, as the sent viewer does, over the received list.
     * After a delete the activity relaunches itself at the same position.
     */
    private void deleteCurrentImage() {
        String path = GalleryAdapter.fileModels.get(this.currentPosition).getFileName();
        Uri uri = Uri.parse(path);
        File file = new File(uri.getPath());
        if (file.exists()) {
            if (file.delete()) {
                GalleryAdapter.fileModels.remove(this.currentPosition);
                // The pager still shows this screen until it closes: it must see the shorter list.
                this.viewPager.getAdapter().notifyDataSetChanged();
                Intent intent = new Intent(this, GalleryRecevieImageViewers.class);
                // The key must match the "Pos" that onCreate reads; the sent viewer uses
                // "Position" instead, so the two keys are not interchangeable.
                intent.putExtra("Pos", this.currentPosition);
                startActivity(intent);
                // finish only schedules the close, so the toast and the media-store removal below
                // still run.
                finish();
                Toast.makeText(this, "Image Deleted Successfully....", Toast.LENGTH_SHORT).show();
                GalleryImageViewers.removeFromMediaStore(getContentResolver(), new File(path));
                return;
            }
            // Reached only when the file exists but delete() returns false; an absent file
            // produces no output at all.
            System.out.println("file not Deleted :" + uri.getPath());
        }
    }

    private void shareCurrentImage() {
        // Shares the current page's file through the sent viewer's static helper.
        GalleryImageViewers.shareImage(this, (GalleryAdapter.fileModels.get(this.currentPosition)).getFileName());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager passes the index of the first page currently shown, and that page becomes the
        // target of share and delete.
        this.currentPosition = position;

    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // With WebCustom.isPlaySound() true, the back press is handed to AdsManager.showBackAds
        // with the stored preference; otherwise default back handling applies.
        if (WebCustom.isPlaySound()){
            boolean showbackads = PreferencesManager.getInstance(this).isBackAds();
            AdsManager.showBackAds(this, showbackads);
        }else {
            super.onBackPressed();
        }

    }

    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                this.actionMenu.close(true);
                shareCurrentImage();
                return;
            case R.id.delete:
                this.actionMenu.close(true);
                deleteCurrentImage();
                return;
            default:
                return;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image_viewer);

        this.actionMenu = findViewById(R.id.material_design_android_floating_action_menu);
        this.shareButton = findViewById(R.id.share);
        this.deleteButton = findViewById(R.id.delete);
        this.shareButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "Pos" gives 0; when the intent has no extras at all, the pager gets no
            // adapter and viewPager stays null.
            this.currentPosition = bundle.getInt("Pos");
            new StringBuilder()
                    .append(this.currentPosition)
                    .append("");
            this.viewPager = findViewById(R.id.view_pager);
            ReceivedImagePagerAdapter secondAdapter = new ReceivedImagePagerAdapter(this);
            this.viewPager.setAdapter(secondAdapter);
            this.viewPager.setCurrentItem(this.currentPosition);
            this.viewPager.addOnPageChangeListener(this);
        }
        // Tapping the menu itself closes it if it is open.
        this.actionMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (actionMenu.isOpened()) {
                    actionMenu.close(true);
                }
            }
        });

    }
}
