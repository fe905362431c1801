/*
 * Lists audio files from a fixed WhatsApp audio folder and shows them in a two-column grid through
 * a new AudioAdapter. On Android Q and below, onActivityCreated scans the folder with java.io.File
 * on the main thread. On newer versions LoadAudioTask matches the tree URI saved in WebCustom
 * against the app's persisted URI grants, lists that tree off the main thread and resolves each
 * child to a file path. Both routes fill the static audioList and end in setupRecyclerView, which
 * binds it or shows an empty-state text. rootView, set in onCreateView, must exist before
 * onActivityCreated runs.
 */
package status.audio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.UriPermission;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.statussaver.UriPathResolver;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioFragment extends Fragment {

    /**
     * Static so other classes can reach the current adapter; replaced on every setupRecyclerView
     * call.
     */
    public static AudioAdapter adapter;
    private static String logTag = AudioFragment.class.getSimpleName();
    RecyclerView recyclerView;
    File[] files;
    /**
     * Static list handed to AudioAdapter; rebuilt by loadAudioFiles and by
     * LoadAudioTask.onPreExecute.
     */
    public static ArrayList<MediaItem> audioList;
    String filePath;
    String fileName;
    View rootView;
    ProgressDialog progressDialog;
    private Activity activity;
    RelativeLayout noDataLayout;
    TextView noDataText;
    /**
     * Resolved under the external storage root once, when the fragment object is created.
     */
    File audioDirectory = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Audio/");

    File directory;


    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadAudioFiles() {
        String state = Environment.getExternalStorageState();
        // Without mounted storage only a toast is shown and directory keeps its previous value,
        // null on a first call.
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            directory = new File(audioDirectory + File.separator);
        } else {
            Toast.makeText(getContext(), "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        }
        // If the folder is missing, audioList is not replaced: on a first call it stays null, the
        // adapter reports zero rows and "Audio not found" is shown.
        if (directory != null && directory.isDirectory()) {
            audioList = new ArrayList<>();
            // listFiles gives null when the folder can't be read; the check below skips the loop
            // then.
            files = directory.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    filePath = files[i].getAbsolutePath();
                    fileName = files[i].getName();


                    // Matching is case-sensitive, so "song.MP3" is skipped.
                    if (fileName.endsWith(".mp3") || fileName.endsWith(".wav") || fileName.endsWith(".wma")
                            || fileName.endsWith(".amr")) {
                        MediaItem myAudioFiles = new MediaItem();
                        // The absolute path goes into setFileName and the bare name into
                        // setFilePath; the adapter displays getFilePath and records getFileName on
                        // selection.
                        myAudioFiles.setFileName(filePath);
                        myAudioFiles.setFilePath(fileName);
                        myAudioFiles.setSelected(false);
                        audioList.add(myAudioFiles);
                    }
                }
            }
        }
    }

    // Collects the URIs of the tree's children that report a MIME type
    public final List<Uri> listDocumentUris(DocumentFile fragmentDoc) {
        DocumentFile[] files = fragmentDoc.listFiles();
        List<Uri> uris = new ArrayList<>();

        // Only direct children are visited; sub-folders are not descended into.
        for (DocumentFile file : files) {
            Uri uri = null;
            Log.d(logTag, "listFiles: " + file.getUri());
            // Directories report no MIME type, so they are left out.
            if (file.getType() != null) {
                uri = file.getUri();
            }
            if (uri != null) {
                uris.add(uri);
            }
        }

        Log.d(logTag, "listFiles: Size: " + uris.size());
        return uris;
    }

    public void setupRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.docGridRecyclerView);
        RecyclerView.LayoutManager recyclerLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new AudioAdapter(getContext(), audioList, 72);
        recyclerView.setAdapter(adapter);
        // With rows, the no-data layout is hidden; otherwise its visibility is left as is and only
        // its text changes.
        if (adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.INVISIBLE);
       } else {
            noDataText.setText("Audio not found");
        }

    }

    public void refreshAudioList() {
        loadAudioFiles();
        setupRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.docnodata);
        noDataText = (TextView) rootView.findViewById(R.id.doctext);
        // Newer Android versions read the folder through the persisted tree URI
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            refreshAudioList();
        } else {
            new LoadAudioTask().execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_doc_display, container, false);
        activity = getActivity();
        // Built here so onPreExecute can show it; non-cancelable, so it stays until onPostExecute
        // dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Loading");
        progressDialog.setCancelable(false);

        return rootView;
    }

    private class LoadAudioTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.d(logTag, "doInBackground:  " + WebCustom.getAudioUri());
            // With no saved URI nothing is listed, and onPostExecute binds the empty list made in
            // onPreExecute.
            if (WebCustom.getAudioUri() != null && !WebCustom.getAudioUri().isEmpty()) {
                Uri treeUri = Uri.parse(WebCustom.getAudioUri());
                List<UriPermission> permissionUriList = activity.getContentResolver().getPersistedUriPermissions();
                Uri permissionUri = null;
                for (UriPermission uriPermission : permissionUriList) {
                    Log.d(logTag, "doInBackground: " + uriPermission.getUri());
                    // Grants are matched by their string form; if none matches, nothing is
                    // listed.
                    if (uriPermission.getUri().toString().equals(treeUri.toString())) {
                        permissionUri = uriPermission.getUri();
                        break;
                    }
                }
                // Example: the saved URI has no persisted grant, so this returns at once;
                // onPostExecute still runs, binds zero items and shows "Audio not found".
                if (permissionUri == null) {
                    return null;
                }
                Log.d(logTag, "doInBackground: From Pref: " + WebCustom.getAudioUri());
                Log.d(logTag, "doInBackground: parse: " + treeUri);
                DocumentFile fromTreeUri = DocumentFile.fromTreeUri(activity, permissionUri);

                Log.d(logTag, "doInBackground: fromTreeUri.getUri():  " + fromTreeUri.getUri());
                Log.d(logTag, "doInBackground: length: " + fromTreeUri.listFiles().length);
                List<Uri> uris = listDocumentUris(fromTreeUri);
                for (Uri uri : uris) {
                    Log.d(logTag, "doInBackground:*** " + uri.toString());
                    String path = UriPathResolver.getPath(activity, uri);
                    File file = new File(path);
                    Log.d(logTag, "doInBackground: aa " + file.getAbsolutePath());
                    // Hidden files and folders are skipped.
                    if (!file.isHidden() && !file.isDirectory()) {
                        String fileName = file.getName();
                        // This extension set differs from loadAudioFiles: .m4a and .ogg are
                        // accepted here, .amr is not.
                        if (fileName.endsWith(".mp3")
                                || fileName.endsWith(".wav")
                                || fileName.endsWith(".wma")
                                || fileName.endsWith(".m4a")
                                || fileName.endsWith(".ogg")) {
                            Log.d(logTag, "doInBackground: fileName" + file.getName());
                            MediaItem myDocFiles = new MediaItem();
                            myDocFiles.setFileName(file.getAbsolutePath());
                            myDocFiles.setFilePath(file.getName());
                            // The content URI is stored alongside the resolved path and name.
                            myDocFiles.setUri(uri);
                            myDocFiles.setSelected(false);
                            // Appends from the background thread to the list made in onPreExecute;
                            // it is bound only in onPostExecute, after this loop ends.
                            audioList.add(myDocFiles);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Runs on the main thread after doInBackground, so binding views and dismissing the
            // dialog are allowed here.
            setupRecyclerView();
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            noDataText.setText(" ");

            // Runs on the main thread before doInBackground, so the list exists before the
            // background loop appends to it.
            audioList = new ArrayList<>();
            progressDialog.show();
        }
    }
}
