/*
 * Shows the video files found in one location as a three-column grid and lets the user share, send
 * or download each one. A LoadMediaTask runs on every resume and every swipe refresh. It scans
 * either the directory in the "path" argument or, for non-saved lists on API 30 and above, the
 * tree URI stored by WebCustom. It then hands its list to mediaItems and builds fresh adapters on
 * the main thread. The loading flag makes the listener ignore taps during a load, and each action
 * passes a file path or a content URI string depending on isFromSaved and the API level.
 */
package app.statussaver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.adsinit.AdsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StatusFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Directory to scan, taken from the "path" argument; used for saved lists and, on API 29 and
     * below, for all lists.
     */
    String path;
    /**
     * The list the grid shows and the listener indexes; onPreExecute clears it and onPostExecute
     * replaces it with the task's own list.
     */
    ArrayList<MediaItem> mediaItems = new ArrayList<>();
    TextView notFoundText;
    private VideoAdapter mediaAdapter;
    /**
     * The most recently started load; onDestroy cancels only this one.
     */
    LoadMediaTask loadTask;
    private AdInjectingAdapter adsAdapter;
    private SwipeRefreshLayout swipeRefresh;
    MediaActionListener listener;
    String tag = StatusFragment.class.getSimpleName();
    /**
     * From the "isFromSaved" argument; when true, scans use path and actions use file paths on
     * every API level.
     */
    private boolean isFromSaved;
    /**
     * Set on the worker thread by doInBackground and cleared on the main thread at the end of
     * onPostExecute; the listener drops every action while it is true.
     */
    boolean loading = false;
    private ConstraintLayout notFoundLayout;
    /**
     * Replaced with a new three-column manager on each non-empty load.
     */
    private GridLayoutManager layoutManager;

    /**
     * A path beginning with "/" is a file and goes through FileProvider; anything else, such as a
     * content URI string, is parsed as it is.
     */
    public void sendToWhatsApp(String path) {
        Uri uri = path.startsWith("/") ? FileProvider.getUriForFile(getActivity(), "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.provider", new File(path)) : Uri.parse(path);
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // This second setType replaces "text/plain", so the intent goes out with the wildcard
        // type.
        whatsappIntent.setType("*/*");
        // Lets the receiving app open the content URI without storage access of its own.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getActivity().startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen picks up files added in the
        // meantime.
        loadTask = new LoadMediaTask();
        loadTask.execute();
    }

    /**
     * On API 29 and below, path is a file path that FileProvider turns into a content URI. The
     * authority must match the provider declared in the manifest, or getUriForFile throws. On
     * newer APIs, path is a URI string, or a saved file's path that FileProvider wraps the same way.
     */
    public void shareVideo(Context context, String path) {
        Intent share = null;
        if (Build.VERSION.SDK_INT <= 29) {
            File source = new File(path);
            Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.provider", source);
            Log.d(tag, "sendVideo: " + photoURI);
            share = new Intent(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_STREAM, photoURI);
            getActivity().startActivity(share);
            
        } else {
            // Same rule as sendToWhatsApp: a leading "/" marks a file path.
            Uri uri = path.startsWith("/") ? FileProvider.getUriForFile(getActivity(), "com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.provider", new File(path)) : Uri.parse(path);
            Log.d(tag, "ShareImage: photoURI: " + uri.toString());
            if (path.isEmpty() || path.equals("")) {
                return;
            }
            share = new Intent(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // The system chooser lets the user pick the receiving app.
            getActivity().startActivity(Intent.createChooser(share, "Share image using"));
        }


    }


    /**
     * On API 29 and below, the argument is treated as a file path and copied through
     * WebCustom.copyFile; above that, it is parsed as a URI, read through the content resolver and
     * written to a new file. Both branches write into the same folder under the public Downloads
     * directory, and failures are only logged.
     */
    public void downloadMedia(String path) {
        if (Build.VERSION.SDK_INT <= 29) {
            File sourceFile = new File(path);

            File dirDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // mkdirs creates both nested folders in one call when they are missing.
            File dir = new File(dirDownload.getAbsolutePath() + "/Whats Web Scan/Story Saver");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Keeps the source name behind a prefix: "/a/b/clip.mp4" becomes "IMG_STATUS_clip.mp4"
            // in that folder.
            File destination = new File(dir.getAbsolutePath() + File.separator + "IMG_STATUS_" + sourceFile.getName());

            try {
                // The success toast appears only when copyFile returns true; a false result shows
                // nothing.
                if (WebCustom.copyFile(sourceFile, destination)) {
                    Toast.makeText(getActivity(), "Download successfully...", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(tag, "downloadVideo:Exception: " + e.getMessage());
            }
        } else {
            Uri inputFile = Uri.parse(path);
            Log.d(tag, "downloadVideo: " + inputFile);

            File dirDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File dir = new File(dirDownload.getAbsolutePath() + "/Whats Web Scan/Story Saver");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The name comes from the current time in milliseconds, giving "VID_<millis>.mp4"; two
            // downloads in the same millisecond share a name, and the later write replaces the
            // earlier file.
            String fileName = "VID_" + System.currentTimeMillis() + ".mp4";
            File destination = new File(dir.getAbsolutePath() + File.separator + fileName);
            try {
                destination.createNewFile();
                try (InputStream inputStream = getActivity().getContentResolver().openInputStream(inputFile)) {
                    // The whole file is held in memory before anything is written, so memory use
                    // grows with the file's size.
                    byte[] bytes = readBytes(inputStream);
                    // try-with-resources closes both streams, even when a read or write throws,
                    // before the toast or the catch runs.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(destination)) {
                        fileOutputStream.write(bytes);
                    }
                }
                Toast.makeText(getActivity(), "Download successfully...", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Log.d(tag, "downloadVideo: " + e.getMessage());
            }
        }
    }

    /**
     * Reads in 1,024-byte chunks until read returns -1 and returns everything read; an empty
     * stream gives an empty array. A 2,500-byte stream might arrive as reads of 1,024, 1,024 and
     * 452 bytes.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }



    /**
     * Returns the URIs of the directory's direct children that report a MIME type; DocumentFile
     * gives null for directories, so subfolders are dropped and never scanned.
     */
    public final List<Uri> listFiles(DocumentFile directory) {


        List<Uri> filesList = new ArrayList<>();
        DocumentFile[] files = directory.listFiles();
        for (DocumentFile file : files) {
            Log.d(tag, "listFiles: " + file.getUri());
            Uri uri = file.getType() != null ? file.getUri() : null;
            if (uri != null) filesList.add(uri);
        }
        Log.d(tag, "listFiles: Size: " + filesList.size());
        return filesList;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.frm_whatsapp_status_video, container, false);

        recyclerView = view.findViewById(R.id.fwsv_rc_Video);
        notFoundText = view.findViewById(R.id.fwsv_tv_NotFound);
        swipeRefresh = view.findViewById(R.id.fwsv_SwipeRefresh);
        notFoundLayout = view.findViewById(R.id.fwsv_cl_NotFound);
        // Without arguments, path stays null and isFromSaved stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            path = bundle.getString("path");
            isFromSaved = bundle.getBoolean("isFromSaved");
        }
        // Each action uses position directly as an index into mediaItems, so it must refer to the
        // list the adapter was built from. Saved lists and API 29 and below pass the file path;
        // other lists pass the content URI as a string.
        listener = new MediaActionListener() {
            @Override
            public void share(int position) {
                if (!loading) {
                    if (isFromSaved || Build.VERSION.SDK_INT <= 29) {
                        shareVideo(getActivity(), mediaItems.get(position).getPath());
                    } else {
                        shareVideo(getActivity(), mediaItems.get(position).getUri().toString());
                    }
                }
            }

            @Override
            public void sendToWhatsApp(int position) {
                if (!loading) {
                    if (isFromSaved || Build.VERSION.SDK_INT <= 29) {
                        StatusFragment.this.sendToWhatsApp(mediaItems.get(position).getPath());
                    } else {
                        StatusFragment.this.sendToWhatsApp(mediaItems.get(position).getUri().toString());
                    }
                }
            }

            @Override
            public void download(int position) {
                if (!loading) {
                    if (isFromSaved || Build.VERSION.SDK_INT <= 29) {
                        downloadMedia(mediaItems.get(position).getPath());
                    } else {
                        downloadMedia(mediaItems.get(position).getUri().toString());
                    }
                }
            }
        };

        // A pull-to-refresh starts a fresh load the same way onResume does; onPreExecute then
        // shows the spinner and detaches the adapter.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadTask = new LoadMediaTask();
                loadTask.execute();
            }
        });


        return view;
    }


    /**
     * Only the most recent task is cancelled, if one was started. cancel(true) interrupts its
     * thread and suppresses onPostExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }


    /**
     * Scans on a worker thread into found, then on the main thread swaps it into mediaItems and
     * rebuilds the grid.
     */
    private class LoadMediaTask extends AsyncTask<Void, Void, Void> {
        // Each load fills its own list, handed to mediaItems on the main thread in onPostExecute,
        // so a load started while an earlier one still scans never shares a list with it.
        private final ArrayList<MediaItem> found = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            loading = true;
            if (isFromSaved) {
                // Saved lists scan the directory at path directly on every API level, keeping
                // non-hidden files that WebCustom.isVideoFile accepts.
                File downloadDirectory = new File(path);
                Log.d(tag, "------------- " + downloadDirectory.getAbsolutePath());
                downloadDirectory.list();
                File[] files = downloadDirectory.listFiles();
                // listFiles returns null when path is not a readable directory; found then stays
                // empty and the not-found views show.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        Log.d(tag, "doInBackground: " + file.getAbsolutePath());
                        if (!file.isHidden()) {
                            Log.d(tag, "doInBackground: fileName" + file.getName());
                            if (WebCustom.isVideoFile(file.getName())) {

                                // Every item gets timestamp 0, so compareTo ranks them all equal,
                                // and its URI is just the parsed absolute path.
                                MediaItem item = new MediaItem(file.getName(), "", "0", file.getAbsolutePath(), file, null, "0", (long) 0, Uri.parse(file.getAbsolutePath()));
                                found.add(item);
                            }

                        }
                    }
                }
            } else {
                // Non-saved lists on API 29 and below use the same direct file scan.
                if (Build.VERSION.SDK_INT <= 29) {
                    File downloadDirectory = new File(path);
                    Log.d(tag, "------------- " + downloadDirectory.getAbsolutePath());
                    downloadDirectory.list();
                    File[] files = downloadDirectory.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            File file = files[i];
                            Log.d(tag, "doInBackground: " + file.getAbsolutePath());
                            if (!file.isHidden()) {
                                Log.d(tag, "doInBackground: fileName" + file.getName());
                                if (WebCustom.isVideoFile(file.getName())) {

                                    MediaItem item = new MediaItem(file.getName(), "", "", file.getAbsolutePath(), file, null, "0",(long) 0, Uri.parse(file.getAbsolutePath()));
                                    found.add(item);
                                }
                            }
                        }
                    }
                } else {
                    // On API 30+ the videos come from a stored tree URI. It is matched against the
                    // persisted permissions by exact string equality; when nothing matches, nothing
                    // is listed.
                    Log.d(tag, "doInBackground:  " + WebCustom.getUri());
                    if (WebCustom.getUri() != null && !WebCustom.getUri().isEmpty()) {
                        Uri storedUri = Uri.parse(WebCustom.getUri());
                        // Only URIs whose grants this app has persisted are returned, so the
                        // stored URI must have been granted and persisted earlier.
                        List<UriPermission> permissions = getActivity().getContentResolver().getPersistedUriPermissions();
                        Uri grantedUri = null;
                        for (UriPermission permission : permissions) {
                            Log.d(tag, "doInBackground: " + permission.getUri());
                            if (permission.getUri().toString().equals(storedUri.toString())) {
                                grantedUri = permission.getUri();
                                break;
                            }
                        }
                        Log.d(tag, "doInBackground: From Pref: " + WebCustom.getUri());
                        Log.d(tag, "doInBackground: parse: " + storedUri);
                        // With no matching grant the scan ends with an empty list, which leads to
                        // the not-found views.
                        if (grantedUri == null) return null;
                        DocumentFile fromTreeUri = DocumentFile.fromTreeUri(getActivity(), grantedUri);
                        Log.d(tag, "doInBackground: fromTreeUri.getUri():  " + fromTreeUri.getUri());
                        Log.d(tag, "doInBackground: length: " + fromTreeUri.listFiles().length);

                        for (Uri fileUri : listFiles(fromTreeUri)) {
                            Log.d(tag, "doInBackground:*** " + fileUri.toString());
                            // UriPathResolver turns the document URI into a path so the same
                            // hidden and video-name checks apply; the item still keeps fileUri for
                            // later actions.
                            File file = new File(UriPathResolver.getPath(getActivity(), fileUri));
                            Log.d(tag, "doInBackground: " + file.getAbsolutePath());
                            if (!file.isHidden()) {
                                Log.d(tag, "doInBackground: fileName" + file.getName());
                                if (WebCustom.isVideoFile(file.getName())) {

                                    MediaItem item = new MediaItem(file.getName(), "", "", file.getAbsolutePath(), file, null, "",(long) 0, fileUri);
                                    found.add(item);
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
            mediaItems = found;
            // A non-empty scan hides the not-found views and builds new adapters over the new
            // list; an empty one shows those views instead.
            if (mediaItems != null && mediaItems.size() != 0) {
                notFoundText.setVisibility(View.GONE);
                notFoundLayout.setVisibility(View.GONE);
                mediaAdapter = new VideoAdapter(mediaItems, getActivity(), listener, isFromSaved);
                // layoutManager here still holds the previous load's manager, or null on the first
                // load, because the new one is made below; with null the ad adapter skips its
                // interval check and span wrapping. An interval of 3 passes the check against
                // three columns.
                adsAdapter = AdInjectingAdapter.AdAdapterBuilder.create(AdsManager.admobNative1Id, mediaAdapter, getActivity())
                        .setGridLayoutManager(layoutManager)
                        .setAdInterval(3)
                        .build();
                // WebCustom.isPlaySound decides whether the grid shows the ad-injecting adapter or
                // the plain video adapter.
                if (WebCustom.isPlaySound()) {
                    layoutManager = new GridLayoutManager(getContext(), 3);
                    // With interval 3 and three columns, positions 0 to 2 take one span each and
                    // position 3, an ad, fills the next row.
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // ads and view type 1 take the whole row
                            switch (adsAdapter.getItemTypeAt(position)) {
                                case AdInjectingAdapter.AD_VIEW_TYPE:
                                    return 3;
                                case 1:
                                    return 3;
                                default:
                                    return 1;
                            }
                        }
                    });
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adsAdapter);
                }else {
                    // Without ads every item takes one of the three spans through
                    // GridLayoutManager's default lookup.
                    layoutManager = new GridLayoutManager(getContext(), 3);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(mediaAdapter);
                }
            } else {
                notFoundText.setVisibility(View.VISIBLE);
                notFoundLayout.setVisibility(View.VISIBLE);
            }
            // Stops the spinner that onPreExecute started, whether or not the load found anything.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            // Actions are accepted again only once the new list and adapter are in place.
            loading = false;
        }

        /**
         * This runs on the main thread before doInBackground. Clearing the shown list and
         * detaching the adapter keeps taps and the RecyclerView off it until the new list is
         * handed over.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mediaItems != null) {
                mediaItems.clear();
            } else {
                mediaItems = new ArrayList<MediaItem>();
            }
            // The spinner shows for loads started by onResume as well as by a swipe.
            swipeRefresh.setRefreshing(true);
            recyclerView.setAdapter(null);
        }
    }
}
