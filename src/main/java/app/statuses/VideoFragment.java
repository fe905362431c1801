/*
 * Shows the .mp4 entries of a fixed statuses folder on external storage in a two-column grid, or a
 * "Videos not found" panel when there are none. onCreateView inflates the layout, caches the list,
 * panel and label views, then runs loadVideos; onResume runs it again, so the grid is rebuilt from
 * disk each time the fragment returns. loadVideos picks the folder when storage is mounted, has
 * loadVideoFiles fill videoItems, and hands that list to a new VideoAdapter.
 */
package app.statuses;

import android.annotation.SuppressLint;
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

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import java.io.File;
import java.util.ArrayList;

public class VideoFragment extends Fragment {
    VideoAdapter adapter;
    ArrayList<StatusItem> videoItems;
    RecyclerView recyclerView;
    View view;
    RelativeLayout nodata;
    File currentDir, statusesDir;
    File[] listFile;
    TextView text;

    public VideoFragment() {
        // Built once per instance by appending the fixed relative folder to the external storage
        // root.
        statusesDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    }

    private void loadVideoFiles() {
        // Replaced on every call, so each reload starts empty and the new adapter never sees items
        // from an earlier load.
        this.videoItems = new ArrayList<>();
        try {
            if (currentDir.isDirectory()) {
                this.listFile = currentDir.listFiles();
                String count = this.listFile.length + "";
                if (this.listFile != null) {
                    int i = 0;
                    while (true) {
                        if (i >= this.listFile.length) {
                            break;
                        }
                        String path = this.listFile[i].getAbsolutePath();
                        // Matches the substring anywhere in the absolute path, not only at the
                        // end, so a name like clip.mp4.tmp also passes.
                        if (path.contains(".mp4")) {
                            StatusItem item = new StatusItem();
                            item.setPath(path);
                            item.setSelected(Boolean.FALSE);
                            this.videoItems.add(item);
                        }
                        i++;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null currentDir, is only printed, and videoItems keeps
            // whatever was added before it.
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetTextI18n"})
    private void loadVideos() {
        // Unmounted, currentDir stays null on a first load and loadVideoFiles ends with an empty
        // list.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Adding File.separator names the same directory; if a later load finds storage
            // unmounted, currentDir keeps this earlier value.
            this.currentDir = new File(this.statusesDir + File.separator);
        } else {
            Toast.makeText(getContext(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }
        loadVideoFiles();
        this.recyclerView = this.view.findViewById(R.id.video_list);
        // Two columns per row.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new VideoAdapter(getContext(), this.videoItems);
        this.recyclerView.setAdapter(this.adapter);
        // Example: a folder holding a.mp4 and b.jpg yields one item, so the panel is hidden; with
        // zero items it is shown with the label text.
        if (this.adapter.getItemCount() > 0 ) {
            this.nodata.setVisibility(View.INVISIBLE);
        } else {
            this.nodata.setVisibility(View.VISIBLE);
            this.text.setText("Videos not found");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // On first display this repeats the load already done in onCreateView; later resumes pick
        // up files added meanwhile.
        loadVideos();
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        this.view =inflater.inflate(R.layout.activity_video_display, viewGroup, false);
        this.recyclerView = this.view.findViewById(R.id.video_list);
        this.nodata =this.view.findViewById(R.id.nodata);
        this.text =this.view.findViewById(R.id.text);
        // Runs after view, nodata and text are assigned, since loadVideos dereferences all three.
        loadVideos();
        return this.view;
    }
}
