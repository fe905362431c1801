/*
 * Shows the image files of a wallpaper folder in a two-column grid and lets the user share or
 * delete the selected ones from a floating action menu. On API 29 and below, refreshWallpapers
 * scans the folder on the file system and builds the grid on the main thread. Above 29, the user
 * grants a folder once through the document-tree picker, its Uri is stored with WebCustom, and
 * WallpaperLoadTask lists that tree in the background before building the grid. Loaded items live
 * in the static wallpaperItems, while the selection lives in static fields of WallpaperGridAdapter
 * that the share and delete actions read.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import app.statussaver.UriPathResolver;
import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapters.WallpaperGridAdapter;

public class WallpapersActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    TextView emptyText;

    /**
     * Resolved once, when the instance is created, from the external storage root; only
     * loadWallpapers reads it.
     */
    File wallpaperDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/WallPaper/");
    File[] files;
    File directory;

    /**
     * Static, so it outlives the activity. WallpaperLoadTask always replaces it in onPreExecute,
     * but loadWallpapers replaces it only when the folder could be listed, so an earlier list can
     * remain.
     */
    public static ArrayList<MediaItem> wallpaperItems;
    /**
     * Scratch values that loadWallpapers overwrites for each listed file.
     */
    String filePath, fileName;

    WallpaperGridAdapter adapter;
    RelativeLayout emptyView;
    FloatingActionButton shareButton, deleteButton;
    /**
     * Static, so it refers to the menu of the most recently created instance.
     */
    public static FloatingActionMenu actionMenu;
    private Activity activity;



    /**
     * Sorts the selected positions ascending and walks them from the largest down, so removing one
     * item never shifts the index of a selected item not yet visited. Example: a selection of [5,
     * 1, 3] sorts to [1, 3, 5], and removing 5, then 3, then 1 keeps each index valid. On API 29
     * and below the file is deleted directly; above that the document is deleted through its Uri.
     */
    private void deleteSelected() {
        Collections.sort(WallpaperGridAdapter.selectedPositions);

        for (int i = WallpaperGridAdapter.selectedPositions.size() - 1; i >= 0; i--) {
            // Once the list is empty, the remaining iterations do nothing.
            if (WallpaperGridAdapter.items != null && WallpaperGridAdapter.items.size() > 0) {
                MediaItem item = WallpaperGridAdapter.items.get(WallpaperGridAdapter.selectedPositions.get(i));
                String path = item.getFilePath();
                if (Build.VERSION.SDK_INT <= 29) {
                    File fileToDelete = new File(Uri.parse(path).getPath());
                    // A file that exists but cannot be deleted keeps its entry in the list.
                    if (fileToDelete.exists() && !fileToDelete.delete()) {
                        continue;
                    }
                    try {
                        // The entry leaves the list when its file was deleted or was already
                        // missing.
                        WallpaperGridAdapter.items.remove(WallpaperGridAdapter.items.get(WallpaperGridAdapter.selectedPositions.get(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only items whose resolved path exists as a file are sent for document
                    // deletion.
                    if (!new File(path).exists()) {
                        continue;
                    }
                    Log.d("DEletereceive: ", "uri " + item.getUri().toString());
                    // Items whose document was not handled stay in the list
                    if (!WebCustom.deleteDocument(item.getUri(), activity)) {
                        continue;
                    }
                    try {
                        WallpaperGridAdapter.items.remove(WallpaperGridAdapter.items.get(WallpaperGridAdapter.selectedPositions.get(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("videoArrayList1111  ", WallpaperGridAdapter.items.size() + " ");
                }
                // Refreshes the grid after each item, not only once at the end.
                adapter.notifyDataSetChanged();
            }
        }
        // The selection is spent: positions left in it would point at other items now.
        WallpaperGridAdapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletion runs only on YES; NO just closes the dialog.
     */
    private void showDeleteConfirmation()
    {
        AlertDialog.Builder alert= new AlertDialog.Builder(this);
        alert.setMessage("Are you sure You want to delete?");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteSelected();
            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
        alert.show();
    }

    /**
     * Turns each selected path into a content Uri through FileProvider, using the authority
     * package name plus ".provider", and sends them all in a single ACTION_SEND_MULTIPLE intent.
     * The read-grant flag lets the receiving app open those Uris.
     */
    private void shareSelected() {
        ArrayList<Uri> uriArrayList = new ArrayList<>();
        Uri uri;
        for (int i = 0; i < WallpaperGridAdapter.selectedPaths.size(); i++) {
            uri = Uri.parse(WallpaperGridAdapter.selectedPaths.get(i));
            File file = new File(uri.getPath());
        }
        for (String imagePath : WallpaperGridAdapter.selectedPaths) {
            // Each selectedPaths entry is used as a plain file path. FileProvider.getUriForFile
            // throws IllegalArgumentException for a file outside the provider's configured roots.
            File file = new File(imagePath);
            uriArrayList.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
        }

        Log.d("PAthvideo >>> ", "" + uriArrayList);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_TEXT, "share via");
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
        startActivity(intent);
    }

    /**
     * Builds a new adapter over the current wallpaperItems on every call. The empty view is hidden
     * only when there are items; otherwise its text is set.
     */
    private void setupGrid() {
        recyclerView = (RecyclerView) findViewById(R.id.imgGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        adapter = new WallpaperGridAdapter(this, wallpaperItems, 72);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setText("Wallpaper not found");
        }
    }

    /**
     * Lists the folder only while external storage is mounted. It keeps .jpg, .jpeg and .png
     * files, and the check is case-sensitive, so "photo.JPG" is skipped.
     */
    public void loadWallpapers() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            directory = new File(wallpaperDir + File.separator);
        } else {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }
        if (directory != null && directory.isDirectory()) {
            files = directory.listFiles();
            if (files != null) {
                wallpaperItems = new ArrayList<MediaItem>();
                for (int i = 0; i < files.length; i++) {
                    filePath = files[i].getAbsolutePath();
                    fileName = files[i].getName();
                    if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")) {
                        MediaItem media = new MediaItem();
                        media.setPath(filePath);
                        media.setName(fileName);
                        media.setSelected(false);
                        wallpaperItems.add(media);
                    }
                }
            }
        }
    }

    /**
     * Returns the Uris of the direct children of the tree, without recursing. Children whose name
     * is null are dropped.
     */
    public final List<Uri> listDocumentUris(DocumentFile directory) {
        DocumentFile[] files = directory.listFiles();
        List<Uri> result = new ArrayList<>();
        for (DocumentFile docFile : files) {

            Log.d("listFiles: ", docFile.getUri() + "");
            Uri uri = docFile.getName() != null ? docFile.getUri() : null;

            if (uri != null) result.add(uri);
        }
        Log.d("listFiles: ", "Size: " + result.size());
        return result;
    }

    /**
     * Handles the folder-picker result. The request code is not checked, and a null result (a
     * cancelled picker) returns without loading. The persistable read and write grant keeps access
     * across restarts and lets WallpaperLoadTask find this Uri among the persisted permissions.
     * The Uri is then stored and the load runs again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (resultData == null) return;
        Log.d("onActivityResult: ", "data " + resultData.getData());
        activity.getContentResolver().takePersistableUriPermission(resultData.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
       WebCustom.setWallpaperUri(resultData.getData().toString());
        new WallpaperLoadTask().execute();
    }

    @Override
    public void onBackPressed() {
        // When WebCustom.isPlaySound() is true, back handling goes to AdsManager.showBackAds
        // instead of the default behaviour.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both buttons close the menu with animation and reset the check flag before acting on the
     * selection.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.share:
                actionMenu.close(true);
                WebCustom.setCheckWall(false);
                shareSelected();
                break;
            case R.id.delete:
                actionMenu.close(true);
                WebCustom.setCheckWall(false);
                showDeleteConfirmation();
                break;
        }
    }

    /**
     * onPreExecute runs on the UI thread: it resets the list and shows the blocking dialog.
     * doInBackground fills the list from the granted tree, and onPostExecute builds the grid and
     * dismisses the dialog.
     */
    private class WallpaperLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            emptyText.setText(" ");
            // Replacing the list before the background work means the adapter built afterwards
            // sees only the items from this run.
            wallpaperItems = new ArrayList<MediaItem>();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            Log.d("doInBackground: ", " " + WebCustom.getWallpaperUri());

            // With no stored Uri nothing is added, so the grid ends empty and shows "Wallpaper not
            // found".
            if (WebCustom.getWallpaperUri() != null && !WebCustom.getWallpaperUri().isEmpty()) {

                Uri uri = Uri.parse(WebCustom.getWallpaperUri());

                Uri persistenturi = null;
                List<UriPermission> permissions = activity.getContentResolver().getPersistedUriPermissions();
                for (UriPermission p : permissions) {
                    Log.d("doInBackground: ", p.getUri() + "");
                    // The stored Uri has to match a persisted permission exactly as a string. If
                    // none matches, persistenturi stays null and the load ends with the empty list.
                    if (p.getUri().toString().equals(uri.toString())) {
                        persistenturi = p.getUri();
                        break;
                    }
                }

                Log.d("doInBackground: From Pref: ", WebCustom.getWallpaperUri() + "");
                Log.d("doInBackground: parse: ", uri + "");

                if (persistenturi == null) return null;
                DocumentFile fromTreeUri = DocumentFile.fromTreeUri(activity, persistenturi);
                Log.d("doInBackground: ", " fromTreeUri.getUri():  " + fromTreeUri.getUri());
                Log.d("doInBackground: ", "length: " + fromTreeUri.listFiles().length);

                for (Uri uri1 : listDocumentUris(fromTreeUri)) {
                    Log.d("doInBackground:*** ", uri1.toString());
                    // Each child document is resolved to a file path to get its path and name. The
                    // document Uri is kept on the item because deletion above API 29 goes through
                    // it.
                    File f = new File(UriPathResolver.getPath(activity, uri1));
                    Log.d("doInBackground: aa ", f.getAbsolutePath());
                    // Hidden files, such as a ".nomedia" file on the platform's Unix file system,
                    // and directories are skipped. Unlike loadWallpapers, there is no extension
                    // filter here.
                    if (!f.isHidden() && !f.isDirectory()) {
                        MediaItem item = new MediaItem();
                        item.setPath(f.getAbsolutePath());
                        item.setName(f.getName());
                        item.setUri(uri1);
                        item.setSelected(false);
                        wallpaperItems.add(item);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setupGrid();
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);
        this.activity = this;

        // Not cancelable, so the user cannot dismiss it while a load is running.
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Loading");
        progressDialog.setCancelable(false);

        actionMenu = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        shareButton = (FloatingActionButton) findViewById(R.id.share);
        deleteButton = (FloatingActionButton) findViewById(R.id.delete);




        shareButton.setOnClickListener(this);
       deleteButton.setOnClickListener(this);
        // isOpened is read before toggle, so it reflects the state before this tap: the flag
        // becomes true when the menu opens and false when it closes.
        actionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionMenu.isOpened()) {
                    WebCustom.setCheckWall(false);

                } else {
                    WebCustom.setCheckWall(true);

                }
                actionMenu.toggle(true);

            }
        });

        emptyView = (RelativeLayout) findViewById(R.id.nodatas);
        emptyText = (TextView) findViewById(R.id.texts);

        // Above API 29, the picker is launched only when no tree Uri has been stored yet.
        if (Build.VERSION.SDK_INT > 29) {
            if (WebCustom.getWallpaperUri() == null || WebCustom.getWallpaperUri().isEmpty()) {
                String folderName = "Android/media/com.whatsapp/WhatsApp/Media/WallPaper";
                StorageManager sm = (StorageManager) this.activity.getSystemService(Context.STORAGE_SERVICE);
                activity.getContentResolver().getPersistedUriPermissions();
                StorageVolume volume = sm.getPrimaryStorageVolume();
                // The intent from the primary volume carries an initial Uri for the volume root.
                // The next lines rewrite "/root/" to "/document/", then append an encoded colon
                // and the folder path with its slashes encoded as %2F, so the picker opens at that
                // folder. Example: ".../root/primary" becomes ".../document/primary%3A" followed
                // by the encoded folder.
                Intent intent = volume.createOpenDocumentTreeIntent();
                String startDir = folderName.replace("/", "%2F");
                // Open the folder picker at the wallpaper folder
                Uri uri = Uri.parse(String.valueOf((Object) intent.getParcelableExtra("android.provider.extra.INITIAL_URI")).replace("/root/", "/document/") + "%3A" + startDir);

                Log.d("onCreate: ", uri + "");
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                startActivityForResult(intent, 0);
            }
        }
        // Loading starts at once. Above API 29 the task runs even while the picker is open;
        // without a stored Uri it finishes with an empty grid, and onActivityResult starts a
        // second load.
        if (Build.VERSION.SDK_INT <= 29) {
            refreshWallpapers();
        } else {
            new WallpaperLoadTask().execute();
        }

    }


    /**
     * Clears the static selected positions, so a later instance does not start with this one's
     * selection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WallpaperGridAdapter.selectedPositions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Scans and builds the grid synchronously on the calling thread.
     */
    public void refreshWallpapers() {
        loadWallpapers();
        setupGrid();
    }
}
