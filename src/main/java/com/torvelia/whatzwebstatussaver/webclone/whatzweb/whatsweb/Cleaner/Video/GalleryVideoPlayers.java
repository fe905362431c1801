/*
 * Plays one video whose path arrives in the "Vplay" intent extra, and offers share and delete
 * actions from a floating action menu. onCreate binds the views and then calls loadVideoPath,
 * which stores the path in videoPath before the VideoView starts. Share and delete both read
 * videoPath, so they rely on onCreate having run first. Back presses either go to the ad manager
 * or finish normally, depending on WebCustom.isPlaySound().
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import java.io.File;
import java.util.ArrayList;

public class GalleryVideoPlayers extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Static, so it is shared by every instance; loadVideoPath clears it first, so afterwards it
     * holds only the current video's file name.
     */
    static ArrayList<String> fileNames = new ArrayList<>();
    String videoPath;
    VideoView videoView;
    FloatingActionMenu actionMenu;
    FloatingActionButton shareButton, deleteButton;
    public GalleryVideoPlayers() {
        File sent = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/Whatsapp Video/");
    }

    private void deleteVideo() {
        Uri uri = Uri.parse(videoPath);
        File file = new File(uri.getPath());
        if (file.exists()) {
            if (file.delete()) {
                finish();
                Toast.makeText(this, "Image Deleted Successfully....", Toast.LENGTH_SHORT).show();

            } else {
                System.out.println("file not Deleted :" + uri.getPath());
            }
        }


    }

    /**
     * The file is turned into a content URI through the FileProvider registered under the given
     * authority and offered through a chooser.
     */
    private void shareVideo() {


        Uri uri = FileProvider.getUriForFile(GalleryVideoPlayers.this, "com.github.clans.fab.provider", new File(videoPath));
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video");
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * getExtras() must not be null and must contain "Vplay"; otherwise a NullPointerException ends
     * onCreate.
     */
    private String loadVideoPath() {

        fileNames.clear();

        // The full path is kept for sharing and deleting; the list holds only the file name
        String path = getIntent().getExtras().getString("Vplay");
        videoPath = path;
        // Keeps the part after the last '/': "/sdcard/Movies/clip.mp4" gives "clip.mp4". With no
        // slash, lastIndexOf is -1, so +1 gives 0 and the whole string is kept.
        fileNames.add(getIntent().getExtras().getString("Vplay").substring(getIntent().getExtras().getString("Vplay").lastIndexOf("/")+1));
        return path;
    }
    private void setupMediaController() {
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    public void onClick(View v) {
        // Both actions close the menu with animation before acting.
        int id = v.getId();
        if (id == R.id.share) {
            actionMenu.close(true);
            shareVideo();
        } else if (id == R.id.delete) {
            actionMenu.close(true);
            deleteVideo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_gallery);
        videoView = (VideoView) findViewById(R.id.myvideoview);
        actionMenu = findViewById(R.id.material_design_android_floating_action_menu);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // loadVideoPath must run here because it sets videoPath, which share and delete use later.
        videoView.setVideoPath(loadVideoPath());
        videoView.requestFocus();
        videoView.start();

        setupMediaController();
        int type = getIntent().getExtras().getInt("type");

    }

    @Override
    public void onBackPressed() {
        // When the flag is set, AdsManager takes over the back press and super is not called.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();
        }
    }
}
