/*
 * Shows GIF or MP4 items full-screen in a ViewPager, starting at the index passed in the
 * "Position" extra. The user can share or delete the item on screen from a floating action menu.
 * The pager draws its pages from GifActivity.gifList through GifPagerAdapter. Sharing and deleting
 * instead read paths from GifGridAdapter.fileModels at the tracked position, so the code relies on
 * both lists holding the same items in the same order. A successful delete removes the list entry,
 * relaunches this activity at the same index and drops the file's MediaStore image row.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Gifs;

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
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import gifs.GifGridAdapter;
import app.gallery.ImageAdapter;

public class GalleryGifViewers  extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ViewPager viewPager;
    /**
     * Index of the item acted on. It is set from the launch extra and then by onPageScrolled,
     * which reports the leftmost visible page, so once a scroll settles it equals the page on
     * screen.
     */
    int position;
    FloatingActionMenu menu;
    FloatingActionButton shareButton;
    FloatingActionButton deleteButton;


    public GalleryGifViewers() {
        ArrayList<MediaItem> fileModels = ImageAdapter.fileModels;
        File dirWP = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/Whatsapp Images/");
        File dirBS = new File(Environment.getExternalStorageDirectory() + "/Status Saver/StatusImages/");
    }

    /**
     * Reads the stored name as a URI and deletes the file at its path; a plain path such as
     * /storage/x/a.gif parses to a URI whose getPath() is that same path. If the file is already
     * gone, nothing changes, not even the list.
     */
    private void deleteImage() {
        Uri path;

        String pathCom = GifGridAdapter.fileModels.get(position).getFileName();

        path = Uri.parse((GifGridAdapter.fileModels.get(position).getFileName()));

        File fileDelete = new File(path.getPath());
        if (fileDelete.exists()) {
            if (fileDelete.delete()) {

                // The list entry goes only after the file is really deleted. The activity is then
                // relaunched at the same index and this instance is finished, so the pager is
                // rebuilt with a new adapter rather than updated in place.
                GifGridAdapter.fileModels.remove(position);
                Intent sendIntent = new Intent(GalleryGifViewers.this, GalleryGifViewers.class);
                sendIntent.putExtra("Position", position);
                startActivity(sendIntent);
                finish();
                Toast.makeText(GalleryGifViewers.this, "Image Deleted Successfully....", Toast.LENGTH_SHORT).show();
                removeFromMediaStore(new File(pathCom));
            } else {
                System.out.println("file not Deleted :" + path.getPath());

            }
        }
    }

    /**
     * Shares only the item at the current index, typed video/mp4 for names ending in .mp4 and
     * image/gif for anything else; the read grant lets the receiving app open the content URI.
     */
    private void shareImage() {
        Uri image;
        String pathCom = GifGridAdapter.fileModels.get(position).getFileName();
        // The authority is a fixed string, so the file must fall under a path that provider
        // exposes, or getUriForFile throws IllegalArgumentException.
        image = FileProvider.getUriForFile(this,
                "com.github.clans.fab.provider",
                new File(pathCom));

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(pathCom.endsWith(".mp4") ? "video/mp4" : "image/gif");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, image);
        startActivity(Intent.createChooser(share, "Share Emoji"));

    }

    /**
     * Looks up image rows whose DATA column equals the absolute path and deletes the first match
     * by its _ID. With no cursor it returns at once; with no match it only closes the cursor.
     */
    private  void removeFromMediaStore(File imagePath) {
        final String[] projection = new String[]{MediaStore.Images.Media._ID};
        final String selection = MediaStore.Images.Media.DATA + " = ?";
        final String[] selectionArgs = new String[]{imagePath.getAbsolutePath()};

        final ContentResolver contentResolver = getContentResolver();
        final Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            final long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            final Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(uri, null, null);
        }
        cursor.close();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onBackPressed() {
        // When WebCustom.isPlaySound() is true, the back press goes to AdsManager with the stored
        // back-ads preference and the default back handling is not run here.
        if(WebCustom.isPlaySound()){
            AdsManager.showBackAds(GalleryGifViewers.this, PreferencesManager.getInstance(GalleryGifViewers.this).isBackAds());
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Each action closes the menu with animation before running; delete is the last case, so
        // it needs no break.
        switch (v.getId()) {
            case R.id.share:
                menu.close(true);
                shareImage();
                break;
            case R.id.delete:
                menu.close(true);
                deleteImage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_gif_viewer);
        menu = findViewById(R.id.material_design_android_floating_action_menu);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);


        Bundle extras = getIntent().getExtras();
        // Without extras the pager gets no adapter or listener and position stays 0; Bundle.getInt
        // also gives 0 when the key is missing.
        if(extras !=null){
            position = extras.getInt("Position");
            viewPager = findViewById(R.id.view_pager);
            GifPagerAdapter adapter = new GifPagerAdapter(this);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(this);
        }
        // A tap on the menu while it is open closes it; while closed, the tap does nothing here.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.isOpened())
                {
                    menu.close(true);
                }
            }
        });
    }
}
