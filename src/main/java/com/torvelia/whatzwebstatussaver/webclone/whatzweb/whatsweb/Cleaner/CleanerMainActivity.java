/*
 * Builds a storage dashboard for WhatsApp media folders on external storage and lets the user open
 * a screen per category or delete files. onCreate requests permissions, binds the views, fills
 * every category row and the total row by listing folders directly, and then re-sets all captions
 * through a locale-specific context. Each row's file count and byte size come from countFiles and
 * sizeOfFiles, which list only the direct contents of one folder, so each "Sent" subfolder is
 * scanned as a separate path. The database card and the delete-all button open confirmation
 * dialogs that delete folders through deleteRecursive or deleteMediaFolder. The app cache
 * directory is cleared whenever the activity is destroyed.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Audios.AudiosActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Documents.DocumentsActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Gifs.GifActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Images.Galleryimage;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.ProfilePhtos.ProfilephotoActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Video.VideoActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Voices.VoiceActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Wallpaper.WallpapersActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import java.io.File;

import helpers.LocaleHelper;

/**
 * Holds one row of views per media category plus a total row; every number shown is computed once
 * in onCreate from the folder paths below.
 */
public class CleanerMainActivity extends AppCompatActivity {

    // UI References
    public static TextView titleLabel, imageTitle, videoTitle, databaseTitle, audioTitle, voiceTitle, docTitle,
            gifTitle, profileTitle, wallpaperTitle;
    /**
     * Tappable category rows; each opens that category's screen in onCreate, except the database
     * row, which opens a delete confirmation instead.
     */
    ConstraintLayout imageCard, videoCard, databaseCard, audioCard, voiceCard, documentCard;
    ConstraintLayout gifCard, profileCard, wallpaperCard;
    /**
     * Caption views for "files"; the update methods set them with default resources and
     * localizeLabels sets them again with localized strings.
     */
    TextView imageFilesLabel, videoFilesLabel, databaseFilesLabel, audioFilesLabel, voiceFilesLabel, docFilesLabel;
    TextView gifFilesLabel, profileFilesLabel, wallpaperFilesLabel;
    /**
     * Caption views for "size", set twice in the same way as the file captions above.
     */
    TextView imageSizeLabel, videoSizeLabel, databaseSizeLabel, audioSizeLabel, voiceSizeLabel, docSizeLabel;
    TextView gifSizeLabel, profileSizeLabel, wallpaperSizeLabel;
    /**
     * Value views filled by the update methods, counts as "  N" and sizes as "  X.XX MB".
     */
    TextView imageCount, imageSize, videoCount, videoSize, databaseCount, databaseSize;
    TextView audioCount, audioSize, voiceCount, voiceSize, docCount, docSize;
    TextView gifCount, gifSize, profileCount, profileSize, wallpaperCount, wallpaperSize;
    /**
     * Total row: the caption views plus the summed count and size written by updateTotalStats.
     */
    TextView totalFilesLabel, totalSizeLabel, totalFileCount, totalSizeText;
    /**
     * Opens the confirmation that deletes the whole mediaDir tree.
     */
    Button deleteAllButton;

    // WhatsApp directory paths
    String imagesDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Images";
    /**
     * Sent paths are needed because countFiles and sizeOfFiles do not descend, so a parent scan
     * alone skips them; java.io.File drops a trailing slash, so paths with and without one name
     * the same folder.
     */
    String imagesSentDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Images/Sent";
    String videoDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Video/";
    String videoSentDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Video/Sent";
    String audioDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Audio/";
    String audioSentDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Audio/Sent";
    String voiceNotesDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Voice Notes/";
    String documentsDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Documents/";
    String documentsSentDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Documents/Sent";
    String gifsDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Animated Gifs/";
    String gifsSentDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Animated Gifs/Sent";
    String profilePhotosDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Profile Photos/";
    String wallpapersDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WallPaper/";
    /**
     * Used by updateDatabaseStats, by updateTotalStats and as the target of the database delete
     * dialog.
     */
    String databasesDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Databases/";
    /**
     * Parent of every Media path above but not of databasesDir, so the delete-all action leaves
     * the Databases folder in place.
     */
    String mediaDir = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/";

