/*
 * Lists status images in a three-column grid and lets each tile share, send or save its image.
 * Each onResume and each swipe refresh starts a LoadStatusTask. The task scans the folder path
 * from the fragment arguments when showing saved items or on Android 10 and below. On newer
 * versions it instead scans the document tree whose URI WebCustom stores, provided a persisted
 * permission matches it. The task then swaps its result into statusUris on the main thread, where
 * the item listener reads entries by position. onCreateView must run before any load, because the
 * task uses the views and listener it sets up.
 */
package app.statussaver;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StatusImagesFragment extends Fragment {

    private String logTag = StatusImagesFragment.class.getSimpleName();
    /**
     * Read from the "path" argument. The task scans it when fromSaved is set or on Android 10 and
     * below.
     */
    private String folderPath;
    /**
     * Read from the "isFromSaved" argument. It chooses the folder scan and is passed on to
     * StatusAdapter.
     */
    private boolean fromSaved;
    private RecyclerView imagesList;
    private TextView notFoundText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Entries are absolute file paths from the folder scans, or content URI strings from the
     * document-tree scan. Each finished load replaces the whole list, and the item listener
     * indexes it by adapter position.
     */
    ArrayList<String> statusUris = new ArrayList<>();
    private MediaActionListener itemListener;
    private ConstraintLayout notFoundLayout;
    private StatusAdapter statusAdapter;
    /**
     * Set true on the worker thread and false in onPostExecute. The item listener reads it to skip
     * taps during a load.
     */
    public boolean loading = false;
    /**
     * Wraps statusAdapter with ad items. It is only attached when WebCustom.isPlaySound() is true,
     * and the span lookup asks it for view types.
     */
    private AdInjectingAdapter adsAdapter;
    private GridLayoutManager gridManager;

    /**
     * Saves one status entry into a folder under the public Downloads directory. A Toast appears
     * only after a successful write; any failure is only printed.
     */
    public void saveImage(Context context, String sourcePath) {
        // The folder scans store plain paths, and the tree scan above Android 10 stores content
        // URI strings, which is the form each branch reads.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            File sourceFile = new File(sourcePath);
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File myDir = new File(root.getAbsolutePath() + "/Whats Web Scan/Story Saver");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            // For a source named abc.jpg the copy is written as IMG_STATUS_abc.jpg. Saving the
            // same status twice therefore targets the same name.
            File targetFile = new File(myDir + File.separator +
                    "IMG_STATUS_" + sourceFile.getName());

            try {
                // Nothing is shown if copyFile returns false; an IOException is only printed.
                if (WebCustom.copyFile(sourceFile, targetFile)) {
                    Toast.makeText(context, "Download successfully...", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Bitmap bitmap;
            File myDir;
            Uri sourceUri = Uri.parse(sourcePath);

            try {
                // Decodes the content URI through the content resolver into a full Bitmap, which
                // is then re-encoded rather than copied byte for byte.
                bitmap = MediaStore.Images.Media.getBitmap(
                        getContext().getContentResolver(), sourceUri);
                // A name of the form IMG_<currentTimeMillis>.jpg, so each save writes a new file
                // instead of reusing the source name.
                String fname = "IMG_" + System.currentTimeMillis() + ".jpg";


                File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                myDir = new File(root.getAbsolutePath() + "/Whats Web Scan/Story Saver");
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                File file = new File(myDir + File.separator + fname);
                // An existing file with the same name is removed before the new stream opens.
                if (file.exists()) file.delete();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Always writes JPEG at quality 90, whatever format the source had.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();

                    Toast.makeText(getContext(), "Download successfully...", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so
     * only the first and last steps touch views.
     */
    private class LoadStatusTask extends AsyncTask<Void, Void, Void> {
        // Each load fills its own list, handed to statusUris on the main thread in onPostExecute,
        // so a load started while an earlier one still scans never shares a list with it.
        private final ArrayList<String> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shown list is emptied until this load hands over its own list in onPostExecute.
            if (statusUris != null)
                statusUris.clear();
            else
                statusUris = new ArrayList<>();

            // The spinner stays on until onPostExecute turns it off.
            refreshLayout.setRefreshing(true);
            // Detaches the old adapter, whose list was just cleared.
            imagesList.setAdapter(null);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // While true, the item listener ignores share, send and download taps, since
            // statusUris is empty until the new list is handed over.
            loading = true;

            // Saved items are always listed from the folder path, whatever the platform version.
            if (fromSaved) {
                File statusFolder = new File(folderPath);
                String[] files = statusFolder.list();

                // list() returns null when the path is not a readable directory. Then nothing is
                // found and the not-found views appear.
                if (files != null) {
                    for (String fileName : files) {
                        File tempFile = new File(fileName);
                        if (!tempFile.isHidden() && (WebCustom.isImageFile(fileName))) {
                            // Stored as an absolute path, which the share and save methods
                            // recognise by its leading "/".
                            found.add(statusFolder.getAbsolutePath() + "/" + fileName);
                        }
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    File statusFolder = new File(folderPath);
                    String[] files = statusFolder.list();

                    if (files != null) {
                        for (String fileName : files) {
                            File tempFile = new File(fileName);
                            if (!tempFile.isHidden() && (WebCustom.isImageFile(fileName))) {
                                found.add(statusFolder.getAbsolutePath() + "/" + fileName);
                            }
                        }
                    }
                } else {

                    // A missing or empty stored URI leaves the list empty.
                    if (WebCustom.getUri() != null && !WebCustom.getUri().isEmpty()) {
                        Uri storedUri = Uri.parse(WebCustom.getUri());
                        Uri originalUri = null;
                        // Only a persisted permission whose URI string matches the stored one is
                        // used. If none matches (revoked or stale), nothing is listed.
                        for (UriPermission uriPermission : getContext().getContentResolver().getPersistedUriPermissions()) {
                            if (uriPermission.getUri().toString().equals(storedUri.toString())) {
                                originalUri = uriPermission.getUri();
                                break;
                            }
                        }
                        if (originalUri == null) return null;

                        // Wraps the permitted tree URI so that listFiles can enumerate its direct
                        // children.
                        DocumentFile fromTreeUri = DocumentFile.fromTreeUri(getContext(), originalUri);
                        List<Uri> fileUris = listFiles(fromTreeUri);
                        for (Uri fileUri : fileUris) {
                            // The image check uses the filesystem path resolved from the URI. The
                            // stored entry, however, is the content URI string itself.
                            File tempFile = new File(
                                    UriPathResolver.getPath(getContext(), fileUri)
                            );
                            if (!tempFile.isHidden()) {
                                if ((WebCustom.isImageFile(tempFile.getAbsolutePath()))) {
                                    found.add(fileUri.toString());
                                }

                            }
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This is the only place statusUris receives a loaded list, and it happens on the main
            // thread.
            statusUris = found;

            // On an empty result no adapter is attached, because onPreExecute already detached the
            // old one, so only the not-found views show.
            if (statusUris == null || statusUris.size() == 0) {
                notFoundText.setVisibility(View.VISIBLE);
                notFoundLayout.setVisibility(View.VISIBLE);

            } else {
                notFoundText.setVisibility(View.GONE);
                notFoundLayout.setVisibility(View.GONE);
                statusAdapter = new StatusAdapter(statusUris, getContext(), itemListener, fromSaved);


                // Ads are inserted at an interval of 3 around the status items.
                adsAdapter = AdInjectingAdapter.AdAdapterBuilder.create(AdsManager.admobNative1Id, statusAdapter, getContext())
                        .setGridLayoutManager(gridManager)
                        .setAdInterval(3)
                        .build();

                // The flag decides whether the ad-wrapped adapter or the plain status adapter is
                // attached.
                if (WebCustom.isPlaySound()) {
                    gridManager = new GridLayoutManager(getActivity(), 3);
                    // With 3 spans, ordinary tiles take 1 span each, so three sit in a row. A type
                    // 1 or ad item returns 3 and fills a row on its own.
                    gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // view types 1 and 900 fill the whole row
                            int type = adsAdapter.getItemViewType(position);
                            if (type == 1 || type == AdInjectingAdapter.AD_VIEW_TYPE) {
                                return 3;
                            }
                            return 1;
                        }
                    });
                    imagesList.setLayoutManager(gridManager);
                    imagesList.setAdapter(adsAdapter);
                } else {
                    gridManager = new GridLayoutManager(getActivity(), 3);
                    imagesList.setLayoutManager(gridManager);
                    imagesList.setAdapter(statusAdapter);
                }
            }
            // Clears the spinner set in onPreExecute, including when the user started the load by
            // swiping.
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
            // Re-enables the share, send and download taps now that statusUris matches the new
            // adapter.
            loading = false;
        }
    }

    LoadStatusTask loadTask;


    @Override
    public void onResume() {
        super.onResume();

        // A fresh task is needed each time, because an AsyncTask instance can be executed only
        // once.
        loadTask = new LoadStatusTask();
        // The list is reloaded every time onResume runs, as well as on swipe refresh.
        loadTask.execute();
    }

    public void shareToWhatsapp(String statusPath) {
        final Uri uri = statusPath.startsWith("/") ? FileProvider.getUriForFile(getContext(), "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.provider", new File(statusPath)) : Uri.parse(statusPath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Limits the intent to one target package. If that package is not installed, startActivity
        // throws ActivityNotFoundException and the catch shows a Toast.
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");
        // Grants the receiving app read access to the URI for this intent.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getContext().startActivity(shareIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares one entry through ACTION_SEND; only the newer-version branch wraps the intent in a
     * chooser.
     */
    public void shareImage(Context context, String filename) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

            File photoFile = new File(filename);
            // FileProvider needs the authority string to match a provider declared by the app.
            Uri photoURI = FileProvider.getUriForFile(getContext(), "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.provider", photoFile);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

            getContext().startActivity(shareIntent);

        } else {
            Uri photoURI = Uri.parse(filename);
            // The content URI is resolved to a filesystem path, and that file is then re-exposed
            // through FileProvider.
            DocumentFile df = DocumentFile.fromSingleUri(getContext(), photoURI);
            File file = new File(UriPathResolver.getPath(getContext(), df.getUri()));
            photoURI = FileProvider.getUriForFile(getContext(), "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.provider", file);

            if (!filename.isEmpty() && !filename.equals("")) {

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.setType("*/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

                // Shows the system app picker titled "Share image using" instead of opening a
                // default target.
                getContext().startActivity(Intent.createChooser(shareIntent, "Share image using"));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_whatsapp_status_images, container, false);

        imagesList = view.findViewById(R.id.fwsi_rc_Images);
        notFoundText = view.findViewById(R.id.fwsi_tv_NotFound);
        refreshLayout = view.findViewById(R.id.fwsi_SwipeRefresh);
        notFoundLayout = view.findViewById(R.id.fwsi_cl_NotFound);


        Bundle args = this.getArguments();
        // Without arguments, folderPath stays null and fromSaved stays false.
        if (args != null) {
            folderPath = args.getString("path");
            fromSaved = args.getBoolean("isFromSaved");
        }

        // Starts a new task rather than re-running the one in loadTask, which cannot be executed
        // again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTask = new LoadStatusTask();
                loadTask.execute();
            }
        });


        // Every action reads statusUris at the tapped position and does nothing while a load is
        // running.
        itemListener = new MediaActionListener() {
            @Override
            public void share(int position) {
                if (!loading)
                    shareImage(getContext(), statusUris.get(position));
            }

            @Override
            public void sendToWhatsApp(int position) {
                if (!loading)
                    shareToWhatsapp(statusUris.get(position));
            }

            @Override
            public void download(int position) {
                if (!loading)
                    saveImage(getContext(), statusUris.get(position));
            }
        };

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // No task was started if the fragment was never resumed.
        if (loadTask == null || loadTask.isCancelled())
            return;
        // Once the task is cancelled, onPostExecute is not called, so the views are not updated
        // after onDestroy.
        loadTask.cancel(true);
    }

    /**
     * Returns the URIs of the tree's children and skips any child whose getName() result is null. It may
     * return an empty list.
     */
    public final List<Uri> listFiles(DocumentFile fromTreeUri) {
        // Lists only the direct children of the tree; subfolders are not entered.
        DocumentFile[] fileList = fromTreeUri.listFiles();
        List<Uri> filesArrayList = new ArrayList<>();

        for (DocumentFile file : fileList) {
            Uri tempUri;
            // A child with a null name is left out; every other child's URI is kept in listing
            // order.
            if (file.getName() != null) {
                tempUri = file.getUri();
            } else {
                tempUri = null;
            }
            if (tempUri != null) {
                filesArrayList.add(tempUri);
            }
        }

        return filesArrayList;
    }
}
