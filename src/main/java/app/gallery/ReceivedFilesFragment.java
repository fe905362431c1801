/*
 * Lists the direct files of a fixed received-images folder in a two-column grid. onCreateView only
 * inflates the layout. onActivityCreated finds the views and calls populateGrid, which loads the
 * files and then shows either the grid with a GalleryAdapter or the no-data layout.
 * ImageDisplayFragment.imageItems turns the files into items.
 */
package app.gallery;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the received image files as a two-column grid, like ImageDisplayFragment does for the
 * sent ones, with GalleryAdapter.
 */
public class ReceivedFilesFragment extends Fragment {
    View rootView;
    RelativeLayout noDataLayout;
    /**
     * Static, so the last loaded list is shared by all instances and by the received viewer.
     */
    public static ArrayList<MediaItem> imageFiles;
    public RecyclerView recyclerView;
    public static GalleryAdapter adapter;

    /**
     * Set only while storage is mounted; while it stays null, the scan is skipped.
     */
    File directory;
    /**
     * Fixed folder path under the external storage root; only its direct files are listed.
     */
    File receivedImagesDir = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/Whatsapp " + "Images/");

    public void loadImages() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The added separator is dropped by File's normalisation, so this names the same
            // folder as receivedImagesDir.
            directory = new File(receivedImagesDir + File.separator);
        } else {
            // After this toast, directory is still null on a first load, so nothing is read.
            Toast.makeText(getContext(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }
        if (directory != null && directory.isDirectory()) {
            File[] fileArray = directory.listFiles();
            // When listFiles returns null, imageFiles keeps its previous value, which may come
            // from an earlier load.
            if (fileArray != null) {
                imageFiles = ImageDisplayFragment.imageItems(fileArray);
            }
        }
    }

    public void populateGrid() {
        loadImages();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);
        // A null list and an empty one both show the no-data layout instead of the grid.
        if (imageFiles != null && imageFiles.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // Each call creates a new adapter and replaces the static one.
            adapter = new GalleryAdapter(getContext(), imageFiles);
            recyclerView.setAdapter(adapter);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noDataLayout = rootView.findViewById(R.id.nodata);
        // Hidden until populateGrid decides which of the two views to show.
        noDataLayout.setVisibility(View.INVISIBLE);
        recyclerView = rootView.findViewById(R.id.imgGridRecyclerView);
        populateGrid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation happens here. The views are looked up in onActivityCreated, which the
        // fragment framework calls after this.
        rootView = inflater.inflate(R.layout.activity_image_display, container, false);
        return rootView;
    }
}