    /**
     * Update language based on selected locale
     */
    private void localizeLabels() {

        // The activity is the fallback context, so if setLocale throws, the strings below still
        // come from the activity's default resources.
        Context contextPass = CleanerMainActivity.this;
        new StringBuilder().append("languages").append(WebCustom.getLang());

        try {
            // The context returned here is the one whose resources supply every string set below.
            contextPass = LocaleHelper.setLocale(CleanerMainActivity.this, WebCustom.getLang());
        } catch (Exception e) {
            e.printStackTrace();
        }

        contextPass.getResources();


        // Each caption is set again here, replacing the text the update methods wrote through the
        // activity's own resources.
        imageFilesLabel.setText(contextPass.getResources().getString(R.string.files));
        videoFilesLabel.setText(contextPass.getResources().getString(R.string.files));
        databaseFilesLabel.setText(contextPass.getResources().getString(R.string.files));
        audioFilesLabel.setText(contextPass.getResources().getString(R.string.files));
        voiceFilesLabel.setText(contextPass.getResources().getString(R.string.files));
        docFilesLabel.setText(contextPass.getResources().getString(R.string.files));
        gifFilesLabel.setText(contextPass.getResources().getString(R.string.files));
        profileFilesLabel.setText(contextPass.getResources().getString(R.string.files));
        wallpaperFilesLabel.setText(contextPass.getResources().getString(R.string.files));

        // The total row uses the filefound string where category rows use files.
        totalFilesLabel.setText(contextPass.getResources().getString(R.string.filefound));

        imageSizeLabel.setText(contextPass.getResources().getString(R.string.size));
        videoSizeLabel.setText(contextPass.getResources().getString(R.string.size));
        databaseSizeLabel.setText(contextPass.getResources().getString(R.string.size));
        audioSizeLabel.setText(contextPass.getResources().getString(R.string.size));
        voiceSizeLabel.setText(contextPass.getResources().getString(R.string.size));
        docSizeLabel.setText(contextPass.getResources().getString(R.string.size));
        gifSizeLabel.setText(contextPass.getResources().getString(R.string.size));
        profileSizeLabel.setText(contextPass.getResources().getString(R.string.size));
        wallpaperSizeLabel.setText(contextPass.getResources().getString(R.string.size));
        totalSizeLabel.setText(contextPass.getResources().getString(R.string.size));

        // Titles are static fields, so they must already be bound by findViews or these calls fail
        // on null.
        titleLabel.setText(contextPass.getResources().getString(R.string.whatscleaner));
        imageTitle.setText(contextPass.getResources().getString(R.string.image));
        videoTitle.setText(contextPass.getResources().getString(R.string.video));
        databaseTitle.setText(contextPass.getResources().getString(R.string.database));
        audioTitle.setText(contextPass.getResources().getString(R.string.audio));
        voiceTitle.setText(contextPass.getResources().getString(R.string.voice));
        docTitle.setText(contextPass.getResources().getString(R.string.documents));
        gifTitle.setText(contextPass.getResources().getString(R.string.gifs));
        profileTitle.setText(contextPass.getResources().getString(R.string.profilephoto));
        wallpaperTitle.setText(contextPass.getResources().getString(R.string.wallpaper));

    }

    /**
     * Show dialog to delete database files
     */
    private void showDeleteDatabaseDialog() {
        // YES removes databasesDir and everything under it; the boolean result is dropped, and the
        // on-screen counts are not recomputed because loadAllStats runs only from onCreate.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Are you sure You want to delete database?");

        dialog.setPositiveButton("YES",
                (dialogInterface, i) -> deleteRecursive(new File(databasesDir)));

        // NO only dismisses the dialog.
        dialog.setNegativeButton("NO",
                (dialogInterface, i) -> {
                });

        dialog.show();
    }

