package adapters;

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
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Wallpaper.WallpapersActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for the wallpapers with multi-select, like app.gallery.ImageAdapter; its mode flag is
 * WebCustom.isCheckWall(), and getFilePath holds each item's absolute path (set by setPath).
 */
public class ReceivedVideoStore extends RecyclerView.Adapter<ReceivedVideoStore.WallpaperViewHolder> {
    /**
     * Static, so each new adapter replaces the list seen by WallpapersActivity.
     */
    public static ArrayList<MediaItem> items;
    /**
     * Adapter positions of the selected tiles, in the order they were selected.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Paths of the selected tiles, in the order they were selected; WallpapersActivity shares these.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    private Context context;
    /**
     * Pixels left out of the screen width before it is split into the two columns.
     */
    private int spacing;

    public ReceivedVideoStore(Context context, ArrayList<MediaItem> items, int spacing) {
        this.context = context;
        ReceivedVideoStore.items = items;
        this.spacing = spacing;
    }

    /** Drops every selection, so no item stays checked. */
    public static void clearSelection() {
        selectedPositions.clear();
        selectedPaths.clear();
        if (items != null) {
            for (MediaItem item : items) {
                item.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero tiles.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final WallpaperViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int size = (displayMetrics.widthPixels - spacing) / 2;
        final String path = items.get(position).getFilePath();
        if (path != null) {
            Glide.with(context).load(new File(path)).override(size, size).centerCrop().into(holder.imageView);
            holder.checkBox.setChecked(items.get(position).getSelected());
            // Checkboxes show only while the wallpaper menu's selection mode is on.
            holder.checkBox.setVisibility(WebCustom.isCheckWall() ? View.VISIBLE : View.GONE);

            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    // In selection mode the long press is not consumed.
                    if (WebCustom.isCheckWall()) {
                        return false;
                    }
                    WebCustom.setCheckWall(true);
                    notifyDataSetChanged();
                    selectedPositions.add(position);
                    selectedPaths.add(path);
                    items.get(position).setSelected(true);
                    holder.checkBox.setChecked(true);
                    WallpapersActivity.actionMenu.open(true);
                    return true;
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click toggles the tile: a selected one leaves the selection, another joins it.
                    if (items.get(position).getSelected()) {
                        items.get(position).setSelected(false);
                        selectedPositions.remove(Integer.valueOf(position));
                        selectedPaths.remove(path);
                    } else {
                        items.get(position).setSelected(true);
                        selectedPositions.add(position);
                        selectedPaths.add(path);
                    }
                    holder.checkBox.setChecked(items.get(position).getSelected());
                }
            });
        }
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_row_for_image, viewGroup, false);
        return new WallpaperViewHolder(mView);
    }

    /**
     * Holds the image (R.id.img) and selection checkbox (R.id.multi) of one tile.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CheckBox checkBox;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.multi);
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
