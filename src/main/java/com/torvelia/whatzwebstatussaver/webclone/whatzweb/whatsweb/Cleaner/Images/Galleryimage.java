/*
 * Hosts the image gallery with two tabs, Sent and Received, each shown as a fragment in
 * simpleFrameLayout, plus a floating action menu whose buttons share or delete every selected
 * image of the active tab. isSentTab picks the data: the Sent side uses ImageAdapter's static
 * fileModels and selectedPositions and refreshes ImageDisplayFragment.adapter, and the Received
 * side uses GalleryAdapter's lists and ReceivedFilesFragment.adapter. Opening the menu sets the
 * tab's WebCustom check flag, and closing it, sharing or deleting clears that flag. Deletes pass
 * through a confirmation dialog and then clear the selection; switching tabs clears the selection
 * of the tab being left, and onDestroy clears both.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Images;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import app.gallery.GalleryAdapter;
import app.gallery.ImageAdapter;
import app.gallery.ImageDisplayFragment;
import app.gallery.ReceivedFilesFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class Galleryimage extends AppCompatActivity implements View.OnClickListener {
    /**
     * Chooses which static lists and adapter share and delete use; it starts true because the Sent
     * fragment is shown first, and the tab listener updates it.
     */
    public boolean isSentTab = true;
    /**
     * Static, so it holds the menu of the most recently created instance.
     */
    public static FloatingActionMenu actionMenu;
    /**
     * The fragment that the posted tab transaction installs; replaced on each tab selection.
     */
    Fragment currentFragment = null;
    FrameLayout frameLayout;
    FloatingActionButton shareButton, deleteButton;
    TabLayout tabLayout;


    /**
     * Share and delete act on the active tab's whole selection, not on a single image; the tab's
     * check flag is cleared before either action.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                if (this.isSentTab) {
                    actionMenu.close(true);
                    WebCustom.setCheck(false);
                    shareSentImages();

                    return;
                }
                actionMenu.close(true);

                    WebCustom.setCheckRec(false);
                    shareReceivedImages();


                return;
            case R.id.delete:
                if (this.isSentTab) {
                    actionMenu.close(true);
                    WebCustom.setCheck(false);
                    confirmDeleteSent();

                } else {
                    actionMenu.close(true);
                    WebCustom.setCheckRec(false);
                        confirmDeleteReceived();

                }
                return;
            default:
                return;
        }
    }

    /**
     * Deletes each selected sent file and its list entry, walking the sorted selection from the
     * highest index down so each removal leaves the lower indexes pointing at the same items. For
     * example, the selection [4, 1, 2] sorts to [1, 2, 4], and index 4 is removed first, then 2,
     * then 1. Positions at or past the current list size are skipped, and an entry whose file no
     * longer exists is still removed.
     */
    private void deleteSentImages() {
        Collections.sort(ImageAdapter.selectedPositions);
        new StringBuilder()
                .append("fileModelArrayListsort")
                .append(ImageAdapter.selectedPositions);
        for (int i = ImageAdapter.selectedPositions.size() - 1; i >= 0; i--) {
            if (ImageAdapter.fileModels != null && ImageAdapter.fileModels.size() > 0 && ImageAdapter.selectedPositions.get(i).intValue() < ImageAdapter.fileModels.size()) {
                MediaItem item = ImageAdapter.fileModels.get(ImageAdapter.selectedPositions.get(i).intValue());
                String path = item.getFileName();
                Uri uri = Uri.parse(path);
                File file = new File(uri.getPath());
                new StringBuilder()
                        .append("fileModelArrayList77777")
                        .append(item)
                        .append(",>> path ")
                        .append(path)
                        .append(",>>> uri ")
                        .append(uri)
                        .append(",>> deletye ")
                        .append(file);
                // An entry whose file could not be deleted stays in the list.
                if (file.exists() && !file.delete()) {
                    continue;
                }
                new StringBuilder()
                        .append("fileModelArrayList1222111     ")
                        .append(ImageAdapter.fileModels.size());
                try {
                    // remove(Object) drops the first element equal to the item found at that
                    // index; an exception here is printed and the loop goes on.
                    ImageAdapter.fileModels.remove(ImageAdapter.fileModels.get(ImageAdapter.selectedPositions.get(i).intValue()));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The sent grid is refreshed after each removal rather than once at the end.
                ImageDisplayFragment.adapter.notifyDataSetChanged();
                new StringBuilder()
                        .append("fileModelArrayList1111   ")
                        .append(ImageAdapter.fileModels.size());
            }
        }
    }

    /**
     * Same descending walk as deleteSentImages, over GalleryAdapter's lists and refreshing
     * ReceivedFilesFragment.adapter; an entry whose file exists but cannot be deleted keeps its
     * place.
     */
    private void deleteReceivedImages() {
        Collections.sort(GalleryAdapter.selectedPositions);
        new StringBuilder()
                .append("fileModelArrayListsortreceive0000")
                .append(GalleryAdapter.selectedPositions);
        for (int i = GalleryAdapter.selectedPositions.size() - 1; i >= 0; i--) {
            if (GalleryAdapter.fileModels != null && GalleryAdapter.fileModels.size() > 0 && GalleryAdapter.selectedPositions.get(i).intValue() < GalleryAdapter.fileModels.size()) {
                MediaItem item = GalleryAdapter.fileModels.get(GalleryAdapter.selectedPositions.get(i).intValue());
                String path = item.getFileName();
                Uri uri = Uri.parse(path);
                File file = new File(uri.getPath());
                new StringBuilder()
                        .append("fileModelArrayList7777700000")
                        .append(item)
                        .append(",>> path ")
                        .append(path)
                        .append(",>>> uri ")
                        .append(uri)
                        .append(",>> deletye ")
                        .append(file);
                if (file.exists() && !file.delete()) {
                    continue;
                }
                new StringBuilder()
                        .append("fileModelArrayList12221110000     ")
                        .append(GalleryAdapter.fileModels.size());
                try {
                    GalleryAdapter.fileModels.remove(GalleryAdapter.fileModels.get(GalleryAdapter.selectedPositions.get(i).intValue()));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                ReceivedFilesFragment.adapter.notifyDataSetChanged();
                new StringBuilder()
                        .append("fileModelArrayList11110000   ")
                        .append(GalleryAdapter.fileModels.size());
            }
        }
    }

    /**
     * YES deletes the selected sent images and then clears the selection; NO leaves both the files
     * and the selection unchanged.
     */
    private void confirmDeleteSent() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure You want to delete?");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                    deleteSentImages();
                    // Cleared only after the delete loop, which reads the positions; clearing
                    // first would leave nothing to delete.
                    ImageAdapter.selectedPositions.clear();

            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }

    /**
     * YES works like the sent dialog over the received lists. NO clears both check flags and
     * refreshes whichever of the two fragment adapters exists, printing any exception, but keeps
     * the selection.
     */
    private void confirmDeleteReceived() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure You want to delete?");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {



                    deleteReceivedImages();
                    GalleryAdapter.selectedPositions.clear();

            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (ImageDisplayFragment.adapter != null) {
                    WebCustom.setCheck(false);
                    try {
                        ImageDisplayFragment.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (ReceivedFilesFragment.adapter != null) {
                    WebCustom.setCheckRec(false);
                    try {
                        ReceivedFilesFragment.adapter.notifyDataSetChanged();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
        alert.show();
    }

    /**
     * Shares every selected sent image in one SEND_MULTIPLE intent. Paths are gathered in
     * selection order, then each becomes a content URI from the provider whose authority is the
     * package name plus ".provider". Each selected position must be below fileModels.size(), or
     * get throws IndexOutOfBoundsException, and getUriForFile throws IllegalArgumentException for
     * a file outside the provider's configured paths.
     */
    private void shareSentImages() {
        ArrayList<Uri> sharePaths = new ArrayList<>();
        ArrayList<String> pathList = new ArrayList<>();
        for (int i1 = 0; i1 < ImageAdapter.selectedPositions.size(); i1++) {
            pathList.add(ImageAdapter.fileModels.get(ImageAdapter.selectedPositions.get(i1).intValue()).getFileName());
        }
        Iterator<String> it = pathList.iterator();
        while (it.hasNext()) {
            sharePaths.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(it.next())));
        }
        new StringBuilder()
                .append("PAth >>> ")
                .append(sharePaths);
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
        shareIntent.putExtra("android.intent.extra.TEXT", "share via");
        shareIntent.setType("image/*");
        // Lets the receiving app read the content URIs carried in the stream list.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", sharePaths);
        // Started without a chooser; with an empty selection the intent carries an empty stream
        // list.
        startActivity(shareIntent);
    }

    /**
     * Same as shareSentImages, but over GalleryAdapter's selection and with a longer promotional
     * EXTRA_TEXT.
     */
    private void shareReceivedImages() {
        ArrayList<Uri> sharePaths1 = new ArrayList<>();
        ArrayList<String> pathList1 = new ArrayList<>();
        for (int i2 = 0; i2 < GalleryAdapter.selectedPositions.size(); i2++) {
            pathList1.add(GalleryAdapter.fileModels.get(GalleryAdapter.selectedPositions.get(i2).intValue()).getFileName());
        }
        Iterator<String> it2 = pathList1.iterator();
        while (it2.hasNext()) {
            sharePaths1.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(it2.next())));
        }
        new StringBuilder()
                .append("PAth >>> ")
                .append(sharePaths1);
        Intent shareIntent2 = new Intent();
        shareIntent2.setAction("android.intent.action.SEND_MULTIPLE");
        shareIntent2.putExtra("android.intent.extra.TEXT", "Whats Tools \u2013 The easiest and fastest app that will let you open the same whatsapp account on two different smartphones or tablets for Free! Download and install the app");
        shareIntent2.setType("image/*");
        shareIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent2.putParcelableArrayListExtra("android.intent.extra.STREAM", sharePaths1);
        startActivity(shareIntent2);
    }

    /**
     * Installs the Sent fragment at startup, matching isSentTab's initial true and the Sent tab
     * being added first.
     */
    private void showFragment() {
        this.currentFragment = new ImageDisplayFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.simpleFrameLayout, this.currentFragment);
        fm.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fm.commit();
    }

    @Override
    public void onBackPressed() {
        // With WebCustom.isPlaySound() true, the back press goes to AdsManager.showBackAds with
        // the stored preference; otherwise default back handling applies.
        if (WebCustom.isPlaySound()){
            boolean showbackads = PreferencesManager.getInstance(this).isBackAds();
            AdsManager.showBackAds(this, showbackads);
        }else {
            super.onBackPressed();
        }

    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galleryimage);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.getInt("position");
        }

        // Assigned to the static field; share and delete clicks are routed to onClick above.
        actionMenu = findViewById(R.id.material_design_android_floating_action_menu);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);



        // For the active tab, the check flag is set to false when actionMenu.isOpened() returns true and
        // to true otherwise, and then that tab's adapter is refreshed. Exceptions, including one
        // from a static adapter not yet created, are printed and ignored.
        actionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isSentTab) {
                    if (actionMenu.isOpened()) {
                        WebCustom.setCheck(false);
                        try {
                            ImageDisplayFragment.adapter.notifyDataSetChanged();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        WebCustom.setCheck(true);
                        try {
                            ImageDisplayFragment.adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (actionMenu.isOpened()) {
                    WebCustom.setCheckRec(false);
                    try {
                        ReceivedFilesFragment.adapter.notifyDataSetChanged();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } else {
                    WebCustom.setCheckRec(true);
                    try {
                        ReceivedFilesFragment.adapter.notifyDataSetChanged();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                // Toggled only after the flag is set, so the isOpened() checks above saw the state
                // before this click: open means this click is closing the menu.
                actionMenu.toggle(true);
            }
        });
        showFragment();
        this.frameLayout = findViewById(R.id.simpleFrameLayout);
        this.tabLayout = findViewById(R.id.simpleTabLayout);
        // Tabs are added Sent first, then Received, so the listener maps position 0 to Sent and 1
        // to Received; the listener is attached after both are added, so the automatic selection
        // of the first tab does not run it.
        TabLayout.Tab sentTab = this.tabLayout.newTab();
        sentTab.setText("Sent");
        this.tabLayout.addTab(sentTab);
        TabLayout.Tab receivedTab = this.tabLayout.newTab();
        receivedTab.setText("Received");
        this.tabLayout.addTab(receivedTab);
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(final TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position != 0) {
                    if (position == 1) {
                        isSentTab = false;
                        WebCustom.setCheckRec(false);
                        actionMenu.close(true);
                        currentFragment = new ReceivedFilesFragment();
                        // Leaving Sent clears its selection, so no sent selection carries over
                        // while the Received tab is active.
                        ImageAdapter.selectedPositions.clear();
                        ImageAdapter.selectedPaths.clear();
                    }
                } else {
                    isSentTab = true;
                    WebCustom.setCheck(false);
                    actionMenu.close(true);
                    currentFragment = new ImageDisplayFragment();
                    GalleryAdapter.selectedPositions.clear();
                    GalleryAdapter.selectedPaths.clear();
                }
                // Posting runs the swap after the tab callback returns; commitAllowingStateLoss
                // does not throw if state was already saved, though the swap is then lost on
                // restore.
                new Handler().post(new Runnable() {
                    public void run() {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.simpleFrameLayout, currentFragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                });
            }
        });
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * The selection lists are static and outlive the activity, so both are emptied here.
     */
    public void onDestroy() {
        super.onDestroy();
        ImageAdapter.selectedPositions.clear();
        GalleryAdapter.selectedPositions.clear();
    }

    /**
     * Every options item, the Up button included, goes through onBackPressed and therefore through
     * the ad check.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
