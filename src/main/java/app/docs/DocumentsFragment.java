/*
 * Lists the files in a fixed Sent documents folder and shows them in a one-column RecyclerView
 * grid, with a not-found text when nothing is listed. On Android Q and lower, the folder is read
 * on the main thread through java.io.File and filtered by extension. On later versions, an
 * AsyncTask finds the persisted tree grant that matches the stored tree URI and locates its child
 * directory named Sent. It then collects that folder's visible files together with their document
 * URIs. Both paths fill the static docList, which setupAdapter then wraps in a new DocAdapter that
 * it also publishes statically.
 */
package app.docs;

import android.app.ProgressDialog;
import android.content.UriPermission;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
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

public class DocumentsFragment extends Fragment {


    /**
     * Shared by every instance and replaced on each load; setupAdapter reads it, so it must be
     * filled before that call.
     */
    public static ArrayList<MediaItem> docList;
    File dir;
    String filePath;
    String fileName;
    /**
     * Rebuilt by every setupAdapter call; because it is static, it refers to the adapter from the
     * most recent load.
     */
    public static DocAdapter adapter;
    File[] files;
    RecyclerView recyclerView;
    private static String TAG = DocumentsFragment.class.getSimpleName();
    View rootView;

    TextView emptyText;
    RelativeLayout noDataLayout;
    ProgressDialog progressDialog;

