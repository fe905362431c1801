/*
 * Template for a tab that lists files. onCreateView inflates the layout and builds the progress
 * dialog. On SDK Q and lower it then fills the list synchronously; above Q it runs LoadTreeTask.
 * The task calls startList and shows the dialog on the main thread, runs loadTree on a background
 * thread, then calls setupList and dismisses the dialog back on the main thread. For that reason,
 * loadTree must not touch views. Subclasses use newItem to build their items and showList to put
 * them in the recycler.
 */
package app.docs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import java.io.File;

/**
 * One tab's list of files, as DocumentsFragment and status/audio/AudioFragment: on Q and lower the subclass scans
 * its folder directly; above Q it reads the folder through the persisted tree grant whose URI it stores, on a
 * background task behind a progress dialog. Each item keeps its own URI; the subclass keeps its own static list
 * and adapter.
 */
public abstract class FileListFragment extends Fragment {

    View rootView;
    RelativeLayout noDataLayout;
    TextView emptyText;
    /**
     * Built as non-cancelable in onCreateView; only LoadTreeTask shows and dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * The host activity, kept for the background task.
     */
    private Context context;

    /** The stored tree URI the background task reads, or null or empty when none was granted. */
    protected abstract String storedTreeUri();

    /** Replaces the subclass's list with a new empty one. */
    protected abstract void startList();

    /** Fills a new list from the folder itself (Q and lower). */
    protected abstract void loadFolder();

    /** Adds the files of the granted tree to the list started by startList; runs on the background task. */
    protected abstract void loadTree(Context context, Uri treeUri);

    /** Makes the adapter for the subclass's list and shows it through showList. */
    protected abstract void setupList();

    /** An unselected item with the full path in the file-name field and the bare name in the file-path field. */
    protected static MediaItem newItem(File file, Uri uri) {
        // The fields are swapped. For example, a file /x/Docs/a.pdf gives the file name
        // "/x/Docs/a.pdf" and the file path "a.pdf", and SelectableRowsAdapter shows the latter as
        // the row label.
        MediaItem item = new MediaItem();
        item.setFileName(file.getAbsolutePath());
        item.setFilePath(file.getName());
        item.setUri(uri);
        item.setSelected(false);
        return item;
    }

    /** Puts the adapter in the recycler in spanCount columns; an empty one leaves emptyMessage showing. */
    protected void showList(RecyclerView.Adapter<?> adapter, int spanCount, String emptyMessage) {
        RecyclerView recyclerView = rootView.findViewById(R.id.docGridRecyclerView);
        // A new GridLayoutManager is made on each call; a spanCount of 1 gives a plain one-column
        // list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The no-data layout is hidden only when there are items. When the list is empty, the
        // layout stays as it is and only its text changes.
        if (adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setText(emptyMessage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_doc_display, container, false);
        // getActivity() is read here so the task started below has a context, which means the
        // fragment must already be attached.
        context = getActivity();
        noDataLayout = rootView.findViewById(R.id.docnodata);
        emptyText = rootView.findViewById(R.id.doctext);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Loading");
        progressDialog.setCancelable(false);
        // On Q and lower, both steps run on the main thread before the view is returned.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            loadFolder();
            setupList();
        } else {
            // Above Q, the view is returned at once and the list appears when the task finishes.
            new LoadTreeTask().execute();
        }
        return rootView;
    }

    private class LoadTreeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blank message while loading, so no "not found" text shows before the scan ends.
            emptyText.setText(" ");
            // A fresh empty list is made on the main thread before the background step, so
            // loadTree always has a list to add to.
            startList();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String stored = storedTreeUri();
            // With no stored URI, nothing is loaded, and onPostExecute still builds the adapter
            // over the empty list, which shows the empty message.
            if (stored == null || stored.isEmpty()) {
                return null;
            }
            // Only a kept grant whose string form equals the stored URI is read.
            for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
                if (permission.getUri().toString().equals(stored)) {
                    loadTree(context, permission.getUri());
                    // The loop stops at the first matching grant, so the tree is read at most
                    // once.
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs whether or not a grant matched, so the adapter and the empty message always get
            // set.
            setupList();
            progressDialog.dismiss();
        }
    }
}
