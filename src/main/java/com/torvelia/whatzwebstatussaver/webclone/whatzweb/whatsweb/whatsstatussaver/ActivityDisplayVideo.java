/*
 * Plays one video from the "VIDEO_PATH" extra, treating it as a file path up to Android Q and as a
 * content URI above Q. A MediaController provides the playback controls. A play button overlay
 * hides once the media is prepared or when it is tapped, and reappears when playback ends.
 * Playback pauses in onPause, and back presses may go through the back-ad path.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityDisplayVideo extends AppCompatActivity {

    private static final String TAG = ActivityDisplayVideo.class.getSimpleName();
    private VideoView videoView;
    /**
     * Replaced by the extra in initViews and again in onCreate; it becomes null if the extra is
     * absent.
     */
    private String videoPath = "";
    private ImageView playButton;

    /**
     * Initializes all views and it's components
     */
    private void initViews() {
        videoView = findViewById(R.id.videoView);
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        playButton = findViewById(R.id.adv_img_Play);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_video);
        initViews();
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            videoView.setVideoPath(videoPath);
        } else {
            Uri videoUriObject = Uri.parse(videoPath);
            videoView.setVideoURI(videoUriObject);
        }
        MediaController mediaController = new MediaController(this);
        // Positions the controller bar relative to the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playButton.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Showing the button again at the end lets the user replay the video.
                playButton.setVisibility(View.VISIBLE);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setVisibility(View.GONE);
                videoView.start();
            }
        });
        // VideoView keeps this start request and begins playback once the media is prepared.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing in this class resumes playback when the activity returns; the user restarts it
        // from the controller.
        videoView.pause();
    }
}
