/*
 * Lets the user share or delete selected document files on two tabs, Sent and Received. onCreate
 * wires the floating menu's share and delete buttons to onClick. On SDK above 29 without a stored
 * tree uri, it opens the folder picker, and onActivityResult keeps the granted permission. Picking
 * a tab swaps the fragment and clears the other tab's selection. The menu button turns selection
 * mode on or off. Share sends FileProvider uris. Delete asks first, then removes each file from
 * disk and from the adapter's list. All of these steps share the static lists and adapters of
 * DocAdapter, ReceivedDocAdapter and their fragments.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Documents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.docs.DocAdapter;
import app.docs.DocumentsFragment;
import app.docs.ReceivedFileFragment;
import app.docs.ReceivedDocAdapter;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;

import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts the Sent and Received document tabs. Share and delete act on whichever tab isSentTab
 * names. Selections live in static lists on DocAdapter and ReceivedDocAdapter, so they outlive this
 * activity unless cleared.
 */
public class DocumentsActivity extends BaseActivity implements View.OnClickListener {

    FrameLayout frameLayout;
    private static String TAG = DocumentsActivity.class.getSimpleName();
    TabLayout tabLayout;
    /**
     * Set to this in onCreate and used as the Context passed to WebCustom.deleteDocument and for
     * the storage lookups in onCreate.
     */
    private Activity activity;
    /**
     * Public and static, so it refers to the menu of whichever instance ran onCreate most
     * recently.
     */
    public static FloatingActionMenu floatingMenu;
    FloatingActionButton shareButton, deleteButton;
    /**
     * The fragment last placed in the frame, reassigned by showCurrentFragment and by the tab
     * listener before each replace.
     */
    Fragment fragment = null;
    /**
     * True while tab position 0 is shown; onClick and the menu button listener read it to choose
     * the DocAdapter or ReceivedDocAdapter data. It starts true because onCreate first shows
     * DocumentsFragment.
     */
    public boolean isSentTab = true;

    public DocumentsActivity() {
    }


