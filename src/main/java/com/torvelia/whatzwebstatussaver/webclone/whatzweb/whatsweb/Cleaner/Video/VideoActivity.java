/*
 * Shows sent and received videos in two tabs, with each tab a fragment placed in
 * simpleFrameLayout, and lets the user share or delete the selected ones from a floating action
 * menu. The selection state lives in static lists on SentVideoAdapter and ReceivedVideoAdapter
 * (items, selectedPositions, selectedPaths). The fragments expose static adapters that this
 * activity refreshes. Opening the menu turns on selection mode for the current tab through
 * WebCustom flags. The share and delete buttons then act on whichever tab sentTabSelected names.
 * Switching tabs clears the other tab's selection and swaps the fragment, and onDestroy empties
 * both position lists.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.videos.ReceivedVideoAdapter;
import app.videos.ReceivedVideosFragment;
import app.videos.SentVideoAdapter;
import app.videos.SentVideosFragment;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener
{
    TabLayout tabLayout;


    FrameLayout contentFrame;
    /**
     * The fragment shown in simpleFrameLayout; it is replaced by a new instance on every tab
     * selection.
     */
    Fragment currentFragment = null;

    /**
     * Static, so other classes can reach the menu; it is reassigned each time onCreate runs.
     */
    public static FloatingActionMenu actionMenu;
    FloatingActionButton shareButton, deleteButton;
    /**
     * Starts true to match the Sent fragment that onCreate shows first. It decides which adapter's
     * lists and which WebCustom flag every menu action uses.
     */
    public boolean sentTabSelected=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        actionMenu = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        shareButton = (FloatingActionButton)findViewById(R.id.share);
        deleteButton = (FloatingActionButton)findViewById(R.id.delete);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        new StringBuilder().append("webcoustom111   ").append(WebCustom.isCheckVid());
        actionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current tab's flag is set to the opposite of actionMenu.isOpened() before
                // notifyDataSetChanged() is called on that tab's adapter, then actionMenu.toggle(true) runs.
                if(sentTabSelected) {

                    // isOpened() reflects the state before toggle(true) at the end runs, so an
                    // open menu turns selection mode off and a closed one turns it on.
                    if (actionMenu.isOpened()) {


                        new StringBuilder().append("webcoustom2222   ").append(WebCustom.isCheckVid());
                        WebCustom.setCheckVid(false);
                        new StringBuilder().append("webcoustom3333   ").append(WebCustom.isCheckVid());
                        SentVideosFragment.adapter.notifyDataSetChanged();
                    } else {

                        new StringBuilder().append("webcoustom44444   ").append(WebCustom.isCheckVid());
                        WebCustom.setCheckVid(true);
                        new StringBuilder().append("webcoustom5555   ").append(WebCustom.isCheckVid());
                        SentVideosFragment.adapter.notifyDataSetChanged();



                    }
                }else {
                    // Same open/closed logic for the Received tab, using its own WebCustom flag
                    // and adapter.
                    if(actionMenu.isOpened()){
                        WebCustom.setCheckRecVid(false);
                        ReceivedVideosFragment.adapter.notifyDataSetChanged();
                    }else {
                        WebCustom.setCheckRecVid(true);
                        // Only this call is guarded. An exception is printed, and the click still
                        // reaches actionMenu.toggle(true).
                        try {
                            ReceivedVideosFragment.adapter.notifyDataSetChanged();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }

                actionMenu.toggle(true);
            }
        });

        // The tab listener is attached only after both tabs are added, so selecting the first tab
        // fires no onTabSelected. This call therefore supplies the initial fragment.
        showSentFragment();

        contentFrame = findViewById(R.id.simpleFrameLayout);
        tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);
        // The order of the two addTab() calls fixes the indexes used by the switch below: 0 is "Sent"
        // and 1 is "Received". Reordering the tabs means updating the switch.
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Sent");
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Received");
        tabLayout.addTab(secondTab);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 exist, so one of the two cases always sets
                // currentFragment before the transaction.
                int cur = tab.getPosition();
                switch (cur) {
                    case 0: {
                        sentTabSelected=true;
                        WebCustom.setCheckVid(false);
                        actionMenu.close(true);
                        currentFragment = new SentVideosFragment();
                        // Leaving the Received tab drops its selection, so stale positions cannot
                        // be shared or deleted later from the wrong list.
                        ReceivedVideoAdapter.selectedPositions.clear();
                        ReceivedVideoAdapter.selectedPaths.clear();
                        break;
                    }
                    case 1: {

                        sentTabSelected=false;
                        WebCustom.setCheckRecVid(false);
                        actionMenu.close(true);
                        currentFragment = new ReceivedVideosFragment();
                        // The Sent selection is dropped in the same way when the Received tab is
                        // opened.
                        SentVideoAdapter.selectedPositions.clear();
                        SentVideoAdapter.selectedPaths.clear();
                        break;
                    }
                }
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.simpleFrameLayout, currentFragment);
                // open transition
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // This commit is allowed after the state is saved; the change is then lost if the
                // activity is recreated, rather than throwing.
                trans.commitAllowingStateLoss();
            }
        });
    }

    private void showSentFragment() {
        currentFragment = new SentVideosFragment();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.simpleFrameLayout, currentFragment);
        // open transition
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.commit();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These static lists outlive the activity, so they are emptied here and a new instance
        // starts with no selected positions.
        SentVideoAdapter.selectedPositions.clear();
        ReceivedVideoAdapter.selectedPositions.clear();

    }

    /**
     * Positions are sorted ascending and then walked from the highest down, so each removal leaves
     * the lower indexes still to be processed in place. For example, a selection of [4, 1] becomes
     * [1, 4], and item 4 is removed before item 1. Ascending order would remove item 1 first and
     * then hit the item that had moved into slot 4.
     */
    private void deleteSentVideos() {

        Collections.sort(SentVideoAdapter.selectedPositions);
        StringBuilder builder = new StringBuilder();
        builder.append("videoListsort").append(SentVideoAdapter.selectedPositions);
        for (int i = SentVideoAdapter.selectedPositions.size() - 1; i >= 0; i--) {

            // An empty or null item list skips every position, and a position past the end of the
            // list is skipped.
            if (SentVideoAdapter.items != null && SentVideoAdapter.items.size()>0){
                if(SentVideoAdapter.selectedPositions.get(i)<SentVideoAdapter.items.size()){
                    MediaItem video = SentVideoAdapter.items.get(SentVideoAdapter.selectedPositions.get(i));

                    String path = video.getFileName();

                    Uri uri = Uri.parse(path);

                    File file = new File(uri.getPath());
                    // A row whose file could not be deleted stays in the list.
                    if (file.exists() && !file.delete()) {
                        continue;
                    }
                    StringBuilder builder2 = new StringBuilder();
                    builder2.append("videoArrayList1222111     ").append(SentVideoAdapter.items.size());
                    try {
                        // The item is fetched and removed as an element. Passing the boxed Integer
                        // position straight to remove would pick remove(Object) and match no item.
                        SentVideoAdapter.items.remove(SentVideoAdapter.items.get(SentVideoAdapter.selectedPositions.get(i)));

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    // The list is refreshed after each removal, not once at the end.
                    SentVideosFragment.adapter.notifyDataSetChanged();
                    StringBuilder builder3 = new StringBuilder();
                    builder3.append("videoArrayList1111   ").append(SentVideoAdapter.items.size());
                }

            }
        }
    }

    /**
     * Same reverse-order deletion as for Sent videos, applied to the Received adapter's lists and
     * fragment.
     */
    private void deleteReceivedVideos() {

        Collections.sort(ReceivedVideoAdapter.selectedPositions);
        StringBuilder builder = new StringBuilder();
        builder.append("videoreceiveListsort").append(ReceivedVideoAdapter.selectedPositions);
        for (int i = ReceivedVideoAdapter.selectedPositions.size() - 1; i >= 0; i--) {

            if (ReceivedVideoAdapter.items != null && ReceivedVideoAdapter.items.size()>0){
                if(ReceivedVideoAdapter.selectedPositions.get(i)<ReceivedVideoAdapter.items.size()){
                    MediaItem video = ReceivedVideoAdapter.items.get(ReceivedVideoAdapter.selectedPositions.get(i));

                    String path = video.getFileName();

                    Uri uri = Uri.parse(path);

                    File file = new File(uri.getPath());
                    if (file.exists() && !file.delete()) {
                        continue;
                    }
                    StringBuilder builder2 = new StringBuilder();
                    builder2.append("videoreceiveArrayList1222   ").append(ReceivedVideoAdapter.items.size());
                    try {
                        ReceivedVideoAdapter.items.remove(ReceivedVideoAdapter.items.get(ReceivedVideoAdapter.selectedPositions.get(i)));

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    ReceivedVideosFragment.adapter.notifyDataSetChanged();
                    StringBuilder builder3 = new StringBuilder();
                    builder3.append("videoreceiveArrayList3333   ").append(ReceivedVideoAdapter.items.size());
                }

            }
        }
    }

    /**
     * Deletion runs only on YES, and the selected positions are cleared afterwards; NO leaves the
     * selection as it was.
     */
    private void confirmDeleteSent() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
        builder.setMessage("Are you sure You want to delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                deleteSentVideos();
                SentVideoAdapter.selectedPositions.clear();

            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Received counterpart of the confirmation dialog; YES deletes and then clears
     * ReceivedVideoAdapter.selectedPositions.
     */
    private void confirmDeleteReceived() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
        builder.setMessage("Are you sure You want to delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                deleteReceivedVideos();
                ReceivedVideoAdapter.selectedPositions.clear();

            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Each action closes the menu and turns off selection mode for the current tab first. The
     * selected positions stay intact, because share and delete still read them.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share) {

            if (sentTabSelected) {
                actionMenu.close(true);
                WebCustom.setCheckVid(false);
                shareSentVideos();
            } else {
                actionMenu.close(true);
                WebCustom.setCheckRecVid(false);
                shareReceivedVideos();
            }

        } else if (id == R.id.delete) {
            if (sentTabSelected) {
                actionMenu.close(true);
                WebCustom.setCheckVid(false);

                confirmDeleteSent();
            } else {
                actionMenu.close(true);
                WebCustom.setCheckRecVid(false);
                confirmDeleteReceived();
            }

        }

    }


    /**
     * The selected items' paths are collected in selection order. Each path is then converted to a
     * content URI and all of them are sent in one ACTION_SEND_MULTIPLE intent. If nothing is
     * selected, the intent carries an empty list.
     */
    private void shareSentVideos() {
        ArrayList<Uri> files = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < SentVideoAdapter.selectedPositions.size(); i++) {
            paths.add(SentVideoAdapter.items.get(SentVideoAdapter.selectedPositions.get(i)).getFileName());
        }
        for (String path : paths) {
            // Each path is handed out as a content URI of the app's FileProvider.
            files.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)));
        }
        StringBuilder builder = new StringBuilder();
        builder.append("PAthvideo >>> ").append(files);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "share via");
        shareIntent.setType("video/*");
        // The receiving app can read the content URIs only because of this grant.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(shareIntent);
    }

    /**
     * Every menu item, including the Up arrow, is routed to onBackPressed, so the ad logic there
     * also applies.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
    /**
     * Same as shareSentVideos but reads the Received adapter's items and selectedPositions.
     */
    private void shareReceivedVideos() {
        ArrayList<Uri> files = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < ReceivedVideoAdapter.selectedPositions.size(); i++) {
            paths.add(ReceivedVideoAdapter.items.get(ReceivedVideoAdapter.selectedPositions.get(i)).getFileName());
        }
        for (String path : paths) {
            files.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)));
        }
        StringBuilder builder = new StringBuilder();
        builder.append("PAthvideo >>> ").append(files);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "share via");
        shareIntent.setType("video/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(shareIntent);
    }

    @Override
    public void onBackPressed() {
        // When the flag is set, AdsManager handles the back press and the activity is not finished
        // here.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();
        }
    
    }

}
