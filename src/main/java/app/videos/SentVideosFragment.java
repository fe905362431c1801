/*
 * Shows the .mp4 files from a fixed sent-videos folder under external storage in a two-column
 * grid, using SentVideoAdapter. onCreateView inflates the layout; onActivityCreated then finds the
 * views and runs setupRecyclerView, which loads the files and attaches a new adapter. The list and
 * adapter are static fields, so other classes can reach them. An empty result changes only the
 * empty-state text.
 */
package app.videos;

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

public class SentVideosFragment extends Fragment  {


    View rootView;
    RecyclerView recyclerView;


    /**
     * A new list is made on each load; static, so all instances of this fragment share it.
     */
    public static ArrayList<MediaItem> videoItems;
    public static SentVideoAdapter adapter;

    RelativeLayout noDataLayout;

    TextView emptyText;
    File[] files;
    File directory;
    /**
     * Made from the external storage root when the fragment instance is created.
     */
    File videoFolder= new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/Whatsapp Video/Sent/");

    private void initViews() {
    }

    private void loadVideos() {
        // If storage is not mounted, directory keeps its old value, null on first load, and no
        // items are added.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            directory = new File(videoFolder + File.separator);

        } else {
            Toast.makeText(getContext(), "Error! No SDCARD Found!",Toast.LENGTH_LONG).show();
        }


        videoItems = new ArrayList();



        if (this.directory != null && this.directory.isDirectory()) {
            // listFiles can return null when the folder cannot be listed, hence the null check.
            files = directory.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {

                    String filePath = files[i].getAbsolutePath();
                    // A case-sensitive substring test: "a.MP4" is left out and "a.mp4.tmp" is
                    // taken in.
                    if (filePath.contains(".mp4")) {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.setFileName(filePath);

                        mediaItem.setSelected(Boolean.valueOf(false));
                        videoItems.add(mediaItem);

                    }
                }
            }
        }



    }


    private void setupRecyclerView()
    {
        loadVideos();
        // Repeats the lookup that onActivityCreated already did.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.video_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);
        adapter = new SentVideoAdapter(getContext(), videoItems);
        recyclerView.setAdapter(adapter);
        // Hides the no-data layout only when there are items; with none it stays shown with new
        // text.
        if(adapter.getItemCount()>0){
            noDataLayout.setVisibility(View.INVISIBLE);
        }

        else {
            emptyText.setText("Videos not found");
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Must run before setupRecyclerView, which reads noDataLayout and emptyText.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.video_list);
        noDataLayout=(RelativeLayout)rootView.findViewById(R.id.nodata);
        emptyText=(TextView)rootView.findViewById(R.id.text);
        setupRecyclerView();
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.activity_video_display, viewGroup, false);
        initViews();
        return rootView;

    }
}
