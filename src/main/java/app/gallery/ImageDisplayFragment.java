/*
 * Lists the image files in a fixed folder on external storage and shows them in a two-column grid
 * through ImageAdapter, or shows a no-data layout when there are none. onCreateView inflates the
 * layout; onActivityCreated then looks up the views and calls populateGrid, which runs loadImages
 * and chooses which view to show. imageFiles and adapter are static, so the last load and the last
 * adapter stay reachable from other classes.
 */
package app.gallery;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import java.io.File;
import java.util.ArrayList;

public class ImageDisplayFragment extends Fragment {
    View rootView;
    RelativeLayout noDataLayout;
    public static ArrayList<MediaItem> imageFiles;
    public RecyclerView recyclerView;
    public static ImageAdapter adapter;

    File directory;
    File[] fileArray;
    /**
     * Fixed folder path built once, when the fragment is constructed.
     */
    File sentImagesDir = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/Whatsapp " + "Images/Sent/");

    private void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    public void loadImages() {

        // When storage is not mounted, a toast is shown and directory keeps any earlier value,
        // which is null on the first call.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            directory = new File(sentImagesDir + File.separator);
        } else {
            Toast.makeText(getContext(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }
        if (directory != null && directory.isDirectory()) {
            // A null listing leaves imageFiles as it was, so an earlier list can still be shown.
            fileArray = directory.listFiles();
            if (fileArray != null) {
                imageFiles = imageItems(fileArray);
            }
        }
    }

    /**
     * The image files among fileArray, in its order; ReceivedFilesFragment lists its folder with it too.
     */
    static ArrayList<MediaItem> imageItems(File[] fileArray) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (int a = 0; a < fileArray.length; a++) {
            String filePath = fileArray[a].getAbsolutePath();
            String fileName = fileArray[a].getName();
            // Suffixes are matched case-sensitively, so a name ending in ".JPG" is skipped.
            if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                MediaItem fileModel = new MediaItem();
                // The absolute path is stored as the file name and the short name as the file
                // path; the adapters load thumbnails from getFileName.
                fileModel.setFileName(filePath);
                fileModel.setFilePath(fileName);
                fileModel.setSelected(false);
                items.add(fileModel);
            }
        }
        return items;
    }

    public void populateGrid() {
        loadImages();
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);
        // An empty or missing list shows the no-data layout instead of the grid.
        if (imageFiles != null && imageFiles.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // A new adapter is created on every call, replacing the static one.
            adapter = new ImageAdapter(getContext(), imageFiles);
            recyclerView.setAdapter(adapter);

        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.nodata);
        // Hidden but still taking space until populateGrid chooses which view to show.
        noDataLayout.setVisibility(View.INVISIBLE);
        TextView text = (TextView) rootView.findViewById(R.id.text);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.imgGridRecyclerView);
        // Runs only after onCreateView has set rootView, because the lookups above depend on it.
        populateGrid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_image_display, container, false);
        initViews();
        return rootView;
    }
}