    /**
     * Deletes each selected sent file and removes its item from DocAdapter.fileList, refreshing
     * DocumentsFragment.adapter after each removal. Sorting first makes the backward walk go from
     * the highest position down: a selection of [5, 2] becomes [2, 5], so item 5 is removed before
     * item 2 and position 2 still names the same item. A failed delete leaves the item in the
     * list, and an exception skips only that one entry.
     */
    private void deleteSentFiles() {
        Collections.sort(DocAdapter.selectedPositions);
        new StringBuilder().append("videoListsort").append(DocAdapter.selectedPositions);
        String URIPath;
        MediaItem mediaItem;
        // walk the selection backwards so removals don't shift the remaining positions
        for (int i = DocAdapter.selectedPositions.size() - 1; i >= 0; i--) {
            try {
                if (DocAdapter.fileList != null && DocAdapter.fileList.size() > 0) {
                    if (i < DocAdapter.fileList.size()) {
                        mediaItem = DocAdapter.fileList.get(DocAdapter.selectedPositions.get(i));
                        URIPath = mediaItem.getFileName();

                        // Up to SDK 29 the stored name is parsed as a uri and its path is deleted
                        // directly through java.io.File.
                        if (Build.VERSION.SDK_INT <= 29) {

                            Uri uri = Uri.parse(URIPath);
                            File fdelete = new File(uri.getPath());
                            // Only a failed delete of an existing file skips removal; a file that
                            // is already missing still has its item dropped from the list.
                            if (fdelete.exists() && !fdelete.delete()) {
                                continue;
                            }
                            try {
                                // Passing the element, not the index, makes this
                                // List.remove(Object), which drops the first element equal to the
                                // one at the selected position.
                                DocAdapter.fileList.remove(DocAdapter.fileList.get(DocAdapter.selectedPositions.get(i)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DocumentsFragment.adapter.notifyDataSetChanged();

                        } else {
                            // newer versions delete through the document uri
                            File file = new File(URIPath);
                            // Here the file path only decides whether to try at all; the deletion
                            // itself goes through the item's content uri, and a false result from
                            // WebCustom.deleteDocument keeps the item listed.
                            if (file.exists()) {

                                new StringBuilder().append("DEletereceive: uri ").append(mediaItem.getUri().toString());
                                if (!WebCustom.deleteDocument(mediaItem.getUri(), activity))
                                    continue;
                                try {
                                    DocAdapter.fileList.remove(DocAdapter.fileList.get(DocAdapter.selectedPositions.get(i)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                DocumentsFragment.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same steps as deleteSentFiles against ReceivedDocAdapter and
     * ReceivedFileFragment.adapter. There is no null or empty check on fileList, so a missing list
     * shows up as an exception that is caught for each entry.
     */
    private void deleteReceivedFiles() {
        Collections.sort(ReceivedDocAdapter.selectedPositions);
        new StringBuilder().append("videoreceiveListsort").append(ReceivedDocAdapter.selectedPositions);

        // walk the selection backwards so removals don't shift the remaining positions
        for (int i = ReceivedDocAdapter.selectedPositions.size() - 1; i >= 0; i--) {
            try {

                MediaItem mediaItem;
                String URIPath;
                mediaItem = ReceivedDocAdapter.fileList.get(ReceivedDocAdapter.selectedPositions.get(i));
                URIPath = mediaItem.getFileName();

                if (Build.VERSION.SDK_INT <= 29) {

                    Uri uri = Uri.parse(URIPath);
                    File fdelete = new File(uri.getPath());
                    if (fdelete.exists() && !fdelete.delete()) {
                        continue;
                    }
                    try {
                        ReceivedDocAdapter.fileList.remove(ReceivedDocAdapter.fileList.get(ReceivedDocAdapter.selectedPositions.get(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ReceivedFileFragment.adapter.notifyDataSetChanged();

                } else {
                    // newer versions delete through the document uri
                    File file = new File(URIPath);
                    if (file.exists()) {

                        new StringBuilder().append("DEletereceive: uri ").append(mediaItem.getUri().toString());
                        if (!WebCustom.deleteDocument(mediaItem.getUri(), activity))
                            continue;
                        try {
                            ReceivedDocAdapter.fileList.remove(ReceivedDocAdapter.fileList.get(ReceivedDocAdapter.selectedPositions.get(i)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ReceivedFileFragment.adapter.notifyDataSetChanged();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Deletion runs only on YES, and the selection is cleared afterwards so old positions are not
     * applied to the shortened list. NO leaves both the files and the selection as they are.
     */
    private void showDeleteSentDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure You want to delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteSentFiles();
                DocAdapter.selectedPositions.clear();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();

    }

    /**
     * Received-tab version of showDeleteSentDialog; it clears ReceivedDocAdapter.selectedPositions
     * after deleteReceivedFiles returns.
     */
    private void showDeleteReceivedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure You want to delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteReceivedFiles();
                ReceivedDocAdapter.selectedPositions.clear();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();

    }

    /**
     * Paths are collected in selection order and each one is shared as a FileProvider uri. With
     * nothing selected, the send intent still starts, carrying an empty stream list.
     */
    private void shareSentFiles() {
        ArrayList arrayList = new ArrayList();
        ArrayList paths = new ArrayList();
        for (int i = 0; i < DocAdapter.selectedPositions.size(); i++) {
            paths.add(DocAdapter.fileList.get(DocAdapter.selectedPositions.get(i)).getFileName());

        }


        // The cast is needed because paths is a raw list. Every element added above is a path string.
        for (String fileString : (ArrayList<String>) paths) {

            // The authority is the package name plus .provider, which must match a FileProvider
            // declared for this app. getUriForFile throws IllegalArgumentException for a file
            // outside that provider's configured paths.
            Uri  uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(fileString));

            arrayList.add(uri);
        }

        new StringBuilder().append("PAthvideo >>> ").append(arrayList);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_TEXT, "Whats Tools – The easiest and fastest app that will let you open the same whatsapp account on two different smartphones or tablets for Free! Download and install the app");
        // The wildcard type lets targets for any file type receive the mixed list of streams.
        intent.setType("*/*");
        // Gives the receiving app read access to the content uris placed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
        startActivity(intent);
    }

    /**
     * Received-tab version of shareSentFiles: it builds the same FileProvider uris and send
     * intent, reading positions and items from ReceivedDocAdapter.
     */
    private void shareReceivedFiles() {
        ArrayList arrayList = new ArrayList();
        ArrayList paths = new ArrayList();
        for (int i = 0; i < ReceivedDocAdapter.selectedPositions.size(); i++) {
            paths.add(ReceivedDocAdapter.fileList.get(ReceivedDocAdapter.selectedPositions.get(i)).getFileName());

        }


        for (String fileString : (ArrayList<String>) paths) {

            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(fileString));

            arrayList.add(uri);
        }

        new StringBuilder().append("PAthvideo >>> ").append(arrayList);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_TEXT, "Whats Tools – The easiest and fastest app that will let you open the same whatsapp account on two different smartphones or tablets for Free! Download and install the app");
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
        startActivity(intent);
    }

    /**
     * Always loads DocumentsFragment, the Sent list, into the frame whichever tab is selected.
     * onCreate calls it, and so does onActivityResult once a folder is granted.
     */
    private void showCurrentFragment(){
        fragment = (new DocumentsFragment());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.simpleFrameLayout,fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries data is handled; the request code and result code are not
        // checked.
        if(data!=null){
            new StringBuilder().append("onActivityResult: data ").append(data.getData());
            // A persistable permission keeps access to the chosen tree after the app restarts. The
            // uri string is then passed to WebCustom.setTreeUri, and the fragment is reloaded so
            // it can read the granted folder.
            getContentResolver().takePersistableUriPermission(data.getData(), (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            WebCustom.setTreeUri(data.getData().toString());
            showCurrentFragment();
        }

        new StringBuilder().append("onActivityResult: ").append(resultCode);
    }

    public void onBackPressed() {

        // When ads are enabled, back shows the back ads and does not call super here, so the
        // activity is not closed by this method.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else
            super.onBackPressed();
    }

    /**
     * Both buttons close the menu and turn off the current tab's selection mode before acting. The
     * selection lists are not cleared here, so the share or delete step that follows still reads
     * them.
     */
    public void onClick(View view) {


        switch (view.getId()) {

            case R.id.share:
                if (isSentTab) {
                    floatingMenu.close(true);
                    WebCustom.setSentSelectionMode(false);
                    shareSentFiles();
                } else {
                    floatingMenu.close(true);
                    WebCustom.setReceivedSelectionMode(false);
                    shareReceivedFiles();
                }

                break;

            case R.id.delete:
                if (isSentTab) {
                    floatingMenu.close(true);
                    WebCustom.setSentSelectionMode(false);
                    showDeleteSentDialog();
                } else {
                    floatingMenu.close(true);
                    WebCustom.setReceivedSelectionMode(false);
                    showDeleteReceivedDialog();
                }
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        activity = this;
        floatingMenu = findViewById(R.id.material_design_android_floating_action_menu);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Selection mode is set from the menu state read before toggling: a closed menu sets the
        // mode to true and then opens, and an open menu sets it to false and then closes. The
        // shown tab's adapter is refreshed so its rows redraw for the new mode.
        floatingMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RecyclerView.Adapter adapter;
                if (isSentTab) {

                    if (floatingMenu.isOpened()) {

                        WebCustom.setSentSelectionMode(false);
                    } else {
                        WebCustom.setSentSelectionMode(true);
                    }
                    adapter = DocumentsFragment.adapter;
                } else {

                    if (floatingMenu.isOpened()) {
                        WebCustom.setReceivedSelectionMode(false);
                    } else {
                        WebCustom.setReceivedSelectionMode(true);
                    }

                    adapter = ReceivedFileFragment.adapter;
                }

                adapter.notifyDataSetChanged();
                floatingMenu.toggle(true);
            }
        });
        // without a stored tree uri, ask for access to the WhatsApp documents folder
        if(Build.VERSION.SDK_INT>29){
            if(WebCustom.getTreeUri()==null||WebCustom.getTreeUri().isEmpty()){
                ContentResolver resolver = activity.getContentResolver();
                List<UriPermission> persistedUriPermissions = resolver.getPersistedUriPermissions();
                StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                // The picker intent comes from the primary storage volume. Its INITIAL_URI extra
                // is turned from a /root/ uri into a /document/ uri, and the encoded folder path
                // is appended so the picker opens at that folder.
                Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                String path="Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents";
                String scheme = String.valueOf(intent.getParcelableExtra("android.provider.extra.INITIAL_URI")).replace("/root/", "/document/");
                // Slashes are percent-encoded as %2F, and %3A is an encoded colon that joins the
                // relative path onto the document id.
                path = path.replace("/", "%2F");
                scheme = scheme +"%3A"+ path;

                Uri uri = Uri.parse(scheme);
                new StringBuilder().append("onCreate: ").append(uri);
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                // Request code 0; onActivityResult handles any result that has data.
                startActivityForResult(intent,0);
            }
        }
        // Runs even while the picker is pending, so the Sent list appears before a folder is
        // chosen and is loaded again once one is.
        showCurrentFragment();
        frameLayout =  findViewById(R.id.simpleFrameLayout);
        tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Sent"); // set the Text for the first Tab
        tabLayout.addTab(firstTab); // add the tab in the TabLayout
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Received"); // set the Text for the second Tab
        tabLayout.addTab(secondTab);// add the tab in the TabLayout

        // perform setOnTabSelectedListener event on TabLayout
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();


                // Switching tabs resets the newly shown tab's selection mode and clears the hidden
                // tab's positions and paths, so a selection made on one tab is not carried over to
                // the other.
                switch (position) {
                    case 0:
                        isSentTab = true;
                        WebCustom.setSentSelectionMode(false);
                        floatingMenu.close(true);//close()
                        fragment = (new DocumentsFragment());
                        ReceivedDocAdapter.selectedPositions.clear();
                        ReceivedDocAdapter.selectedPaths.clear();
                        break;
                    case 1:
                        isSentTab = false;
                        WebCustom.setReceivedSelectionMode(false);
                        floatingMenu.close(true);//close()
                        fragment = (new ReceivedFileFragment());
                        DocAdapter.selectedPositions.clear();
                        DocAdapter.selectedPaths.clear();
                        break;
                }
                // Each selection commits a fresh fragment instance into the frame, replacing the
                // previous one.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.simpleFrameLayout, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
            }
            // Reselecting the current tab does nothing, so its fragment and selection stay as they
            // are.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }
        });
    }

    /**
     * The selections are static on the adapters, so they are cleared here to keep them from
     * reaching the next instance of this activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        DocAdapter.selectedPositions.clear();
        ReceivedDocAdapter.selectedPositions.clear();
    }

    /**
     * Any menu item is sent to onBackPressed and reported as handled, so the same ad check
     * applies.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
