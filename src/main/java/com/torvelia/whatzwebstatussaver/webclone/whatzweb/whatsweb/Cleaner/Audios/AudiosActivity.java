/*
 * Runs a two-tab audio cleaner screen. The Sent tab shows SentAudioFragment, with its selections
 * held in CleanerAudioAdapter's static lists. The Received tab shows AudioFragment, backed by
 * AudioAdapter's static lists. The floating menu's share and delete buttons act on whichever tab
 * sentTab names: share builds one multi-item share intent, and delete, after a YES confirmation,
 * deletes the selected files and drops them from that adapter's items. Above API 29, when no audio
 * folder URI is stored, onCreate opens the system folder picker and onActivityResult keeps
 * persistable access to the chosen tree.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Audios;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.storage.StorageManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import status.audio.AudioAdapter;
import status.audio.AudioFragment;
import status.audio.CleanerAudioAdapter;
import audio.SentAudioFragment;

import base.BaseActivity;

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
import java.util.Iterator;
import java.util.List;

public class AudiosActivity extends BaseActivity implements View.OnClickListener {

    TabLayout tabLayout;
    FrameLayout frameLayout;
    /**
     * Holds whichever fragment was last placed in the frame; each tab change replaces it with a
     * new instance.
     */
    Fragment currentFragment = null;
    /**
     * Static and assigned in onCreate, so any code reading it sees the menu of the most recently
     * created AudiosActivity.
     */
    public static com.github.clans.fab.FloatingActionMenu floatingMenu;
    FloatingActionButton shareButton, deleteButton;

    /**
     * Same object as this, set in onCreate and passed as the Context for document deletion and
     * storage lookups.
     */
    private Activity activity;

    /**
     * Routes share, delete and the menu button to the Sent adapter when true and the Received
     * adapter when false; it starts true to match the Sent fragment shown first.
     */
    public boolean sentTab = true;

    public AudiosActivity() {
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(final ActivityResult result) {


            }
        });
    }

    /**
     * Deletes the Sent tab's selected files and removes each deleted one from
     * CleanerAudioAdapter.items. The caller clears the selection lists afterwards.
     */
    private void deleteCheckedFiles() {

        // The indices are sorted, then walked from the largest down, so a removal never shifts an
        // index still to be visited. With selections [5,2,7], sorting gives [2,5,7], and items 7,
        // 5 and 2 are removed in that order.
        Collections.sort(CleanerAudioAdapter.selectedPositions);
        new StringBuilder().append("fileModelArrayListsort").append(CleanerAudioAdapter.selectedPositions);
        for (int x = CleanerAudioAdapter.selectedPositions.size() - 1; x >= 0; x--) {
            // x is the index into the selection, but it is compared with the item count. With
            // three selections and two items, x=2 is skipped and only the selections at x=1 and
            // x=0 are processed.
            if (CleanerAudioAdapter.items != null && CleanerAudioAdapter.items.size() > 0 && x < CleanerAudioAdapter.items.size()) {
                MediaItem mediaModel = CleanerAudioAdapter.items.get(CleanerAudioAdapter.selectedPositions.get(x));
                String s = mediaModel.getFileName();
                // Up to API 29, the stored file name is parsed as a URI and its path is deleted
                // directly. The entry leaves the list only when that delete succeeded.
                if (Build.VERSION.SDK_INT <= 29) {

                    Uri uri = Uri.parse(s);
                    File file = new File(uri.getPath());
                    // A failed delete jumps to the next selection, so the entry stays in the list
                    // and the adapter is not notified for it.
                    if (!file.delete()) {
                        continue;
                    }

                    try {
                        // Removes by object, not by index. Any exception is printed and the loop
                        // still reaches the notify call.
                        CleanerAudioAdapter.items.remove(CleanerAudioAdapter.items.get(CleanerAudioAdapter.selectedPositions.get(x)));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }


                } else {

                    new StringBuilder().append("DEletereceive: Image Path: ").append(s);

                    // On newer API levels the stored name is also treated as a plain path, and an
                    // entry whose file no longer exists is skipped without touching the list.
                    File file2 = new File(s);
                    new StringBuilder().append("DEletereceive: ").append(file2.getAbsolutePath());

                    if (!file2.exists()) {
                        continue;
                    }

                    new StringBuilder().append("DEletereceive: uri ").append(mediaModel.getUri().toString());
                    // The actual delete goes through the item's document URI. When it returns
                    // false, the entry is left in place and processing moves to the next
                    // selection.
                    if (!WebCustom.deleteDocument(mediaModel.getUri(), activity)) {
                        continue;
                    }
                    try {
                        CleanerAudioAdapter.items.remove(CleanerAudioAdapter.items.get(CleanerAudioAdapter.selectedPositions.get(x)));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }


                }
                // Runs once per removed entry; a failed delete skips it.
                SentAudioFragment.adapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Shares the Sent tab's selected files through a single ACTION_SEND_MULTIPLE intent with an
     * audio MIME type.
     */
    private void shareCheckedFiles() {

        // Collects the selected entries' file paths in selection order and turns each into a
        // FileProvider URI for one multi-item share. An empty selection still sends the intent
        // with an empty stream list.
        ArrayList<Uri> imageUris = new ArrayList<>();
        List<String> paths = (List<String>) new ArrayList();
        for (int i = 0; i < CleanerAudioAdapter.selectedPositions.size(); i++) {
            paths.add(CleanerAudioAdapter.items.get(CleanerAudioAdapter.selectedPositions.get(i)).getFileName());
        }

        Iterator it = paths.iterator();

        while (it.hasNext()) {
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for the app. FileProvider rejects any file outside its configured paths
            // with an IllegalArgumentException.
            imageUris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File((String) it.next())));


        }


        new StringBuilder().append("PAth >>> ").append(imageUris);

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Whats Tools – The easiest and fastest app that will let you open the same whatsapp account on two different smartphones or tablets for Free! Download and install the app");
        sharingIntent.setType("audio/*");
        // The read grant lets the receiving app open the content URIs placed in EXTRA_STREAM.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(sharingIntent);

        // Only selectedPaths is cleared here; selectedPositions keeps its indices.
        CleanerAudioAdapter.selectedPaths.clear();

    }

    /**
     * Received-tab counterpart of shareCheckedFiles. It reads AudioAdapter's selection and items
     * and clears neither selection list afterwards.
     */
    private void shareCheckedReceivedFiles() {

        ArrayList<Uri> imageUris = new ArrayList<>();
        List<String> paths = (List<String>) new ArrayList();
        for (int i = 0; i < AudioAdapter.selectedPositions.size(); i++) {
            paths.add(AudioAdapter.items.get(AudioAdapter.selectedPositions.get(i)).getFileName());
        }

        Iterator it = paths.iterator();

        while (it.hasNext()) {
            imageUris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File((String) it.next())));


        }


        new StringBuilder().append("PAth >>> ").append(imageUris);

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Whats Tools – The easiest and fastest app that will let you open the same whatsapp account on two different smartphones or tablets for Free! Download and install the app" );
        sharingIntent.setType("audio/*");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(sharingIntent);

    }

    /**
     * Received-tab counterpart of deleteCheckedFiles. It follows the same descending walk and the
     * same API 29 split, but works on AudioAdapter and refreshes AudioFragment's adapter.
     */
    private void deleteCheckedReceivedFiles() {

        Collections.sort(AudioAdapter.selectedPositions);
        new StringBuilder().append("fileModelArrayListsortreceive0000").append(AudioAdapter.selectedPositions.size());
        for (int x = AudioAdapter.selectedPositions.size() - 1; x >= 0; x--) {
            if (AudioAdapter.items != null && AudioAdapter.items.size() > 0 && x < AudioAdapter.items.size()) {
                MediaItem mediaModel = AudioAdapter.items.get(AudioAdapter.selectedPositions.get(x));
                String s = mediaModel.getFileName();
                // Up to API 29 the stored name is parsed as a URI and its path is deleted
                // directly. Above that, deletion goes through the item's document URI.
                if (Build.VERSION.SDK_INT <= 29) {


                    Uri uri = Uri.parse(s);
                    File file = new File(uri.getPath());

                    if (!file.delete()) {
                        continue;
                    }

                    new StringBuilder().append("fileModelArrayList12221110000     ").append(AudioAdapter.items.size());

                    try {
                        AudioAdapter.items.remove(AudioAdapter.items.get(AudioAdapter.selectedPositions.get(x)));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                } else {
                    new StringBuilder().append("fileModelArrayList11110000   ").append(AudioAdapter.items.size());

                    new StringBuilder().append("DEletereceive: Image Path: ").append(s);

                    File file2 = new File(s);
                    new StringBuilder().append("DEletereceive: ").append(file2.getAbsolutePath());

                    if (!file2.exists()) {
                        continue;
                    }

                    new StringBuilder().append("DEletereceive: uri ").append(mediaModel.getUri().toString());
                    if (!WebCustom.deleteDocument(mediaModel.getUri(), activity)) {
                        continue;
                    }
                    try {
                        AudioAdapter.items.remove(AudioAdapter.items.get(AudioAdapter.selectedPositions.get(x)));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }


                }

                // Reached only when this selection's file was deleted, so skipped entries cause no
                // refresh.
                AudioFragment.adapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Asks for confirmation before deleting the Received tab's selection. NO dismisses the dialog
     * and keeps the selection untouched.
     */
    private void confirmDeleteReceived() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure You want to delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCheckedReceivedFiles();
                // Cleared only after the delete loop has used them, because the stored indices no
                // longer line up with items once entries are removed.
                AudioAdapter.selectedPositions.clear();
                AudioAdapter.selectedPaths.clear();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Sent-tab counterpart of confirmDeleteReceived, which clears CleanerAudioAdapter's lists
     * after YES.
     */
    private void confirmDeleteChecked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure You want to delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCheckedFiles();
                CleanerAudioAdapter.selectedPositions.clear();
                CleanerAudioAdapter.selectedPaths.clear();

            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Puts a new SentAudioFragment in the frame. It is used at startup and again after a folder is
     * picked, so the list reloads with the new access.
     */
    private void showDefaultFragment() {
        currentFragment = new SentAudioFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.simpleFrameLayout, currentFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }


    /**
     * Handles the folder picker launched from onCreate. requestCode and resultCode are not
     * checked, so any returned intent is treated as the picked folder.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (intent != null) {
            new StringBuilder().append("onActivityResult: data ").append(intent.getData());
            // Asks for persistable read and write access so the chosen tree URI stays usable in
            // later sessions.
            getContentResolver().takePersistableUriPermission(intent.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Storing the URI means the next onCreate finds it non-empty and skips the picker.
            WebCustom.setAudioUri(intent.getData().toString());

            // A null intent leaves the URI unset and the fragment unchanged, so the picker opens
            // again on the next onCreate.
            showDefaultFragment();
        }
        new StringBuilder().append("onActivityResult: ").append(resultCode);


    }

    /**
     * When WebCustom.isPlaySound() is true, back is handed to the ad manager and
     * super.onBackPressed is not called here. Otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();
        }


    }

    /**
     * Both buttons first close the menu and clear the current tab's check flag. For delete, the
     * flag stays cleared even if the dialog is then answered NO.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.share:

                if (sentTab) {
                    floatingMenu.close(true);
                    WebCustom.setCheckAudio(false);
                    shareCheckedFiles();

                } else {
                    floatingMenu.close(true);

                    WebCustom.setCheckRecAudio(false);
                    shareCheckedReceivedFiles();
                }

                break;

            case R.id.delete:
                if (sentTab) {
                    floatingMenu.close(true);
                    WebCustom.setCheckAudio(false);
                    confirmDeleteChecked();
                } else {
                    floatingMenu.close(true);
                    WebCustom.setCheckRecAudio(false);
                    confirmDeleteReceived();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audios);
        // Must be set before the picker block below, which uses it for the content resolver and
        // the storage service.
        activity = this;

        // The menu and both buttons come from activity_audios. Share and delete both route to
        // onClick through this activity.
        floatingMenu = findViewById(R.id.material_design_android_floating_action_menu);
        shareButton = (FloatingActionButton) findViewById(R.id.share);
        deleteButton = (FloatingActionButton) findViewById(R.id.delete);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        floatingMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the current tab's check flag to the opposite of floatingMenu.isOpened(), then
                // calls notifyDataSetChanged() on that tab's fragment adapter.
                if (sentTab) {
                    if (floatingMenu.isOpened()) {
                        WebCustom.setCheckAudio(false);
                    } else {
                        WebCustom.setCheckAudio(true);
                    }
                    SentAudioFragment.adapter.notifyDataSetChanged();

                } else {
                    if (floatingMenu.isOpened()) {
                        WebCustom.setCheckRecAudio(false);
                    } else {
                        WebCustom.setCheckRecAudio(true);
                    }
                    AudioFragment.adapter.notifyDataSetChanged();
                }

                // The toggle runs after the flag is set, so the flag matches the menu's new state:
                // a closed menu sets the flag true and then opens.
                floatingMenu.toggle(true);
            }
        });

        // The folder picker is only used above API 29; lower versions go straight to
        // showDefaultFragment.
        if (Build.VERSION.SDK_INT > 29) {
            if (WebCustom.getAudioUri() == null || WebCustom.getAudioUri().isEmpty()) {
                activity.getContentResolver().getPersistedUriPermissions();
                StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();

                // Point the folder picker at the WhatsApp audio folder
                String str = "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio".replace("/", "%2F");

                Parcelable uri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI");

                // Turns the picker's initial root URI into a document URI for the folder. If the
                // extra reads .../root/primary, the result is .../document/primary%3A followed by
                // the path, with %3A standing for ':' and %2F for '/'.
                Uri scheme = Uri.parse(String.valueOf(uri).replace("/root/", "/document/") + "%3A" + str);
                new StringBuilder().append("onCreate: ").append(scheme);
                intent.putExtra("android.provider.extra.INITIAL_URI", scheme);
                // Launched with request code 0. showDefaultFragment below still runs at once, so
                // the Sent fragment is created before any folder has been chosen.
                startActivityForResult(intent, 0);
            }
        }
        showDefaultFragment();
        /*======================
         *INIT VIEWS
         ====================*/
        frameLayout = findViewById(R.id.simpleFrameLayout);
        // Tabs are created in code, with Sent at position 0 and Received at position 1, matching
        // the switch in the listener.
        tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Sent");
        tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Received");

        tabLayout.addTab(secondTab);
        /*======================
         *TAB SELECTION LISTENER
         ====================*/
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        sentTab = true;
                        WebCustom.setCheckAudio(false);
                        floatingMenu.close(true);
                        currentFragment = new SentAudioFragment();
                        // Switching to Sent drops the Received adapter's selections, and the
                        // reverse case below drops the Sent ones. This keeps stale indices from
                        // reaching share or delete on the tab that was left.
                        AudioAdapter.selectedPositions.clear();
                        AudioAdapter.selectedPaths.clear();

                        break;
                    case 1:
                        sentTab = false;
                        WebCustom.setCheckRecAudio(false);
                        floatingMenu.close(true);
                        currentFragment = new AudioFragment();
                        CleanerAudioAdapter.selectedPositions.clear();
                        CleanerAudioAdapter.selectedPaths.clear();

                        break;
                }
                // Each selection builds and commits a fresh fragment, so returning to a tab
                // reloads it.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.simpleFrameLayout, currentFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
        });
    }


    /**
     * The selection index lists are static and would outlive this activity, so they are emptied
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CleanerAudioAdapter.selectedPositions.clear();
        AudioAdapter.selectedPositions.clear();
    }

    /**
     * Any options item, including the toolbar's up button, runs the same back handling, and
     * returning true marks the event as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
