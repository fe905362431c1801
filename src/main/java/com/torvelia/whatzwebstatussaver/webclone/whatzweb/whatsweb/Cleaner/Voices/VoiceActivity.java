/*
 * Lists voice-note audio files from a fixed folder on external storage, shows them in a one-column
 * RecyclerView through VoiceAdapter, and lets the user share or delete the selected ones from a
 * floating action menu. Up to API 29 the folder is read directly with java.io.File in
 * loadVoiceFiles. Above API 29 the user first grants tree access through the storage access
 * framework, the URI is kept in WebCustom, and LoadVoicesTask lists it in the background. Both
 * paths fill the static voices list, and setupRecycler must run only after that list is filled.
 * Selection state lives in VoiceAdapter's static selectedPositions, selectedPaths and mediaItems,
 * which the share and delete actions read and clear.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Voices;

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
import android.provider.DocumentsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.PreferencesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.VoiceAdapter;
import app.statussaver.UriPathResolver;

public class VoiceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so other classes can reach the menu; it is toggled by its own button and closed
     * before each share or delete action.
     */
    public static FloatingActionMenu floatingMenu;
    /**
     * Rebuilt by loadVoiceFiles or by LoadVoicesTask.onPreExecute, then handed to a new
     * VoiceAdapter in setupRecycler.
     */
    public static ArrayList<MediaItem> voices;
    /**
     * Used only on the API 29 and lower path.
     */
    File voiceNotesDir = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Voice Notes/");
    RecyclerView recyclerView;
    VoiceAdapter adapter;
    RelativeLayout noDataLayout;
    TextView messageText;
    /**
     * Reused on each loop pass in loadVoiceFiles, so they hold the last listed file afterwards.
     */
    String filePath, fileName;
    /**
     * Stays null while storage is not mounted, and loadVoiceFiles then lists nothing.
     */
    File directory;
    File[] files;
    FloatingActionButton shareButton, deleteButton;
    private Activity activity;
    private ProgressDialog progressDialog;

    /**
     * Sorts the selected positions ascending and walks them from highest to lowest, so removing
     * one item never shifts the index of a position still to be handled. With selection [1, 3],
     * index 3 is removed first and then 1; in the other order, the old item 3 would have moved to
     * index 2.
     */
    private void deleteVoices() {
        Collections.sort(VoiceAdapter.selectedPositions);
        String videoListsort = "videoListsort" + VoiceAdapter.selectedPositions;
        for (int i = VoiceAdapter.selectedPositions.size() - 1; i >= 0; i--) {
            // Positions at or beyond the current list size are skipped rather than failing.
            if (VoiceAdapter.mediaItems != null && VoiceAdapter.mediaItems.size() > 0) {
                if (VoiceAdapter.selectedPositions.get(i) < VoiceAdapter.mediaItems.size()) {
                    MediaItem voice = VoiceAdapter.mediaItems.get(VoiceAdapter.selectedPositions.get(i));
                    // getFileName holds the absolute path here, so parsing it as a URI and taking
                    // getPath yields that same path for new File.
                    String path = voice.getFileName();
                    Uri uri = Uri.parse(path);
                    File file = new File(uri.getPath());

                    // Up to API 29 the file is deleted directly, above it the document is deleted
                    // through its URI; either way the entry stays when that fails.
                    if (Build.VERSION.SDK_INT <= 29) {
                        if (!file.delete()) {
                            continue;
                        }
                    } else if (!WebCustom.deleteDocument(voice.getUri(), activity)) {
                        continue;
                    }
                    String dll = "videoArrayList1222111     " + VoiceAdapter.mediaItems.size();
                    try {
                        // Removes by object, looked up at the same position again, and only after
                        // the file or document was actually deleted.
                        VoiceAdapter.mediaItems.remove(VoiceAdapter.mediaItems.get(VoiceAdapter.selectedPositions.get(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String videoArrayList1111 = "videoArrayList1111   " + VoiceAdapter.mediaItems.size();
                }
            }
        }
    }

    private void showDeleteConfirmation() {
        // The dialog is tied to this activity, and nothing is deleted until the user answers.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Are you sure You want to delete?");
        builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Files are deleted only on YES, then the selection is dropped and the list
                // redrawn. NO just dismisses the dialog.
                deleteVoices();
                VoiceAdapter.selectedPositions.clear();
                VoiceAdapter.selectedPaths.clear();
                adapter.notifyDataSetChanged();
            }
        });
        builder1.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        builder1.show();

    }

    private void shareVoices() {
        ArrayList<Uri> files = new ArrayList<Uri>();
        // Only selectedPaths is used for sharing, so the positions list is not needed here.
        for (int i = 0; i < VoiceAdapter.selectedPaths.size(); i++) {
            Uri uri = Uri.parse(VoiceAdapter.selectedPaths.get(i));
            File file = new File(uri.getPath());
        }
        // Each selected path is shared as a FileProvider URI.
        for (String path : VoiceAdapter.selectedPaths) {
            File file = new File(path);
            // The authority is the package name plus ".provider", and FileProvider throws
            // IllegalArgumentException for a file outside the paths configured for that authority.
            files.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
        }

        String Pathvideo = "PAthvideo >>> " + files;
        Intent share = new Intent();
        // ACTION_SEND_MULTIPLE with an EXTRA_STREAM list lets one intent carry every selected
        // file, even when only one is selected.
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.putExtra(Intent.EXTRA_TEXT, "share via");
        share.setType("audio/*");
        // Without this grant, the receiving app could not open the content URIs.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(share);
    }

    private void setupRecycler() {
        // A span count of 1 makes the grid behave as a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(VoiceActivity.this, 1));
        recyclerView.setHasFixedSize(true);
        adapter = new VoiceAdapter(this, voices, 72);
        recyclerView.setAdapter(adapter);
        // When items exist, the no-data layout is hidden. Otherwise it stays visible and shows the
        // not-found message.
        if (adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.INVISIBLE);
        } else {
            messageText.setText("Voice not found");
        }
    }

    /**
     * Works only when external storage is mounted. Files are matched by extension, and no check is
     * made on their content.
     */
    public void loadVoiceFiles() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            directory = new File(voiceNotesDir + File.separator);
        } else {
            Toast.makeText(VoiceActivity.this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        }
        // When the folder is missing or is not a directory, nothing is listed and voices keeps
        // whatever value it had before.
        if (directory == null || !directory.isDirectory()) {
        } else {
            files = directory.listFiles();
            // listFiles returns null on an I/O error. Returning here also leaves voices unchanged.
            if (files == null) {
                return;
            }
            voices = new ArrayList<MediaItem>();
            for (int i = 0; i < files.length; i++) {
                filePath = files[i].getAbsolutePath();
                fileName = files[i].getName();
                // Reading only audio files by their extension
                if (fileName.endsWith(".opus")
                        || fileName.endsWith(".crypt12")
                        || fileName.endsWith(".m4a")
                        || fileName.endsWith(".mp3")
                        || fileName.endsWith(".3ga")
                        || fileName.endsWith(".3gp")
                        || fileName.endsWith(".aac")
                        || fileName.endsWith(".vorbis")
                        || fileName.endsWith(".mp4")) {
                    MediaItem item = new MediaItem();
                    // The item's file name is set to the absolute path and its file path to the
                    // bare name, and deleteVoices relies on getFileName returning the path.
                    item.setFileName(filePath);
                    item.setFilePath(fileName);
                    item.setSelected(false);
                    voices.add(item);
                }
            }
        }
    }

    /**
     * Keeps the URI of each child of fromTree whose name is non-null. An empty folder gives an
     * empty list.
     */
    public final List<Uri> listDocumentUris(DocumentFile fromTree) {
        DocumentFile[] files = fromTree.listFiles();
        ArrayList<Uri> toReturn = new ArrayList<>();
        // The order follows what the document provider returns, and no sorting is done.
        for (DocumentFile file : files) {
            Uri uri;
            // Children the provider reports without a name are left out.
            if (file.getName() != null) {
                uri = file.getUri();
            } else uri = null;

            if (uri != null) toReturn.add(uri);
        }
        String sizeMessage = "listFiles: Size: " + toReturn.size();
        return toReturn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result data is treated as a granted tree, whatever the request code or
        // result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String dataMessage = "onActivityResult: data " + data.getData();
            // A persistable grant survives restarts, and LoadVoicesTask only lists a tree whose
            // URI appears among the persisted permissions. Without this call, it would find no
            // match.
            getContentResolver().takePersistableUriPermission(data.getData(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Once stored, the URI is non-empty on later launches, so onCreate no longer opens the
            // picker.
            WebCustom.setVoiceUri(data.getData().toString());
            // Reloads now that access exists, replacing the empty list from the task started in
            // onCreate.
            new LoadVoicesTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        // While WebCustom.isPlaySound is true, back goes to AdsManager.showBackAds with the stored
        // back-ads preference instead of the default handling.
        if (WebCustom.isPlaySound()) {
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Both actions close the menu with animation and clear the check-voice flag before acting
        // on the selection.
        int id = view.getId();
        if (id == R.id.share) {
            floatingMenu.close(true);
            WebCustom.setCheckVoice(false);
            shareVoices();
        } else if (id == R.id.delete) {
            floatingMenu.close(true);
            WebCustom.setCheckVoice(false);
            showDeleteConfirmation();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before any loading starts, because setupRecycler and LoadVoicesTask use
        // recyclerView, noDataLayout, messageText and progressDialog.
        setContentView(R.layout.activity_voice);
        activity = this;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Loading");
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        floatingMenu = (FloatingActionMenu) this.findViewById(R.id.material_design_android_floating_action_menu);
        shareButton = (FloatingActionButton) this.findViewById(R.id.share);
        deleteButton = (FloatingActionButton) this.findViewById(R.id.delete);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        floatingMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check-voice flag is set to the opposite of floatingMenu.isOpened(), read before
                // floatingMenu.toggle(true) runs.
                if (floatingMenu.isOpened()) {
                    WebCustom.setCheckVoice(false);
                } else {
                    WebCustom.setCheckVoice(true);
                }
                floatingMenu.toggle(true);
            }
        });
        noDataLayout = this.findViewById(R.id.nodatas);
        messageText = this.findViewById(R.id.texts);
        recyclerView = findViewById(R.id.imgGridRecyclerView);
        // Above API 29 with no stored tree URI, the folder picker is opened once.
        if (Build.VERSION.SDK_INT > 29) {
            if (WebCustom.getVoiceUri() == null || WebCustom.getVoiceUri().isEmpty()) {
                // Ask for access to the voice notes folder through the storage access framework
                getContentResolver().getPersistedUriPermissions();
                StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                StorageVolume volume = sm.getPrimaryStorageVolume();
                Intent intent = volume.createOpenDocumentTreeIntent();
                String tree = "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes";
                // Slashes become %2F so the folder path fits inside a single document ID. For
                // example, "a/b" becomes "a%2Fb".
                String replace = tree.replace("/", "%2F");
                String uriStr = String.valueOf(intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
                // Takes the volume's initial URI, switches "/root/" to "/document/", and appends
                // an encoded colon plus the folder path. A URI ending in "/root/X" therefore
                // becomes one ending in "/document/X%3Aa%2Fb".
                Uri targetUri = Uri.parse(uriStr.replace("/root/", "/document/") + "%3A" + replace);
                String targetMessage = "onCreate: " + targetUri;

                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, targetUri);
                // The result comes back in onActivityResult, which does not check the request code
                // 0.
                startActivityForResult(intent, 0);
            }
        }
        // On a first run above API 29, the task below starts while the picker is open. It finds no
        // stored URI and shows an empty list, and onActivityResult later loads again.
        if (Build.VERSION.SDK_INT <= 29) {
            refreshVoices();
        } else {
            new LoadVoicesTask().execute();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection is static and outlives this activity, so it is cleared here to keep stale
        // positions out of the next instance.
        VoiceAdapter.selectedPositions.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including home/up, acts as back, and returning true marks the item
        // handled.
        onBackPressed();

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshVoices() {
        // Loading must come first, because the adapter takes the voices list when setupRecycler
        // creates it.
        loadVoiceFiles();
        setupRecycler();
    }

    /**
     * Runs the tree listing off the UI thread, with the progress dialog shown from onPreExecute
     * until onPostExecute.
     */
    private class LoadVoicesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            messageText.setText(" ");
            // A fresh list is created on the UI thread, so an early return from doInBackground
            // leaves an empty list and setupRecycler shows "Voice not found".
            voices = new ArrayList<>();
            progressDialog.show();
        }

        /**
         * Collects the voice note files of the granted folder in background thread
         */
        @Override
        protected Void doInBackground(Void... params) {
            String uriMessage = "doInBackground:  " + WebCustom.getVoiceUri();
            // No stored URI means no access yet, so nothing is listed.
            if (WebCustom.getVoiceUri() == null || WebCustom.getVoiceUri().isEmpty()) {
                return null;
            }

            Uri uri = Uri.parse(WebCustom.getVoiceUri());
            List<UriPermission> persistedUriPermissions = activity.getContentResolver().getPersistedUriPermissions();
            Uri grantedUri = null;
            for (UriPermission persistedUriPermission : persistedUriPermissions) {
                String permissionMessage = "doInBackground: " + persistedUriPermission.getUri();
                // Permissions are compared by string form. If none match, nothing is listed.
                if (persistedUriPermission.getUri().toString().equals(uri.toString())) {
                    grantedUri = persistedUriPermission.getUri();
                    break;
                }
            }
            if (grantedUri == null) {
                return null;
            }

            String prefMessage = "doInBackground: From Pref: " + WebCustom.getVoiceUri();
            String parseMessage = "doInBackground: parse: " + uri;

            // The granted tree's children are listed one level down here, and subfolders are
            // expanded only one more level through File.
            DocumentFile fromTreeUri = DocumentFile.fromTreeUri(activity, grantedUri);

            String lengthMessage = "doInBackground: length: " + fromTreeUri.listFiles().length;
            for (Uri documentUri : listDocumentUris(fromTreeUri)) {

                // Each child document URI is resolved to a filesystem path by UriPathResolver, so
                // that plain File calls can list and filter it.
                File file = new File(UriPathResolver.getPath(activity, documentUri));

                // For a subfolder, only its visible non-directory files are taken, and deeper
                // folders are ignored.
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    // A folder that cannot be listed gives null and contributes nothing.
                    if (children == null) {
                        continue;
                    }
                    String childCountMessage = "doInBackground: Length " + children.length;
                    if (children.length != 0) {
                        for (File f : children) {
                            if (!f.isHidden() && !f.isDirectory()) {
                                String fileName = f.getName();
                                String nameMessage = "doInBackground: File name: " + fileName;
                                // This is the same nine-extension filter as in loadVoiceFiles and
                                // the branch below, so a change to one must be copied to the
                                // others.
                                if (fileName.endsWith(".opus")
                                        || fileName.endsWith(".crypt12")
                                        || fileName.endsWith(".m4a")
                                        || fileName.endsWith(".mp3")
                                        || fileName.endsWith(".3ga")
                                        || fileName.endsWith(".3gp")
                                        || fileName.endsWith(".aac")
                                        || fileName.endsWith(".vorbis")
                                        || fileName.endsWith(".mp4")) {
                                    String matchMessage = "doInBackground: fileName" + f.getName();
                                    MediaItem item = new MediaItem();
                                    item.setFileName(f.getAbsolutePath());
                                    item.setFilePath(f.getName());
                                    // The child's URI is built from the folder's document ID plus
                                    // "/" and the file name. A folder ID "D" and a file "a.opus"
                                    // give the ID "D/a.opus" under the same tree.
                                    item.setUri(DocumentsContract.buildDocumentUriUsingTree(documentUri, DocumentsContract.getDocumentId(documentUri) + "/" + f.getName()));
                                    item.setSelected(false);
                                    voices.add(item);
                                }
                            }
                        }
                    }
                } else {
                    // A file directly in the granted folder keeps the document URI it was listed
                    // with, which deleteVoices uses above API 29.
                    if (!file.isHidden() && !file.isDirectory()) {
                        String fileName = file.getName();
                        if (fileName.endsWith(".opus")
                                || fileName.endsWith(".crypt12")
                                || fileName.endsWith(".m4a")
                                || fileName.endsWith(".mp3")
                                || fileName.endsWith(".3ga")
                                || fileName.endsWith(".3gp")
                                || fileName.endsWith(".aac")
                                || fileName.endsWith(".vorbis")
                                || fileName.endsWith(".mp4")) {
                            MediaItem item = new MediaItem();
                            item.setFileName(file.getAbsolutePath());
                            item.setFilePath(file.getName());
                            item.setUri(documentUri);
                            item.setSelected(false);
                            voices.add(item);
                        }
                    }
                }


            }
            // The result is unused, and all output goes into the shared voices list.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the adapter is built only after the background listing has
            // finished.
            setupRecycler();
            progressDialog.dismiss();

        }

    }
}
