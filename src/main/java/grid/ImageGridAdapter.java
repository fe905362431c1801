package grid;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.ProfilePhtos.ProfilephotoActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for the profile photos with multi-select, like app.gallery.ImageAdapter; its mode flag
 * is WebCustom.isCheckProfile() and getFileName holds each item's absolute path.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.PhotoViewHolder> {
    /**
     * Static, so each new adapter replaces the list seen by ProfilephotoActivity.
     */
    public static ArrayList<MediaItem> mediaItems;
    /**
     * Adapter positions of the selected tiles, in the order they were selected.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    private Context context;
    /**
     * Pixels left out of the screen width before it is split into the two columns.
     */
    private int spacing;

    public ImageGridAdapter(Context context, ArrayList<MediaItem> mediaItems, int spacing) {
        this.context = context;
        ImageGridAdapter.mediaItems = mediaItems;
        this.spacing = spacing;
    }

    /** Drops every selection, so no item stays checked. */
    public static void clearSelection() {
        selectedPositions.clear();
        if (mediaItems != null) {
            for (MediaItem item : mediaItems) {
                item.setSelected(false);
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** The number of photos, as getItemCount. */
    public int getCount() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero tiles.
        if (mediaItems != null && mediaItems.size() > 0) {
            return mediaItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int size = (displayMetrics.widthPixels - spacing) / 2;
        String path = mediaItems.get(position).getFileName();
        if (path != null) {
            Glide.with(context).load(new File(path)).override(size, size).centerCrop().into(holder.imageView);
            holder.checkBox.setChecked(mediaItems.get(position).getSelected());
            // Checkboxes show only while the profile menu's selection mode is on.
            holder.checkBox.setVisibility(WebCustom.isCheckProfile() ? View.VISIBLE : View.GONE);

            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    // In selection mode the long press is not consumed.
                    if (WebCustom.isCheckProfile()) {
                        return false;
                    }
                    WebCustom.setCheckProfile(true);
                    notifyDataSetChanged();
                    selectedPositions.add(position);
                    mediaItems.get(position).setSelected(true);
                    holder.checkBox.setChecked(true);
                    ProfilephotoActivity.menu.open(true);
                    return true;
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click toggles the tile: a selected one leaves the selection, another joins it.
                    if (mediaItems.get(position).getSelected()) {
                        mediaItems.get(position).setSelected(false);
                        selectedPositions.remove(Integer.valueOf(position));
                    } else {
                        mediaItems.get(position).setSelected(true);
                        selectedPositions.add(position);
                    }
                    holder.checkBox.setChecked(mediaItems.get(position).getSelected());
                }
            });
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_row_for_image, viewGroup, false);
        return new PhotoViewHolder(mView);
    }

    /**
     * Holds the image (R.id.img) and selection checkbox (R.id.multi) of one tile.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CheckBox checkBox;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.multi);
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
