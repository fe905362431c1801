/*
 * Lists image files from the profile photos folder in a two-column grid and shares or deletes the
 * ones selected there. Up to Android Q the folder is read straight from external storage on the
 * main thread. Above Q the activity first asks through the system folder picker for a persisted
 * tree grant and stores its URI in WebCustom, and LoadPhotosTask then lists that tree in the
 * background. Both paths fill the static items list, which setupGrid hands to ImageGridAdapter and
 * ProfileImageViewers reads later. Share and delete act on ImageGridAdapter's static
 * selectedPositions and mediaItems.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.ProfilePhtos;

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

import grid.ImageGridAdapter;
import app.statussaver.UriPathResolver;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfilephotoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is the source folder for the direct listing used up to Q.
     */
    File profilePhotosDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/WhatsApp Profile Photos/");
    File status_folder = new File(Environment.getExternalStorageDirectory() + "/statussaver/StatusImages/");
    RecyclerView gridView;
    ImageGridAdapter adapter;
    RelativeLayout noDataLayout;
    String currentPath;
    String currentName;
    File directory;
    File[] files;
    TextView emptyText;
    private Activity activity;
    private ProgressDialog progressDialog;

    /**
     * Static so that the pager adapter and ProfileImageViewers can read it and remove entries from
     * it. Each load assigns a new list, so a reference taken earlier keeps the old one.
     */
    public static ArrayList<MediaItem> items;

    /**
     * Public static, so code outside this activity can reach it. It points at the menu of the most
     * recently created instance.
     */
    public static FloatingActionMenu menu;
    FloatingActionButton shareButton, deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_activityphoto);


        activity = this;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Loading");
        // Not cancelable, so the grid cannot be used while LoadPhotosTask is listing files.
        progressDialog.setCancelable(false);

        menu = findViewById(R.id.material_design_android_floating_action_menu);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);


        // Each press of the menu button stores a check-profile flag opposite to menu.isOpened(). Share
        // and delete always reset the flag to false.
        menu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.isOpened()) {
                    WebCustom.setCheckProfile(false);
                } else {
                    WebCustom.setCheckProfile(true);
                }
                menu.toggle(true);
            }
        });

        noDataLayout = findViewById(R.id.nodata1);
        emptyText = findViewById(R.id.text1);


        // Above Q, with no stored URI, the picker opens here. LoadPhotosTask below still runs and
        // ends with an empty grid until onActivityResult starts a new load with the granted URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (WebCustom.getProfilePhotoUri() == null || WebCustom.getProfilePhotoUri().isEmpty()) {
                activity.getContentResolver().getPersistedUriPermissions();
                StorageManager storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                StorageVolume primaryStorageVolume = storageManager.getPrimaryStorageVolume();
                Intent intent = primaryStorageVolume.createOpenDocumentTreeIntent();

                // Start the folder picker inside WhatsApp's profile photos folder
                String folderPath = "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Profile Photos";
                // Slashes are percent-encoded so the whole relative path becomes one part of the
                // document id.
                folderPath = folderPath.replace("/", "%2F");
                // Takes the picker's default initial URI, changes its /root/ segment to /document/
                // and appends an encoded colon plus the folder path, so the picker starts inside
                // that folder.
                String startDir = String.valueOf(intent.getParcelableExtra("android.provider.extra.INITIAL_URI")).replace("/root/", "/document/");
                startDir = startDir + "%3A" + folderPath;
                Uri uri = Uri.parse(startDir);
                new StringBuilder().append("onCreate: ").append(uri);

                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                // onActivityResult does not check request code 0, so any result carrying data is
                // taken as the folder pick.
                startActivityForResult(intent, 0);
            }
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // At Q and below the listing and grid setup run synchronously on the main thread.
            refreshGallery();
        } else {
            new LoadPhotosTask().execute();
        }

    }

    public void refreshGallery() {
        loadProfilePhotos();
        setupGrid();
    }

    public void loadProfilePhotos() {
        // If storage is not mounted, only a toast is shown. directory keeps its earlier value,
        // which is null on the first call, so the listing below is skipped.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            directory = new File(profilePhotosDir + File.separator);
        } else {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        }
        if (directory != null && directory.isDirectory()) {
            files = directory.listFiles();
            // listFiles returns null on an I/O error, and then items is left as it was.
            if (files != null) {
                items = new ArrayList<MediaItem>();
                for (int i = 0; i < files.length; i++) {
                    currentPath = files[i].getAbsolutePath();
                    currentName = files[i].getName();
                    // The suffix check is case-sensitive, so "a.JPG" is skipped.
                    if (currentName.endsWith(".jpg") || currentName.endsWith(".jpeg") || currentName.endsWith(".png")) {
                        MediaItem mediaItem = new MediaItem();
                        // setFileName gets the absolute path and setFilePath gets the bare name.
                        // Share, delete and the pager all read getFileName as the path.
                        mediaItem.setFileName(currentPath);
                        mediaItem.setFilePath(currentName);
                        mediaItem.setSelected(false);
                        items.add(mediaItem);
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with an Intent is handled, and resultCode is not checked.
        if (data != null) {
            new StringBuilder().append("onActivityResult: data ").append(data.getData());
            // Taking the persistable grant is what lets LoadPhotosTask find this URI among
            // getPersistedUriPermissions on this launch and on later ones.
            getContentResolver().takePersistableUriPermission(
                    data.getData(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The exact string stored here is what doInBackground compares against the grants.
            WebCustom.setProfilePhotoUri(data.getData().toString());

            new LoadPhotosTask().execute();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                menu.close(true);
                WebCustom.setCheckProfile(false);
                shareSelected();
                break;
            case R.id.delete:
                menu.close(true);
                WebCustom.setCheckProfile(false);
                confirmDelete();
                break;

            default:
                break;
        }
    }


    private void setupGrid() {
        gridView = findViewById(R.id.imgGridRecyclerView);
        // Each call looks up the view again and attaches a new adapter, so a reload fully replaces
        // the grid contents.
        gridView.setLayoutManager(new GridLayoutManager(this, 2));
        gridView.setHasFixedSize(true);
        adapter = new ImageGridAdapter(this, items, 72);
        gridView.setAdapter(adapter);
        // With items present, the no-data layout is hidden. With none, only the text changes and
        // the layout keeps its visibility.
        if (adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setText("Profile photos not found");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection is static, so it is cleared here; otherwise it would carry over into the
        // next instance.
        ImageGridAdapter.selectedPositions.clear();
    }


    @Override
    public void onBackPressed() {
        if (WebCustom.isPlaySound()) {
            // With sound play on, back goes to AdsManager.showBackAds, and super.onBackPressed is
            // not called.
            AdsManager.showBackAds(this, PreferencesManager.getInstance(this).isBackAds());
        } else {
            super.onBackPressed();
        }
    }


    private void confirmDelete() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure You want to delete?");
        // Nothing is deleted until YES is pressed. NO only dismisses the dialog.
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                deleteSelected();

            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    private void deleteSelected() {
        // Sorting ascending and then walking from the end removes higher indices first, so the
        // lower positions still point at their items. For example, a selection [4, 1] sorts to [1,
        // 4]; item 4 goes first, then item 1.
        Collections.sort(ImageGridAdapter.selectedPositions);

        new StringBuilder().append("videoListsort").append(ImageGridAdapter.selectedPositions);

        for (int pos = ImageGridAdapter.selectedPositions.size() - 1; pos >= 0; pos--) {
            // Positions at or past the end of the list are skipped.
            if (ImageGridAdapter.mediaItems != null && ImageGridAdapter.mediaItems.size() > 0 && ImageGridAdapter.selectedPositions.get(pos) < ImageGridAdapter.mediaItems.size()) {
                MediaItem mediaItem = ImageGridAdapter.mediaItems.get(ImageGridAdapter.selectedPositions.get(pos));
                String path = mediaItem.getFileName();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    Uri uri = Uri.parse(path);
                    File file = new File(uri.getPath());
                    // A file that exists but cannot be deleted keeps its entry. A file that is
                    // already gone is dropped from the list as if it had been deleted.
                    if (file.exists() && !file.delete()) {
                        continue;
                    }
                    try {
                        ImageGridAdapter.mediaItems.remove(ImageGridAdapter.mediaItems.get(ImageGridAdapter.selectedPositions.get(pos)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The grid is refreshed after each removal, inside the loop.
                    adapter.refresh();
                    new StringBuilder().append("videoArrayList1111   ").append(ImageGridAdapter.mediaItems.size());

                } else {
                    // Above Q, an item leaves the list only when deleteDocument returns true for
                    // its document URI.
                    if (new File(path).exists()) {

                        new StringBuilder().append("DEletereceive: uri ").append(mediaItem.getUri().toString());
                        // On this branch a file that is already missing stays in the list, unlike
                        // the branch up to Q.
                        if (WebCustom.deleteDocument(mediaItem.getUri(), activity)) {
                            try {
                                ImageGridAdapter.mediaItems.remove(ImageGridAdapter.mediaItems.get(ImageGridAdapter.selectedPositions.get(pos)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            adapter.refresh();
                        }
                    }
                }
            }
        }
        // The selection is spent: positions left in it would point at other items now.
        ImageGridAdapter.clearSelection();
        adapter.refresh();
    }



    private void shareSelected() {

        ArrayList<Uri> uriArrayList = new ArrayList<>();
        ArrayList<String> photoPaths = new ArrayList<>();
        // Paths are taken in the order held by selectedPositions, and the stream list follows that
        // order.
        for (int i = 0; i < ImageGridAdapter.selectedPositions.size(); i++) {
            photoPaths.add(ImageGridAdapter.mediaItems.get(ImageGridAdapter.selectedPositions.get(i)).getFileName());
        }
        for (String path : photoPaths) {
            // The authority here is the package name plus ".provider". getUriForFile throws if no
            // provider is declared under it.
            uriArrayList.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)));
        }
        new StringBuilder().append("PAthvideo >>> ").append(uriArrayList);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // EXTRA_TEXT goes with the images. With nothing selected, the intent still starts with an
        // empty stream list.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "share via");
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
        // The intent is started directly, with no chooser.
        startActivity(shareIntent);

    }

    /**
     * onPreExecute and onPostExecute run on the main thread. Only the grant lookup and the tree
     * listing run in doInBackground.
     */
    private class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            emptyText.setText(" ");
            // items is replaced before the background work starts, and doInBackground then appends
            // to this new list off the main thread.
            items = new ArrayList<>();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            new StringBuilder().append("doInBackground:  ").append(WebCustom.getProfilePhotoUri());

            if (WebCustom.getProfilePhotoUri() != null && !WebCustom.getProfilePhotoUri().isEmpty()) {

                Uri profileUri = Uri.parse(WebCustom.getProfilePhotoUri());
                List<UriPermission> persistedUriPermissions = activity.getContentResolver().getPersistedUriPermissions();
                Uri treeUri = null;
                for (UriPermission permission : persistedUriPermissions) {
                    // Look for the persisted grant of the saved folder
                    new StringBuilder().append("doInBackground: ").append(permission.getUri());
                    // Exact string match against the persisted grants. If the stored URI has no
                    // grant, treeUri stays null and the load ends with the empty list.
                    if (permission.getUri().toString().equals(profileUri.toString())) {
                        treeUri = permission.getUri();
                        break;
                    }
                }
                new StringBuilder().append("doInBackground: From Pref: ").append(WebCustom.getProfilePhotoUri());
                new StringBuilder().append("doInBackground: parse: ").append(profileUri);
                // With no matching grant the task returns early, and onPostExecute still builds
                // the grid on the empty list.
                if (treeUri == null) return null;
                DocumentFile fromTreeUri = DocumentFile.fromTreeUri(activity, treeUri);
                new StringBuilder().append("doInBackground: length: ").append(fromTreeUri.listFiles().length);
                List<Uri> uris = listDocumentUris(fromTreeUri);
                for (Uri uri : uris) {
                    new StringBuilder().append("doInBackground:*** ").append(uri.toString());
                    // Each document URI is resolved to a file path, so items hold absolute paths
                    // as in the pre-Q branch. The URI is kept as well for the delete, which goes
                    // through the document.
                    File file = new File(UriPathResolver.getPath(activity, uri));
                    new StringBuilder().append("doInBackground: aa ").append(file.getAbsolutePath());

                    // Hidden files, such as a dot-prefixed .nomedia, and directories are skipped.
                    // Unlike the listing up to Q, there is no extension filter here.
                    if (!file.isHidden() && !file.isDirectory()) {
                        new StringBuilder().append("doInBackground: fileName").append(file.getName());
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.setFileName(file.getAbsolutePath());
                        mediaItem.setFilePath(file.getName());
                        mediaItem.setUri(uri);
                        mediaItem.setSelected(false);
                        items.add(mediaItem);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The grid is built only after the listing finishes, and then the blocking dialog is
            // dismissed.
            setupGrid();
            progressDialog.dismiss();
        }
    }

    /**
     * Collects the child URIs one level deep. Children whose getName() returns null are skipped.
     */
    public final List<Uri> listDocumentUris(DocumentFile directory) {
        // The listing is not recursive. Subfolder URIs are returned like files and are dropped
        // later by the isDirectory check in doInBackground.
        DocumentFile[] filesArray = directory.listFiles();
        List<Uri> uris = new ArrayList<>();
        for (DocumentFile file : filesArray) {
            Uri childUri = null;
            if (file.getName() != null) {
                childUri = file.getUri();
            }
            if (childUri != null) {
                uris.add(childUri);
            }
        }
        new StringBuilder().append("listFiles: Size: ").append(uris.size());
        return uris;

    }

}
