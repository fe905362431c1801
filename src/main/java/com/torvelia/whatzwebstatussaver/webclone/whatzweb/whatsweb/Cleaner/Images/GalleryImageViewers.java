/*
 * Shows the sent images one per page in a ViewPager and lets the user share or delete the image on
 * the current page through a floating action menu. onCreate reads the start index from the
 * "Position" extra, builds a SentImagePagerAdapter and registers this activity as the page-change
 * listener. onPageScrolled then keeps currentPosition in step with the pager. Share and delete
 * both read the item at currentPosition from the static ImageAdapter.fileModels list. The two
 * static helpers, one for sharing and one for media-store removal, are also called by
 * GalleryRecevieImageViewers, so a change to either affects both viewers.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Images;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import app.gallery.ImageAdapter;

import java.io.File;

public class GalleryImageViewers extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    com.github.clans.fab.FloatingActionMenu actionMenu;
    com.github.clans.fab.FloatingActionButton shareButton;
    com.github.clans.fab.FloatingActionButton deleteButton;
    ViewPager viewPager;
    /**
     * Index into ImageAdapter.fileModels of the item that share and delete act on; set from the
     * launch extra, then by each scroll callback.
     */
    int currentPosition;

    public GalleryImageViewers() {
        new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/Whatsapp Images/");
        new File(Environment.getExternalStorageDirectory() + "/Status Saver/StatusImages/");
    }

    /**
     * Deletes the file behind the current page, removes its list entry and relaunches this
     * activity at the same index. For example, deleting index 2 of 5 reopens on index 2, which now
     * holds what was index 3. The stored name is read through Uri.parse and getPath before it is
     * opened as a file. Nothing happens when the file is absent, and a failed delete only prints
     * to standard output.
     */
    private void deleteCurrentImage() {
        String path = ImageAdapter.fileModels.get(this.currentPosition).getFileName();
        Uri uri = Uri.parse(path);
        File file = new File(uri.getPath());
        if (file.exists()) {
            if (file.delete()) {
                ImageAdapter.fileModels.remove(this.currentPosition);
                // The pager still shows this screen until it closes: it must see the shorter list.
                this.viewPager.getAdapter().notifyDataSetChanged();
                Intent intent = new Intent(this, GalleryImageViewers.class);
                intent.putExtra("Position", this.currentPosition);
                // The new instance opens at the same index; ViewPager clamps an index past its
                // last page to the last page, as happens after deleting the final image.
                startActivity(intent);
                finish();
                Toast.makeText(this, "Image Deleted Successfully....", Toast.LENGTH_SHORT).show();
                // Still runs after finish(), because finish only schedules the close; the lookup
                // uses the raw stored name as the path.
                removeFromMediaStore(getContentResolver(), new File(path));
                return;
            }
            System.out.println("file not Deleted :" + uri.getPath());
        }
    }

    /**
     * Shares the image on the current page through shareImage.
     */
    private void shareCurrentImage() {
        shareImage(this, (ImageAdapter.fileModels.get(this.currentPosition)).getFileName());
    }

    /** Shares one image file; the received viewer shares through it too. */
    static void shareImage(Activity activity, String path) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this provider authority; the chooser asks for a target app on every
        // share.
        Uri uri = FileProvider.getUriForFile(activity, "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.provider", new File(path));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        activity.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    // Removes the deleted file's entry from the media store; the received viewer removes through it too.
    static void removeFromMediaStore(ContentResolver contentResolver, File deleteFileObj) {
        long id;
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        // Matches rows whose stored file path (the DATA column) equals the file's absolute path;
        // only the first matching row's _ID is used.
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{deleteFileObj.getAbsolutePath()};
        final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final Cursor c = contentResolver.query(contentUri, projection, selection, selectionArgs, null);
        try {
            if (c.moveToFirst()) {
                id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                // Deleting through the row's own content URI removes just that entry; when no row
                // matches, nothing is deleted.
                contentResolver.delete(ContentUris.withAppendedId(contentUri, id), null, null);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading the id throws.
            c.close();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager passes the index of the first page currently shown, and share and delete then
        // use that page.
        this.currentPosition = position;

    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // When WebCustom.isPlaySound() is true, the back press goes to AdsManager.showBackAds with
        // the stored back-ads preference instead of the default handling; otherwise the activity
        // finishes as usual.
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
            // getInt returns 0 when the extra is missing, so the viewer then starts on the first
            // page; without any extras the pager gets no adapter and viewPager stays null.
            this.currentPosition = bundle.getInt("Position");
            new StringBuilder()
                    .append(this.currentPosition)
                    .append("");
            this.viewPager = findViewById(R.id.view_pager);
            SentImagePagerAdapter secondAdapter = new SentImagePagerAdapter(this);
            this.viewPager.setAdapter(secondAdapter);
            this.viewPager.setCurrentItem(this.currentPosition);
            this.viewPager.addOnPageChangeListener(this);
        }
        // Tapping the menu itself closes it when it is open.
        this.actionMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (actionMenu.isOpened()) {
                    actionMenu.close(true);
                }
            }
        });

    }
}
