/*
 * Shows the image list full screen, starting at the index passed in the "Position" extra, and
 * offers share and delete for the image on screen from a floating menu. The position field is set
 * from the extra and then updated by onPageScrolled, and both actions read
 * ProfilephotoActivity.items at that index. A delete removes the file and its list entry, restarts
 * this activity at the same index and finishes the current one, so the pager is rebuilt on the
 * shorter list. The matching MediaStore row is removed after that.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.ProfilePhtos;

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

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Full-screen pager for the images. Share and delete read ProfilephotoActivity.items at the current
 * position, so position must always match the page on screen.
 */
public class ProfileImageViewers extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    int position;
    ViewPager viewPager;
    File profile_folder = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/Whatsapp Images/");
    File status_folder = new File(Environment.getExternalStorageDirectory() + "/Status Saver/StatusImages/");

    FloatingActionMenu menu;
    FloatingActionButton shareButton, deleteButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image_viewer);

        menu = findViewById(R.id.material_design_android_floating_action_menu);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);


        // Without extras the pager gets no adapter and position stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("Position");
            new StringBuilder().append(position).append("");

            viewPager = findViewById(R.id.view_pager);
            ImagePagerAdapter adapter = new ImagePagerAdapter(this);
            viewPager.setAdapter(adapter);
            // The adapter is set first so that the requested index exists. For example, Position 3
            // with five items opens the fourth image.
            viewPager.setCurrentItem(this.position);
            viewPager.addOnPageChangeListener(this);

        }
        // A tap on the menu itself only closes it, and only when it is open.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.isOpened()) {
                    menu.close(true);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Both actions close the menu before they run.
        switch (view.getId()) {
            case R.id.share:
                menu.close(true);
                shareImage();
                break;
            case R.id.delete:
                menu.close(true);
                deleteImage();
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Sets position to the page index passed in, so it follows swipes. Share and delete use
        // this value.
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
        // With sound play on, back goes to AdsManager.showBackAds, and super.onBackPressed is not
        // called on that path.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();
        }
    }

    private void deleteImage() {

        String path = ProfilephotoActivity.items.get(position).getFileName();
        // Parsing the stored absolute path as a Uri and taking getPath gives back a file path,
        // because the string has no scheme.
        Uri uri = Uri.parse(path);
        File file = new File(uri.getPath());
        // If the file is already gone, nothing changes: the list keeps the entry and the screen
        // stays as it is.
        if (file.exists()) {
            if (file.delete()) {
                // The entry is removed before the restart so that the new instance builds its
                // adapter on the shorter list. Reopening at the same index shows the next image.
                // For example, deleting index 2 of 5 reopens at 2, which was index 3 before.
                ProfilephotoActivity.items.remove(position);
                Intent intent = new Intent(ProfileImageViewers.this, ProfileImageViewers.class);
                intent.putExtra("Position", position);
                startActivity(intent);
                finish();
                Toast.makeText(this, "Image Deleted Successfully....", Toast.LENGTH_SHORT).show();
                // The MediaStore lookup uses the original path string, not the parsed one.
                removeFromMediaStore(new File(path));
            } else {
                // On a failed delete the list and pager stay unchanged, and the path is only
                // printed.
                System.out.println("file not Deleted :" + uri.getPath());
            }
        }
    }

    private void shareImage() {
        String path = ProfilephotoActivity.items.get(position).getFileName();
        // getUriForFile needs a FileProvider declared with this authority and throws
        // IllegalArgumentException otherwise.
        Uri uri = FileProvider.getUriForFile(this, "com.github.clans.fab.provider", new File(path));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        // The read grant lets the receiving app open the content URI without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    private void removeFromMediaStore(File file) {
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        // Rows are matched by a DATA column equal to the absolute path. The path is passed as a
        // selection argument, not placed into the SQL text.
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        ContentResolver contentResolver = this.getContentResolver();
        Cursor c = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (c == null) {
            return;
        }
        // Only the first matching row is deleted. If nothing matches, the method just closes the
        // cursor.
        if (c.moveToFirst()) {
            // Found the media store entry for this path; delete it
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        }
        c.close();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes directly and skips the ad path in onBackPressed.
        finish();
        return true;
    }
}