    /**
     * Initialize UI references
     */
    private void findViews() {

        // Every view field is null until this method runs, so it must precede loadAllStats and
        // localizeLabels.
        deleteAllButton = findViewById(R.id.alldelete);

        // Static fields are shared by all instances of this class, so the last created instance's
        // views are the ones held here.
        titleLabel = findViewById(R.id.titleWhatscleaner);
        imageTitle = findViewById(R.id.imageti);
        videoTitle = findViewById(R.id.videoti);
        databaseTitle = findViewById(R.id.databaseti);
        audioTitle = findViewById(R.id.audioti);
        voiceTitle = findViewById(R.id.voiceti);
        docTitle = findViewById(R.id.docti);
        gifTitle = findViewById(R.id.gifti);
        profileTitle = findViewById(R.id.profileti);
        wallpaperTitle = findViewById(R.id.wallpaperti);

        imageCard = findViewById(R.id.gimage);
        videoCard = findViewById(R.id.gvideo);
        databaseCard = findViewById(R.id.gdatabase);
        audioCard = findViewById(R.id.gaudio);
        voiceCard = findViewById(R.id.gvoice);
        documentCard = findViewById(R.id.gdocument);
        gifCard = findViewById(R.id.gif);
        profileCard = findViewById(R.id.gprofile);
        wallpaperCard = findViewById(R.id.gwallpaper);

        // Count value views; the matching size views follow, and both are written only by the
        // update methods.
        imageCount = findViewById(R.id.rom1);
        videoCount = findViewById(R.id.romvi);
        databaseCount = findViewById(R.id.romda);
        voiceCount = findViewById(R.id.romvoi);
        audioCount = findViewById(R.id.romaudsi);
        docCount = findViewById(R.id.romdoc);
        gifCount = findViewById(R.id.romgif);
        profileCount = findViewById(R.id.rompro);
        wallpaperCount = findViewById(R.id.romwall);

        totalFileCount = findViewById(R.id.totalfilefound);

        imageSize = findViewById(R.id.romsize);
        videoSize = findViewById(R.id.romvisize);
        databaseSize = findViewById(R.id.romdasize);
        audioSize = findViewById(R.id.romaudsize);
        voiceSize = findViewById(R.id.romvoisize);
        docSize = findViewById(R.id.romdocsize);
        gifSize = findViewById(R.id.romgifsize);
        profileSize = findViewById(R.id.romprofilesize);
        wallpaperSize = findViewById(R.id.romwallsize);

        totalSizeText = findViewById(R.id.totalcount);

        // Caption pairs per category: the files caption first, then the size caption.
        imageFilesLabel = findViewById(R.id.filessize);
        imageSizeLabel = findViewById(R.id.imagesize);

        videoFilesLabel = findViewById(R.id.videofile);
        videoSizeLabel = findViewById(R.id.videoimgsize);

        databaseFilesLabel = findViewById(R.id.databasefile);
        databaseSizeLabel = findViewById(R.id.databaseimgsize);

        audioFilesLabel = findViewById(R.id.audiofile);
        audioSizeLabel = findViewById(R.id.audiosize);

        voiceFilesLabel = findViewById(R.id.voicefile);
        voiceSizeLabel = findViewById(R.id.voicesize);

        docFilesLabel = findViewById(R.id.docfile);
        docSizeLabel = findViewById(R.id.docsize);

        gifFilesLabel = findViewById(R.id.giffile);
        gifSizeLabel = findViewById(R.id.gifsize);

        profileFilesLabel = findViewById(R.id.profilefile);
        profileSizeLabel = findViewById(R.id.profilesize);

        wallpaperFilesLabel = findViewById(R.id.wallpaperfile);
        wallpaperSizeLabel = findViewById(R.id.wallpapersize);

        // Captions for the total row, written by updateTotalStats and again by localizeLabels.
        totalFilesLabel = findViewById(R.id.totalfile);
        totalSizeLabel = findViewById(R.id.totalsize);
    }

    /**
     * Load and update statistics for all categories
     */
    private void loadAllStats() {
        // Each update lists its folders again, so a folder such as imagesDir is listed four times:
        // twice by the total and twice by the image row.
        updateTotalStats();
        updateImageStats();
        updateVideoStats();
        updateDatabaseStats();
        updateAudioStats();
        updateVoiceStats();
        updateDocumentStats();
        updateGifStats();
        updateProfileStats();
        updateWallpaperStats();
    }

