package app.docs;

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

import java.io.File;
import java.util.ArrayList;

/**
 * Lists received documents (the files directly in the documents folder, not in Sent) for the
 * Received tab of DocumentsActivity. As DocumentsFragment: a fixed folder up to Q, the persisted
 * documents tree grant above it, each item keeping its own document URI.
 */
public class ReceivedFileFragment extends Fragment {

    public static ArrayList<MediaItem> docList;
    public static ReceivedFileStore adapter;
    View rootView;
    TextView emptyText;
    RelativeLayout noDataLayout;
    ProgressDialog progressDialog;

    File docsDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/Whatsapp Documents/");

    private void addItem(File file, Uri uri) {
        MediaItem item = new MediaItem();
        item.setFileName(file.getAbsolutePath());
        item.setFilePath(file.getName());
        item.setUri(uri);
        item.setSelected(false);
        docList.add(item);
    }

    public void loadDocumentsFromStorage() {
        docList = new ArrayList<>();
        File[] files = docsDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                // The same suffixes as DocumentsFragment's folder scan.
                if (fileName.endsWith(".pdf") || fileName.endsWith(".png") || fileName.endsWith(".jpeg") || fileName.endsWith(".jpg") || fileName.endsWith(".docx") || fileName.endsWith(".doc") || fileName.endsWith(".rar") || fileName.endsWith(".zip")) {
                    addItem(file, Uri.fromFile(file));
                }
            }
        }
    }

    public void setupAdapter() {
        RecyclerView recyclerView = rootView.findViewById(R.id.docGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setHasFixedSize(true);
        adapter = new ReceivedFileStore(getContext(), docList, 72);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setText("Documents not found");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_doc_display, container, false);
        noDataLayout = rootView.findViewById(R.id.docnodata);
        emptyText = rootView.findViewById(R.id.doctext);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Loading");
        progressDialog.setCancelable(false);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            loadDocumentsFromStorage();
            setupAdapter();
        } else {
            new LoadReceivedTask().execute();
        }
        return rootView;
    }

    private class LoadReceivedTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            emptyText.setText(" ");
            docList = new ArrayList<>();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String stored = WebCustom.getTreeUri();
            if (stored == null || stored.isEmpty()) {
                return null;
            }
            // Only a kept grant whose string form equals the stored URI is read.
            Uri treeUri = null;
            for (UriPermission permission : getContext().getContentResolver().getPersistedUriPermissions()) {
                if (permission.getUri().toString().equals(stored)) {
                    treeUri = permission.getUri();
                    break;
                }
            }
            if (treeUri == null) {
                return null;
            }
            // Hidden files and subfolders (Sent among them) are skipped.
            for (DocumentFile document : DocumentFile.fromTreeUri(getContext(), treeUri).listFiles()) {
                File file = new File(UriPathResolver.getPath(getContext(), document.getUri()));
                if (!file.isHidden() && !file.isDirectory()) {
                    addItem(file, document.getUri());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setupAdapter();
            progressDialog.dismiss();
        }
    }
}
