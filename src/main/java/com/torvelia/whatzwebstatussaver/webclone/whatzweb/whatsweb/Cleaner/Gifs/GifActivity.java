/*
 * Lists the GIF and MP4 files from a fixed media folder in a two-column grid and lets the user
 * share or delete the selected ones. On API 29 and below it reads that folder directly with
 * File.listFiles on the main thread. Above 29 it works through a document-tree URI kept by
 * WebCustom: it opens the system folder picker when none is stored and builds the list in
 * LoadGifsTask. Both paths fill the static gifList, which showGifGrid hands to GifGridAdapter and
 * which GifPagerAdapter reads later. Share and delete act on the indexes in
 * GifGridAdapter.selectedPositions; these are cleared after a delete and when the activity is
 * destroyed.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Gifs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import gifs.GifGridAdapter;
import app.statussaver.UriPathResolver;

public class GifActivity extends AppCompatActivity implements View.OnClickListener {
    File directory;
    File[] files;
    RecyclerView recyclerView;
    RelativeLayout noDataLayout;
    TextView noDataText;
    GifGridAdapter adapter;
    String fileName;
    /**
     * Folder read on API 29 and below, built once when the activity object is created.
     */
    File galleryDir = new File(Environment.getExternalStorageDirectory() + "/" + "Whatsapp/Media/Whatsapp Animated Gifs/");
    private ProgressDialog progressDialog;

    /**
     * Static, so it outlives this activity and is shared with GifPagerAdapter. loadGifFiles (when
     * the folder exists) and LoadGifsTask.onPreExecute each replace it with a new list.
     */
    public static ArrayList<MediaItem> gifList;
    private Activity activity;
    /**
     * Static so other classes can reach the menu; whenever this class opens or closes it,
     * WebCustom.setMenuOpen is kept in step.
     */
    public static FloatingActionMenu actionMenu;
    FloatingActionButton shareButton;
    FloatingActionButton deleteButton;
    String currentPath;



    /**
     * Deletes the file behind each selected index and drops its entry from
     * GifGridAdapter.fileModels, refreshing the grid after each removal. For example, selections
     * [3, 1] sort to [1, 3]; index 3 is removed first, so index 1 still names the item originally
     * chosen.
     */
    private void deleteSelectedGifs() {

        Collections.sort(GifGridAdapter.selectedPositions);
        new StringBuilder().append("GifsListsort").append(GifGridAdapter.selectedPositions).toString();
        // Walk the sorted positions from the end so earlier indices stay valid while removing
        for (int i = GifGridAdapter.selectedPositions.size() - 1; i >= 0; i--) {

            // The guard checks the list and compares the loop counter i with the list size; a
            // selection that fails it is skipped without any deletion.
            if (GifGridAdapter.fileModels == null || GifGridAdapter.fileModels.size() <= 0 || i >= GifGridAdapter.fileModels.size()) {
            } else {

                MediaItem fileModel = GifGridAdapter.fileModels.get(GifGridAdapter.selectedPositions.get(i));
                String currentPath = fileModel.getFileName();
                // API 29 and below delete through the File path. Newer versions go through the
                // stored document URI, and only when a File at the path still exists.
                if (Build.VERSION.SDK_INT <= 29) {
                    final Uri uri = Uri.parse(currentPath);
                    final File fdelete = new File(Objects.requireNonNull(uri.getPath()));
                    new StringBuilder().append("GifsArrayList77777").append(fileModel).append(",>> path ").append(currentPath).append(",>>> uri ").append(uri).append(",>> deletye ").append(fdelete).toString();
                    // A file that exists but cannot be deleted keeps its list entry, and the loop
                    // moves to the next selection.
                    if (fdelete.exists() && !fdelete.delete()) {
                        continue;
                    }
                    new StringBuilder().append("GifsArrayList1222111     ").append(GifGridAdapter.fileModels.size()).toString();
                    try {
                        // The entry is removed by object lookup. Exceptions are caught so the
                        // remaining selections are still processed. On this branch the entry is
                        // dropped when its file was deleted or was already gone.
                        GifGridAdapter.fileModels.remove(GifGridAdapter.fileModels.get(GifGridAdapter.selectedPositions.get(i)));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    adapter.refresh();

                    new StringBuilder().append("GifsArrayList1111   ").append(GifGridAdapter.fileModels.size()).toString();
                } else if (new File(currentPath).exists()) {

                    new StringBuilder().append("DEletereceive: uri ").append(fileModel.getUri().toString()).toString();


                    // The entry is removed only when WebCustom.deleteDocument reports success for
                    // the item's URI; otherwise it stays listed.
                    if (WebCustom.deleteDocument(fileModel.getUri(), activity)) {

                        try {
                            GifGridAdapter.fileModels.remove(GifGridAdapter.fileModels.get(GifGridAdapter.selectedPositions.get(i)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new StringBuilder().append("GifsArrayList1111   ").append(GifGridAdapter.fileModels.size()).toString();

                        adapter.refresh();


                    }
                }
            }
        }
        // The selection is spent: positions left in it would point at other items now.
        GifGridAdapter.clearSelection();
        adapter.refresh();

    }

    /**
     * Only YES runs deleteSelectedGifs; NO dismisses the dialog without changing the selection.
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure You want to delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteSelectedGifs();

            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        builder.show();
    }

    /**
     * Shares all selected items in a single ACTION_SEND_MULTIPLE intent, each as a FileProvider
     * URI, typed as GIF, MP4 or both.
     */
    private void shareSelectedGifs() {
        ArrayList files = new ArrayList();
        ArrayList paths = new ArrayList();
        // Selections that fail the same i-against-size check used in deletion are left out of the
        // share.
        for (int i = 0; i < GifGridAdapter.selectedPositions.size(); i++) {
            if (GifGridAdapter.fileModels == null || GifGridAdapter.fileModels.size() <= 0 || i >= GifGridAdapter.fileModels.size()) {
            } else {
                paths.add(GifGridAdapter.fileModels.get(GifGridAdapter.selectedPositions.get(i)).getFileName());
            }
        }

        Iterator it = paths.iterator();
        String type = null;
        while (it.hasNext()) {
            String path = (String) it.next();
            // Each path becomes a content URI under the package name plus .provider; getUriForFile
            // throws if the path is outside what that provider exposes.
            files.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)));
            String itemType = path.endsWith(".mp4") ? "video/mp4" : "image/gif";
            type = type == null || type.equals(itemType) ? itemType : "*/*";
        }

        new StringBuilder().append("PAthvideo >>> ").append(files).toString();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.putExtra(Intent.EXTRA_TEXT, "Whats Tools \u2013 The easiest and fastest app that will let you open the same whatsapp account on two different smartphones or tablets for Free! Download and install the app");
        // With nothing to share, type is still null, so image/gif is used and the intent carries
        // an empty stream list.
        share.setType(type == null ? "image/gif" : type);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(share);
    }

    /**
     * Fills gifList from the folder on the main thread. The absolute path goes into fileName and
     * the bare name into filePath; other code reads getFileName() as the path.
     */
    public void loadGifFiles() {
        // Without mounted storage only a toast is shown. directory keeps any earlier value, and
        // while it is null gifList is not replaced.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            directory = new File(galleryDir + File.separator);
        } else {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }
        if (directory != null && directory.isDirectory()) {
            gifList = new ArrayList<>();
            files = directory.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    currentPath = files[i].getAbsolutePath();
                    fileName = files[i].getName();
                    // The suffix match is case-sensitive, so a file named A.GIF is not listed.
                    if (fileName.endsWith(".gif") || fileName.endsWith(".mp4")) {
                        MediaItem fileModel = new MediaItem();
                        fileModel.setFileName(currentPath);
                        fileModel.setFilePath(fileName);
                        fileModel.setSelected(false);
                        gifList.add(fileModel);
                    }
                }
            }
        }
    }

    /**
     * Collects the URI of each child for which getName() is non-null. Other children are skipped, so the
     * result may be shorter than listFiles().
     */
    public final List<Uri> listDocumentUris(DocumentFile directory) {
        DocumentFile[] files = directory.listFiles();
        ArrayList<Uri> documentUris = new ArrayList<>();
        for (DocumentFile file : files) {
            Uri uri = file.getName() != null ? file.getUri() : null;
            if (uri != null) {
                documentUris.add(uri);
            }
        }
        new StringBuilder().append("listFiles: Size: ").append(documentUris.size()).toString();
        return documentUris;
    }

    /**
     * Builds the grid over the current gifList. When the list is empty, the no-data layout stays
     * visible with its message set.
     */
    public void showGifGrid() {
        recyclerView = findViewById(R.id.gifGridRecyclerView);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new GifGridAdapter(this, gifList, 72);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.INVISIBLE);
        } else {
            noDataText.setText("GIF images not found");
        }
    }

    /**
     * Runs for any request code, and a null data intent, as from a cancelled picker, changes
     * nothing. Otherwise the picked tree gets a persisted read and write grant, is stored in
     * WebCustom, and a fresh load runs. LoadGifsTask only finds the tree if a persisted grant's
     * URI string equals the stored one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null) {
            new StringBuilder().append("onActivityResult: data ").append(data.getData()).toString();
            getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            WebCustom.setTreeUri(data.getData().toString());
            new LoadGifsTask().execute();
        }

        new StringBuilder().append("onActivityResult: ").
                append(resultCode).toString();
    }

    @Override
    public void onBackPressed() {
        if(WebCustom.isPlaySound()){
            AdsManager.showBackAds(GifActivity.this, PreferencesManager.getInstance(GifActivity.this).isBackAds());
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Both actions close the menu and record it as closed in WebCustom before acting; delete asks
     * for confirmation first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                actionMenu.close(true);
                WebCustom.setMenuOpen(false);
                shareSelectedGifs();
                break;

            case R.id.delete:
                actionMenu.close(true);
                WebCustom.setMenuOpen(false);
                confirmDelete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        activity =GifActivity.this;
        actionMenu = findViewById(R.id.material_design_android_floating_action_menu);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Loading");
        progressDialog.setCancelable(false);

        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Records the state the menu is about to take, then toggles it with animation.
        actionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (actionMenu.isOpened()) {
                    WebCustom.setMenuOpen(false);
                } else {
                    WebCustom.setMenuOpen(true);

                }
                actionMenu.toggle(true);
            }
        });


        noDataLayout = findViewById(R.id.gifnodata);
        noDataText = (TextView) findViewById(R.id.giftext);
        // Above API 29, with no stored tree, the folder picker opens at a chosen location. The
        // picker's own initial root URI for the primary volume is rewritten as a document URI. The
        // relative folder path, with each slash percent-encoded, is then appended after an encoded
        // colon.
        if (Build.VERSION.SDK_INT > 29) {
            if (WebCustom.getTreeUri() == null || WebCustom.getTreeUri().isEmpty()) {

                ContentResolver contentResolver = activity.getContentResolver();
                contentResolver.getPersistedUriPermissions();

                // Open the folder picker positioned at the WhatsApp GIF folder
                StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();


                String formattedPath = "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Animated Gifs".replace("/", "%2F");

                Uri uri = Uri.parse(String.valueOf(intent.getParcelableExtra("android.provider.extra.INITIAL_URI"))
                        .replace("/root/", "/document/") + "%3A" + formattedPath);

                new StringBuilder().append("onCreate: ").append(uri).toString();
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                startActivityForResult(intent, 0);
            }
        }
        // Above 29 the task starts at once, even while the picker is up. With no stored tree it
        // ends with an empty list, and onActivityResult runs it again after a pick.
        if (Build.VERSION.SDK_INT <= 29) {
            loadLocalGifs();
        } else {
            new LoadGifsTask().execute();
        }
    }

    /**
     * onPreExecute resets gifList and shows the dialog on the main thread. doInBackground then
     * fills the list from the tree, and onPostExecute builds the grid and dismisses the dialog, so
     * the list is complete before the adapter sees it.
     */
    private class LoadGifsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            new StringBuilder().append("doInBackground:  ").append(WebCustom.getSavedUri()).toString();

            if (WebCustom.getTreeUri() == null || WebCustom.getTreeUri().isEmpty()) {


            } else {

                Uri uri = Uri.parse(WebCustom.getTreeUri());
                List<UriPermission> list = activity.getContentResolver().getPersistedUriPermissions();
                Uri grantedUri = null;
                Iterator<UriPermission> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    UriPermission next = it.next();
                    new StringBuilder().append("doInBackground: ").append(next.getUri()).toString();
                    // The persisted grant is matched by exact string equality. If nothing matches,
                    // grantedUri stays null and the load ends with the empty list.
                    if (next.getUri().toString().equals(uri.toString())) {
                        grantedUri = next.getUri();
                        break;
                    }
                }
                new StringBuilder().append("doInBackground: From Pref: ").append(WebCustom.getTreeUri()).toString();
                new StringBuilder().append("doInBackground: parse: ").append(uri).toString();
                if (grantedUri == null) return null;
                DocumentFile fromTreeUri = DocumentFile.fromTreeUri(activity, grantedUri);
                new StringBuilder().append("doInBackground: length: ").append(fromTreeUri.listFiles().length).toString();
                // Unlike loadGifFiles, no suffix filter applies here: any child whose resolved
                // path is neither hidden nor a directory is listed. Each item also keeps the
                // document URI that deletion on newer versions needs.
                for (Uri documentUri : listDocumentUris(fromTreeUri)) {

                    File file = new File(UriPathResolver.getPath(activity, documentUri));
                    if (!file.isHidden() && !file.isDirectory()) {

                        MediaItem imageModel = new MediaItem();
                        imageModel.setFileName(file.getAbsolutePath());
                        imageModel.setFilePath(file.getName());
                        imageModel.setUri(documentUri);
                        imageModel.setSelected(false);
                            gifList.add(imageModel);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showGifGrid();
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            noDataText.setText(" ");
            gifList = new ArrayList<>();
            progressDialog.show();
        }
    }

    /**
     * Clears the static selection so indexes from this screen do not carry over to the next
     * instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GifGridAdapter.selectedPositions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads and shows on the calling thread; onCreate uses it for API 29 and below.
     */
    public void loadLocalGifs() {
        loadGifFiles();
        showGifGrid();
    }
}
