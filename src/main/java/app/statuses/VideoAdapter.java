/*
 * Shows status videos as thumbnails. Each bind hands the file at the item's path to Glide,
 * center-cropped into the tile. The adapter keeps the list it was given and has no click handling
 * or selection.
 */
package app.statuses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for the recent status videos that VideoFragment lists: one thumbnail per file.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private Context context;
    /**
     * The list passed in is kept as it is, not copied, so changes to it show only after a notify
     * call.
     */
    ArrayList<StatusItem> items;

    public VideoAdapter(Context context, ArrayList<StatusItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero tiles.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // VideoFragment stores the absolute path through setPath.
        String path = items.get(position).getPath();
        // Items without a path get no image load.
        if (path != null) {
            Glide.with(context).load(new File(path)).centerCrop().into(holder.thumbnail);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates custom_row_for_image_recycler, which holds both the image and a checkbox for
        // videos.
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_row_for_image_recycler, viewGroup, false));
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        CheckBox checkBox;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img);
            checkBox = itemView.findViewById(R.id.multivideo);
            // Status videos are only shown here, never selected.
            checkBox.setVisibility(View.GONE);
        }
    }
}
