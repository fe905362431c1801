/*
 * Lists the .mp4 files of a fixed received-videos folder under external storage and shows them in
 * a two-column grid through ReceivedVideoAdapter. onCreateView inflates the layout, then
 * onActivityCreated finds the views and calls setupRecyclerView, which loads the files and builds
 * the adapter. The list and the adapter sit in static fields that other classes can reach. When
 * nothing matches, the empty-state text is set instead.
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

public class ReceivedVideosFragment extends Fragment   {


    View rootView;
    RecyclerView recyclerView;



    /**
     * Replaced by a new list on each load; static, so it is shared by every instance of this
     * fragment.
     */
    public static ArrayList<MediaItem> videoItems;
    RelativeLayout noDataLayout;
    public static ReceivedVideoAdapter adapter;

    TextView emptyText;
    File[] files;
    File directory;

    /**
     * Built once per fragment instance from the external storage root.
     */
    File videoFolder=new File(Environment.getExternalStorageDirectory()+"/Whatsapp/Media/Whatsapp Video/");

    private void initViews() {

    }

    private void loadVideos() {

        // When storage is not mounted, directory keeps its earlier value, which is null on the
        // first load, so the list stays empty.
        boolean SDCardPresent = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (SDCardPresent) {
            directory = new File(videoFolder + File.separator);
        } else {
            Toast.makeText(getContext(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }

        videoItems = new ArrayList<>();



        if (directory != null && directory.isDirectory()) {
            // listFiles returns null when the folder cannot be read, which the next check handles.
            files = directory.listFiles();
            if(files!=null){
                for(int i = 0;i < files.length; i++) {

                    String filePath = files[i].getAbsolutePath();
                    // Matches ".mp4" anywhere in the path and is case-sensitive, so "clip.MP4" is
                    // skipped and "a.mp4.bak" is kept.
                    if(filePath.contains(".mp4"))
                    {
                        MediaItem mediaItem=new MediaItem();
                        mediaItem.setFileName(filePath);

                        mediaItem.setSelected(false);
                        videoItems.add(mediaItem);

                    }
                }
            }

        }





    }

    private void setupRecyclerView()
    {
        loadVideos();
        // Finds the same view that onActivityCreated already found.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.video_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);
        adapter = new ReceivedVideoAdapter(getContext(), videoItems);

        recyclerView.setAdapter(adapter);
        // With items, the no-data layout is hidden; otherwise it stays visible and only its text
        // changes.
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
        // These views must be found before setupRecyclerView runs, because it uses noDataLayout
        // and emptyText.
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