    /**
     * Built once per fragment from the external storage root; only the path for Q and lower reads
     * from it.
     */
    File docsDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/Whatsapp Documents/Sent/");



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_doc_display, container, false);
        noDataLayout = rootView.findViewById(R.id.docnodata);
        emptyText = rootView.findViewById(R.id.doctext);
        recyclerView = rootView.findViewById(R.id.docGridRecyclerView);

        // Not cancelable, so the user waits until onPostExecute dismisses it; only the background
        // path shows it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Loading");
        progressDialog.setCancelable(false);







        // At Q or below, the list loads on the main thread before the view is returned; newer
        // versions load in the background and attach the adapter later, in onPostExecute.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            loadDocuments();
        } else {
            new LoadDocumentsTask().execute();
        }

        return rootView;
    }

    public void loadDocuments()
    {

        // Order matters: setupAdapter hands docList to the adapter, so the list must be built
        // first.
        loadDocumentsFromStorage();
        setupAdapter();

    }

    private class LoadDocumentsTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            emptyText.setText(" ");
            // Reset on the UI thread before doInBackground appends to it, so items from an earlier
            // load never carry over.
            docList = new ArrayList<>();
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread, which is why the adapter and views are touched here and not
            // in doInBackground.
            setupAdapter();
            progressDialog.dismiss();

        }

        @Override
        protected Void doInBackground(Void... voids) {


            Log.e(TAG, "doInBackground:  " + WebCustom.getUri());
            if (WebCustom.getTreeUri() != null && !WebCustom.getTreeUri().isEmpty()) {
                Uri uri=Uri.parse(WebCustom.getTreeUri());
                Uri grantedUri=null;
                // Only a grant whose URI string equals the stored one exactly is used. If none
                // matches (revoked or stale), nothing is listed.
                for (UriPermission permission : getContext().getContentResolver().getPersistedUriPermissions()) {
                    Log.e(TAG, "doInBackground: "+ permission.getUri());
                    if (permission.getUri().toString().equals(uri.toString())) {
                      grantedUri= permission.getUri();
                      break;
                    }
                }
                Log.e(TAG, "doInBackground: From Pref: " + WebCustom.getTreeUri());
                Log.e(TAG, "doInBackground: parse: " + uri);
                // Without a matching grant, docList stays empty and onPostExecute shows the
                // not-found text.
                if (grantedUri == null) return null;
                DocumentFile fromTreeUri = DocumentFile.fromTreeUri(getContext(),grantedUri);
                Log.e(TAG, "doInBackground: fromTreeUri.getUri():  " + fromTreeUri.getUri());
                Log.e(TAG, "doInBackground: length: " + fromTreeUri.listFiles().length);

                List<Uri> childUris = listDocumentUris(fromTreeUri);
                for (Uri childUri : childUris) {
                    Log.e(TAG, "doInBackground:*** " + childUri.toString());

                    // The child's URI is resolved to a file-system path so the Sent folder can be
                    // read with java.io.File.
                    String toPath = UriPathResolver.getPath(getContext(), childUri);
                    File folder = new File(toPath);

                    Log.e(TAG, "doInBackground: aa " + folder.getAbsolutePath());
                    // Only the first child directory named exactly Sent is read; the break below
                    // ends the search whether or not that folder held files.
                    if (folder.isDirectory() && folder.getName().equals("Sent")) {

                        File[] files = folder.listFiles();
                        if (files != null && files.length != 0) {
                            for (File file : files) {


                                // Hidden files and subfolders are left out; unlike the older path,
                                // no extension filter applies here.
                                if (!file.isHidden() && !file.isDirectory()) {
                                    Log.e(TAG, "doInBackground: fileName" + file.getName());

                                    // One item per file; for a Sent folder whose document id is D,
                                    // the file a.pdf gets the document id D/a.pdf in the same
                                    // tree.
                                    MediaItem addItem = new MediaItem();

                                    addItem.setFileName(file.getAbsolutePath());
                                    addItem.setFilePath(file.getName());
                                    // Each item carries the document URI of its own file inside
                                    // the Sent folder.
                                    addItem.setUri(DocumentsContract.buildDocumentUriUsingTree(childUri, DocumentsContract.getDocumentId(childUri) + "/" + file.getName()));
                                    addItem.setSelected(false);
                                    docList.add(addItem);
                                }

                            }
                        }
                        break;

                    }
                }


            }
            return null;
        }

    }

    /**
     * Returns the URIs of the immediate children of directory without recursing, in the order
     * listFiles() yields them.
     */
    public List<Uri> listDocumentUris(DocumentFile directory) {
        DocumentFile[] children = directory.listFiles();;
        List<Uri> fileUris = new ArrayList<>();
            for (DocumentFile child : children) {
                Log.e(TAG, "listFiles: " + child.getUri());

                Uri fileUri = null;
                // Children whose getName() returns null are skipped, so the result can be shorter
                // than the array from listFiles().
                if (child.getName() != null) {
                    fileUri = child.getUri();
                }
                if (fileUri != null) {
                    fileUris.add(fileUri);
                }

            }
        Log.e(TAG, "listFiles: Size: " + fileUris.size());
        return fileUris;
    }


    public void loadDocumentsFromStorage() {


        // If storage is not mounted, only a toast is shown; dir keeps its earlier value, so a
        // first call leaves docList unchanged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(docsDir + File.separator);

        } else {
            Toast.makeText(getContext(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }
        if (dir != null && dir.isDirectory()) {

            docList = new ArrayList();
            files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    filePath = files[i].getAbsolutePath();
                    fileName = files[i].getName();
                    // endsWith is case-sensitive: report.pdf is listed but report.PDF is not.
                    if (fileName.endsWith(".pdf") || fileName.endsWith(".png") || fileName.endsWith(".jpeg") || fileName.endsWith(".jpg") || fileName.endsWith(".docx") || fileName.endsWith(".doc") || fileName.endsWith(".rar") || fileName.endsWith(".zip")) {

                        MediaItem temp = new MediaItem();
                        temp.setFileName(filePath);
                        temp.setFilePath(fileName);
                        temp.setSelected(false);
                        docList.add(temp);

                    }

                }

                return;
            }
        }
        return;
    }


    public void setupAdapter()
    {

        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
        recyclerView.setHasFixedSize(true);
        adapter = new DocAdapter(getContext(), docList, 72);
        recyclerView.setAdapter(adapter);
        // With items, the no-data layout is hidden; otherwise the layout stays as it is and only
        // its text changes.
        if (adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setText("Documents not found");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