    /**
     * Clear app cache
     */
    public static void clearCache(Context context) {
        // The cache directory itself is removed along with its contents, since deleteRecursive
        // deletes its argument last.
        try {
            File dir = context.getCacheDir();
            // Any exception thrown here is printed and otherwise ignored.
            deleteRecursive(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursive delete for directories and files
     * @param fileOrDirectory Target
     * @return true if successful
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        // Depth-first: children go before their parent because File.delete fails on a non-empty
        // directory.
        try {
            if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
                String[] children = fileOrDirectory.list();
                // For dir holding a.txt and sub/b.txt, this deletes a.txt, then b.txt, then sub,
                // then dir; the first child that fails stops the loop with false and leaves the
                // rest.
                for (int i = 0; i < children.length; i++) {
                    if (!deleteRecursive(new File(fileOrDirectory, children[i])))
                        return false;
                }
            }
        } catch (Exception e) {
            // After an exception here, deleting the directory itself is still tried, and it fails
            // if the directory is not empty.
            e.printStackTrace();
        }
        // For a plain file this line is the whole operation; for a directory it runs only after
        // every child has been deleted.
        return fileOrDirectory.delete();
    }

    /**
     * Delete a folder together with everything inside it
     */
    public static boolean deleteMediaFolder(File dir) {
        // Same walk as deleteRecursive on the top level, but with no catch here, so exceptions
        // reach the caller, which is the delete-all dialog's try block.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                if (!deleteRecursive(new File(dir, child)))
                    return false;
            }
        }
        // The folder itself is deleted last, so a successful call leaves no trace of mediaDir.
        return dir.delete();
    }

    private void checkPermissions() {
        // A value other than 0 (PackageManager.PERMISSION_GRANTED) means not granted; if any one
        // of the seven is missing, all seven are requested together with request code 0.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != 0) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != 0) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER) != 0) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != 0) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) != 0)) {

            // Activity.requestPermissions exists only from API 23, so nothing is requested below
            // it; the request is asynchronous, so onCreate goes on to scan folders before the user
            // answers.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.SET_WALLPAPER,
                        Manifest.permission.INTERNET,
                        Manifest.permission.SYSTEM_ALERT_WINDOW
                }, 0);
            }
        }
    }
    /**
     * Counts only regular files directly inside the folder and never descends into subfolders. A
     * parent scan therefore leaves out its "Sent" folder, so callers add that folder separately. A
     * file named ".nomedia", in any letter case, is not counted. A missing folder counts as empty.
     */
    private long countFiles(String directoryPath) {
        File folder = new File(directoryPath);
        long totalFiles = 0;
        // Checked before listing so a missing path returns 0 instead of iterating.
        if (!folder.isDirectory()) return 0;
        for (File file : folder.listFiles()) {
            if (file.isFile()) {
                if (!file.getName().equalsIgnoreCase(".nomedia"))
                    totalFiles++;
            }
        }
        return totalFiles;
    }

    /**
     * Same rules as countFiles, summing File.length in bytes; files of 1,048,576 and 524,288 bytes
     * plus a .nomedia file give 1,572,864 bytes.
     */
    private long sizeOfFiles(String directoryPath) {
        File folder = new File(directoryPath);
        long totalSize = 0;
        if (!folder.isDirectory()) return 0;
        for (File file : folder.listFiles()) {
            if (file.isFile()) {
                if (!file.getName().equalsIgnoreCase(".nomedia"))
                    totalSize += file.length();
            }
        }
        return totalSize;
    }


    /**
     * Size display divides bytes by 1024 twice with two decimals: 5,242,880 bytes shows as "  5.00
     * MB"; String.format uses the default locale, so the decimal mark can be a comma.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void updateWallpaperStats() {
        try {
            // Wallpapers have no Sent folder, so one directory gives both numbers.
            long size = sizeOfFiles(wallpapersDir);
            wallpaperFilesLabel.setText(getResources().getString(R.string.files));
            long count = countFiles(wallpapersDir);
            wallpaperCount.setText("  " + count);
            wallpaperSizeLabel.setText(getResources().getString(R.string.size));
            wallpaperSize.setText("  " + String.format("%.2f", size / 1024.0 / 1024.0) + " MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With the flag set, back goes to AdsManager.showBackAds with the stored preference, and
        // this branch never calls super.onBackPressed itself.
        if (WebCustom.isPlaySound()) {
            PreferencesManager prefs = PreferencesManager.getInstance(CleanerMainActivity.this);
            Boolean showBackAds = prefs.isBackAds();
            AdsManager.showBackAds(CleanerMainActivity.this, showBackAds);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, including the banner container
        // below.
        setContentView(R.layout.activity_cleaner_main);

        // The banner is requested only when WebCustom.isPlaySound is true.
        if (WebCustom.isPlaySound()) {
            AdsManager adsManager = AdsManager.getInstance(CleanerMainActivity.this);
            adsManager.showBannerAd((ViewGroup) findViewById(R.id.banner_container),
                    AdsManager.admobBanner1Id, AdsManager.fbBanner1Id);
        }

        // Order matters: views are bound before stats fill them, and localizeLabels runs last so
        // its localized captions replace those the stats methods set.
        checkPermissions();
        findViews();
        loadAllStats();
        localizeLabels();

        // Click listeners for various folders
        imageCard.setOnClickListener(v -> startActivity(new Intent(CleanerMainActivity.this, Galleryimage.class)));
        videoCard.setOnClickListener(v -> startActivity(new Intent(CleanerMainActivity.this, VideoActivity.class)));
        // The database row deletes instead of browsing, through a confirmation dialog.
        databaseCard.setOnClickListener(v -> showDeleteDatabaseDialog());
        audioCard.setOnClickListener(v -> startActivity(new Intent(CleanerMainActivity.this, AudiosActivity.class)));
        voiceCard.setOnClickListener(v -> startActivity(new Intent(CleanerMainActivity.this, VoiceActivity.class)));
        documentCard.setOnClickListener(v -> startActivity(new Intent(CleanerMainActivity.this, DocumentsActivity.class)));
        gifCard.setOnClickListener(v -> startActivity(new Intent(CleanerMainActivity.this, GifActivity.class)));
        profileCard.setOnClickListener(v -> startActivity(new Intent(CleanerMainActivity.this, ProfilephotoActivity.class)));
        wallpaperCard.setOnClickListener(v -> startActivity(new Intent(CleanerMainActivity.this, WallpapersActivity.class)));

        // Delete all button
        deleteAllButton.setOnClickListener(view -> {
            // YES deletes the entire mediaDir tree, every category except Databases; exceptions
            // are printed, and the counts on screen are not recomputed.
            AlertDialog.Builder dialog = new AlertDialog.Builder(CleanerMainActivity.this);
            dialog.setMessage("Are you sure to all WhatsApp media delete??");
            dialog.setPositiveButton("YES", (dialogInterface, i) -> {
                try {
                    File dir = new File(mediaDir);
                    deleteMediaFolder(dir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            dialog.setNegativeButton("NO", (dialogInterface, i) -> {});
            dialog.show();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including one caused by a configuration change, and removes the
        // cache directory itself too.
        clearCache(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, the up button included, is treated as back, and true marks the event as
        // consumed.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        // Only the superclass call runs, so returning from a category screen does not refresh the
        // counts.
        super.onResume();
    }

    /**
     * Update total audio stats (including sent)
     */
    public void updateAudioStats() {
        // Both sizes are read before any text is set, and the counts use the same folders. A
        // missing folder counts as empty, so the row and the total still show.
        try {
            long size = sizeOfFiles(audioDir);
            long sizeSent = sizeOfFiles(audioSentDir);
            long totalSize = size + 0L + sizeSent;

            audioFilesLabel.setText(getResources().getString(R.string.files));
            long count = countFiles(audioDir);
            long countSent = countFiles(audioSentDir);
            audioCount.setText("  " + (count + 0 + countSent));
            audioSizeLabel.setText(getResources().getString(R.string.size));
            audioSize.setText("  " + String.format("%.2f", totalSize / 1024.0 / 1024.0) + " MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDatabaseStats() {
        try {
            // Only direct files of the Databases folder are counted; it has no Sent path here.
            long size = sizeOfFiles(databasesDir);
            long totalSize = size + 0L;
            databaseFilesLabel.setText(getResources().getString(R.string.files));
            long count = countFiles(databasesDir);
            databaseCount.setText("  " + (count + 0));
            databaseSizeLabel.setText(getResources().getString(R.string.size));
            databaseSize.setText("  " + String.format("%.2f", totalSize / 1024.0 / 1024.0) + " MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDocumentStats() {
        try {
            // Documents combine the parent folder and its Sent folder, as images, videos, audio
            // and GIFs do.
            long size = sizeOfFiles(documentsDir);
            long sizeSent = sizeOfFiles(documentsSentDir);
            long totalSize = size + 0L + sizeSent;

            docFilesLabel.setText(getResources().getString(R.string.files));
            long count = countFiles(documentsDir);
            long countSent = countFiles(documentsSentDir);
            docCount.setText("  " + (count + 0 + countSent));
            docSizeLabel.setText(getResources().getString(R.string.size));
            docSize.setText("  " + String.format("%.2f", totalSize / 1024.0 / 1024.0) + " MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateGifStats() {
        try {
            // Two folders per GIF row: 3 files in the parent and 2 in Sent show as "  5".
            long size = sizeOfFiles(gifsDir);
            long sizeSent = sizeOfFiles(gifsSentDir);
            long totalSize = size + 0L + sizeSent;

            gifFilesLabel.setText(getResources().getString(R.string.files));
            long count = countFiles(gifsDir);
            long countSent = countFiles(gifsSentDir);
            gifCount.setText("  " + (count + 0 + countSent));
            gifSizeLabel.setText(getResources().getString(R.string.size));
            gifSize.setText("  " + String.format("%.2f", totalSize / 1024.0 / 1024.0) + " MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateImageStats() {
        try {
            // For 10 received images of 100,000 bytes and 4 sent ones of 250,000 bytes, the row
            // shows "  14" and 2,000,000 bytes as "  1.91 MB".
            long size = sizeOfFiles(imagesDir);
            long sizeSent = sizeOfFiles(imagesSentDir);
            long totalSize = size + 0L + sizeSent;

            imageFilesLabel.setText(getResources().getString(R.string.files));
            long count = countFiles(imagesDir);
            long countSent = countFiles(imagesSentDir);
            imageCount.setText("  " + (count + 0 + countSent));
            imageSizeLabel.setText(getResources().getString(R.string.size));
            imageSize.setText("  " + String.format("%.2f", totalSize / 1024.0 / 1024.0) + " MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateProfileStats() {
        try {
            // Profile photos come from a single folder with no Sent path.
            long size = sizeOfFiles(profilePhotosDir);
            long totalSize = size + 0L;
            profileFilesLabel.setText(getResources().getString(R.string.files));
            long count = countFiles(profilePhotosDir);
            profileCount.setText("  " + (count + 0));
            profileSizeLabel.setText(getResources().getString(R.string.size));
            profileSize.setText("  " + String.format("%.2f", totalSize / 1024.0 / 1024.0) + " MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTotalStats() {
        try {
            // Sums the same fourteen paths the category rows use, Databases included, so the total
            // always equals the sum of the nine rows; files lying directly in mediaDir are not
            // included.
            long size = 0L +
                    sizeOfFiles(imagesDir) +
                    sizeOfFiles(imagesSentDir) +
                    sizeOfFiles(videoDir) +
                    sizeOfFiles(videoSentDir) +
                    sizeOfFiles(audioDir) +
                    sizeOfFiles(audioSentDir) +
                    sizeOfFiles(voiceNotesDir) +
                    sizeOfFiles(documentsDir) +
                    sizeOfFiles(documentsSentDir) +
                    sizeOfFiles(gifsDir) +
                    sizeOfFiles(gifsSentDir) +
                    sizeOfFiles(profilePhotosDir) +
                    sizeOfFiles(wallpapersDir) +
                    sizeOfFiles(databasesDir);

            totalFilesLabel.setText(getResources().getString(R.string.filefound));

            // Counts use the same fourteen paths in the same order as the size sum above.
            long count = 0L +
                    countFiles(imagesDir) +
                    countFiles(imagesSentDir) +
                    countFiles(videoDir) +
                    countFiles(videoSentDir) +
                    countFiles(audioDir) +
                    countFiles(audioSentDir) +
                    countFiles(voiceNotesDir) +
                    countFiles(documentsDir) +
                    countFiles(documentsSentDir) +
                    countFiles(gifsDir) +
                    countFiles(gifsSentDir) +
                    countFiles(profilePhotosDir) +
                    countFiles(wallpapersDir) +
                    countFiles(databasesDir);

            // Unlike the category counts, the total is written without the two leading spaces.
            totalFileCount.setText(count + "");
            totalSizeText.setText("  " + String.format("%.2f", size / 1024.0 / 1024.0) + " MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateVideoStats() {
        try {
            // Videos combine the parent folder and its Sent folder.
            long size = sizeOfFiles(videoDir);
            long sizeSent = sizeOfFiles(videoSentDir);
            long totalSize = size + 0L + sizeSent;

            videoFilesLabel.setText(getResources().getString(R.string.files));
            long count = countFiles(videoDir);
            long countSent = countFiles(videoSentDir);
            videoCount.setText("  " + (count + 0 + countSent));
            videoSizeLabel.setText(getResources().getString(R.string.size));
            videoSize.setText("  " + String.format("%.2f", totalSize / 1024.0 / 1024.0) + " MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateVoiceStats() {
        try {
            // Voice notes come from one folder with no Sent path.
            long size = sizeOfFiles(voiceNotesDir);
            long totalSize = size + 0L;
            voiceFilesLabel.setText(getResources().getString(R.string.files));
            long count = countFiles(voiceNotesDir);
            voiceCount.setText("  " + (count + 0));
            voiceSizeLabel.setText(getResources().getString(R.string.size));
            voiceSize.setText("  " + String.format("%.2f", totalSize / 1024.0 / 1024.0) + " MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
