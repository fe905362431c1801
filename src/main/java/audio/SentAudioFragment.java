package audio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.UriPermission;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.statussaver.UriPathResolver;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import status.audio.CleanerAudioAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the sent WhatsApp audio files (the Sent folder inside the audio folder) for the Sent tab of
 * AudiosActivity. As AudioFragment: on Q and lower it scans the folder directly; above Q it reads it
 * through the persisted audio tree URI on a background task, each item keeping its document URI.
 */
public class SentAudioFragment extends Fragment {

    /**
     * Static, so the most recently created adapter and list are the ones other classes reach.
     */
    public static CleanerAudioAdapter adapter;
    public static ArrayList<MediaItem> audioList;
    View rootView;
    RelativeLayout noDataLayout;
    TextView noDataText;
    ProgressDialog progressDialog;
    private Activity activity;
    File sentDirectory = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Audio/Sent/");

    static boolean isAudio(String fileName) {
        return fileName.endsWith(".mp3") || fileName.endsWith(".wav") || fileName.endsWith(".wma")
                || fileName.endsWith(".m4a") || fileName.endsWith(".ogg") || fileName.endsWith(".amr");
    }

    private void addItem(File file, Uri uri) {
        // The full path goes into the file-name field and the bare name into the file-path field,
        // as CleanerAudioAdapter reads them.
        MediaItem item = new MediaItem();
        item.setFileName(file.getAbsolutePath());
        item.setFilePath(file.getName());
        item.setUri(uri);
        item.setSelected(false);
        audioList.add(item);
    }

    public void loadAudioFiles() {
        audioList = new ArrayList<>();
        File[] files = sentDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory() && isAudio(file.getName())) {
                    addItem(file, Uri.fromFile(file));
                }
            }
        }
    }

    public void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.docGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);
        adapter = new CleanerAudioAdapter(getContext(), audioList, 72);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.INVISIBLE);
        } else {
            noDataText.setText("Audio not found");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_doc_display, container, false);
        activity = getActivity();
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.docnodata);
        noDataText = (TextView) rootView.findViewById(R.id.doctext);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Loading");
        progressDialog.setCancelable(false);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            loadAudioFiles();
            setupRecyclerView();
        } else {
            new LoadSentAudioTask().execute();
        }
        return rootView;
    }

    private class LoadSentAudioTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            noDataText.setText(" ");
            audioList = new ArrayList<>();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String stored = WebCustom.getAudioUri();
            if (stored == null || stored.isEmpty()) {
                return null;
            }
            // Only a kept grant whose string form equals the stored URI is read.
            Uri treeUri = null;
            for (UriPermission permission : activity.getContentResolver().getPersistedUriPermissions()) {
                if (permission.getUri().toString().equals(stored)) {
                    treeUri = permission.getUri();
                    break;
                }
            }
            if (treeUri == null) {
                return null;
            }
            DocumentFile sent = DocumentFile.fromTreeUri(activity, treeUri).findFile("Sent");
            if (sent == null || !sent.isDirectory()) {
                return null;
            }
            for (DocumentFile document : sent.listFiles()) {
                File file = new File(UriPathResolver.getPath(activity, document.getUri()));
                if (!file.isHidden() && !file.isDirectory() && isAudio(file.getName())) {
                    addItem(file, document.getUri());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            setupRecyclerView();
            progressDialog.dismiss();
        }
    }
}
