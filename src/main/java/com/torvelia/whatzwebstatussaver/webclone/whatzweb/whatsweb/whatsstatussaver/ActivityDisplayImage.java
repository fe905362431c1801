/*
 * Shows a swipeable pager of status images and acts on whichever page is current. onCreate reads
 * the path list, start index and saved flag from the intent, and sets the title from the current
 * file name. It also schedules the toolbar and bottom bar to hide after five seconds, and reload()
 * toggles those bars and restarts that timer. onClick sends each button to download, share or
 * repost, passing imagePaths at viewPager's current index. Each path is a plain file path on
 * Android Q and below and a content URI string above Q, and the download and share code branch on
 * that.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.statussaver.ImagePagerAdapter;
import app.statussaver.Refreshable;
import app.statussaver.UriPathResolver;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import androidx.documentfile.provider.DocumentFile;

public class ActivityDisplayImage extends AppCompatActivity implements Refreshable, View.OnClickListener {

    private Activity activity;
    private ViewPager viewPager;
    /**
     * Set from the "paths" extra. It is null when the extra is missing, which the title code
     * checks before indexing.
     */
    private ArrayList<String> imagePaths;
    /**
     * Start index from the "pos" extra, 0 by default. It must be below imagePaths.size(), or the
     * title lookup in onCreate throws.
     */
    private int position;

    private ConstraintLayout toolbarLayout;
    private ConstraintLayout bottomLayout;

    private Toolbar toolbar;
    private TextView titleText;
    private LinearLayout downloadButton;
    private LinearLayout shareButton;
    private LinearLayout repostButton;
    private ImageView backButton;

    /**
     * Created in onCreate on the main thread, so hideRunnable runs on the UI thread and may change
     * view visibility.
     */
    private Handler hideHandler;
    private Runnable hideRunnable;
    /**
     * Set from the "isFromSaved" extra. When true, the download button is hidden and shareImage
     * treats every path as a plain file on all SDK levels.
     */
    private boolean fromSaved = false;

    /**
     * Must run after setContentView, because before that findViewById returns null for every id.
     */
    private void initViews() {
        activity = this;
        viewPager = findViewById(R.id.adi_vp_Images);
        toolbarLayout = findViewById(R.id.adi_cl_Toolbar);
        bottomLayout = findViewById(R.id.adi_cl_Bottom);
        toolbar = findViewById(R.id.adi_tb_Toolbar);
        titleText = findViewById(R.id.adi_tv_Title);
        downloadButton = findViewById(R.id.adi_ll_Download);
        shareButton = findViewById(R.id.adi_ll_Share);
        repostButton = findViewById(R.id.adi_ll_Repost);
        backButton = findViewById(R.id.adi_img_Back);
    }

    /**
     * Up to Android Q, imagePath is a plain file path and is copied as-is. Above Q it is a content
     * URI, so it is decoded to a Bitmap and re-encoded. Both branches write into Downloads/Whats
     * Web Scan/Story Saver. The success toast appears only on success; a failed copy up to Q
     * says so, and a failed write above Q removes its partial file.
     */
    public void downloadImage(Context context, String imagePath) {


        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            File sourceFile = new File(imagePath);
            File downLoadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // This is the same folder ActivitySavedWhatsappStatus lists, so downloaded images
            // appear there.
            File outputFolder = new File(downLoadFolder.getAbsolutePath() + "/" + "Whats Web Scan/Story Saver");
            if (!outputFolder.exists()) {
                // mkdirs also creates any missing parent folders, such as the "Whats Web Scan"
                // level.
                outputFolder.mkdirs();
            }

            // The copy keeps the source name behind a prefix, so /x/abc.jpg becomes Story
            // Saver/IMG_STATUS_abc.jpg. Downloading the same status twice therefore targets the
            // same destination file.
            File destFile = new File(outputFolder + File.separator + "IMG_STATUS_" + sourceFile.getName());
            try {
                boolean copied = WebCustom.copyFile(sourceFile, destFile);
                if (copied) {
                    Toast.makeText(context, "Download successfully...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                }
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;


        } else {

            // Above Q the entry is a content URI string, not a file path, so the image is read
            // through the content resolver.
            Uri imageUri = Uri.parse(imagePath);
            try {
                // Decodes the whole image into memory. An IOException here jumps to the outer
                // catch before any file is created.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
                // The name comes from the current time in milliseconds, so each download of the
                // same image makes a new file, always with a .jpg extension.
                String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                File downLoadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File outputFolder = new File(downLoadFolder.getAbsolutePath() + "/" + "Whats Web Scan/Story Saver");
                if (!outputFolder.exists()) {
                    outputFolder.mkdirs();
                }
                File destFile = new File(outputFolder + File.separator + fileName);

                // This delete is reached only when two downloads land in the same millisecond and
                // produce the same name.
                if (destFile.exists()) {
                    destFile.delete();
                }

                // try-with-resources closes the stream even when compress or flush throws.
                try (FileOutputStream out = new FileOutputStream(destFile)) {
                    // Re-encodes the image as JPEG at quality 90 whatever the source format was,
                    // which matches the .jpg name.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    Toast.makeText(activity, "Download successfully...", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    destFile.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the image straight to the app package set below. An ActivityNotFoundException means
     * that package is not installed, and the user sees a toast instead.
     */
    public void repostImage(String imagePath) {

        // A leading '/' marks a file path, which is wrapped in a content URI from the app's
        // FileProvider authority. Any other string is parsed as an existing URI.
        Uri imageUri = imagePath.startsWith("/") ? FileProvider.getUriForFile(activity, "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.provider", new File(imagePath)) : Uri.parse(imagePath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("*/*");
        // Lets the receiving app read the content URI placed in EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Turns the path into a shareable URI in one of three ways. Saved items, and any path up to Q,
     * are files wrapped by the FileProvider. Above Q, the content URI is first resolved to a file
     * path by UriPathResolver and then wrapped the same way.
     */
    public void shareImage(Context context, String imagePath) {

        if (fromSaved) {

            Uri photoURI = FileProvider.getUriForFile(context,
                                                      "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.provider",
                                                      new File(imagePath));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            startActivity(shareIntent);

        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // Above Q the content URI is resolved to a real file so that the same FileProvider
                // authority can serve it.
                DocumentFile documentFile = DocumentFile.fromSingleUri(context,
                                                              Uri.parse(imagePath));
                File actualFile = new File(UriPathResolver.getPath(context, documentFile.getUri()));
                Uri photoURI = FileProvider.getUriForFile(context, "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.provider", actualFile);
                if (!imagePath.isEmpty() && !imagePath.equals("")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    // Only this branch shows a chooser titled "Share image using"; the other two
                    // branches start ACTION_SEND directly.
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));

                }
            } else {
                Uri photoURI = FileProvider.getUriForFile(context,
                                                          "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.provider",
                                                          new File(imagePath));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.setType("*/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(shareIntent);

            }
        }

    }

    @Override
    public void onBackPressed() {
        // When the flag is on, the back-ad call takes the place of super.onBackPressed, so whether
        // the activity closes is left to AdsManager.showBackAds.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.adi_img_Back:
                onBackPressed();
                break;

            case R.id.adi_ll_Download:
                // The pager's current item picks the path, not the starting position, so each
                // action follows the user's swipes.
                downloadImage(activity, imagePaths.get(viewPager.getCurrentItem()));
                break;

            case R.id.adi_ll_Share:
                shareImage(activity, imagePaths.get(viewPager.getCurrentItem()));
                break;

            case R.id.adi_ll_Repost:
                repostImage(imagePaths.get(viewPager.getCurrentItem()));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        initViews();
        setSupportActionBar(toolbar);
        imagePaths = getIntent().getStringArrayListExtra("paths");
        position = getIntent().getIntExtra("pos", 0);
        fromSaved = getIntent().getBooleanExtra("isFromSaved", false);

        if (fromSaved) {
            // Saved items already sit in the download folder, so the download button is hidden for
            // them.
            downloadButton.setVisibility(View.GONE);
        }

        if (imagePaths != null && imagePaths.size() != 0) {
            File imagePathFile = new File(imagePaths.get(position));


            // Content URI names hold encoded '/' characters as %2F, and the title keeps only the
            // text after the last one. For example, primary%3ADCIM%2Fabc.jpg gives abc.jpg, where
            // the +3 skips the "%2F" itself.
            if (imagePathFile.getName().contains("%2F")) {
                titleText.setText(imagePathFile.getName().substring(imagePathFile.getName().lastIndexOf("%2F") + 3));
            } else {
                titleText.setText(imagePathFile.getName());
            }
        }

        // The activity is passed as the third argument; it implements Refreshable, whose reload()
        // toggles the bars.
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imagePaths, this);
        viewPager.setAdapter(pagerAdapter);
        // The page listener is attached only further down, so this jump fires no title update; the
        // title set above covers the start page.
        viewPager.setCurrentItem(position);

        hideHandler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // This check makes the timer do nothing when the user has already hidden the bars.
                if (toolbarLayout.getVisibility() == View.VISIBLE) {
                    toolbarLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        };
        // The bars hide 5000 ms after the screen opens, unless reload() cancels or restarts the
        // timer first.
        hideHandler.postDelayed(hideRunnable, 5000);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Applies the same %2F title rule as onCreate to each newly selected page.
                if (imagePaths != null && imagePaths.size() != 0) {
                    File imagePathFile = new File(imagePaths.get(pos));
                    if (imagePathFile.getName().contains("%2F")) {
                        titleText.setText(imagePathFile.getName().substring(imagePathFile.getName()
                                                                                   .lastIndexOf("%2F") + 3));
                    } else {
                        titleText.setText(imagePathFile.getName());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // All four buttons share this activity's onClick, which tells them apart by view id.
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        repostButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    /**
     * Toggles both bars. Hiding them cancels the pending timer, and showing them restarts it so
     * they hide again 5000 ms later. Calling removeCallbacks before postDelayed keeps at most one
     * hide queued.
     */
    @Override
    public void reload() {

        if (toolbarLayout.getVisibility() == View.VISIBLE) {
            toolbarLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            hideHandler.removeCallbacks(hideRunnable);
        } else {
            toolbarLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 5000);
        }


    }

}
