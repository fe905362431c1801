/*
 * Base adapter for square image tiles in two columns. Each bind sizes the tile from the screen
 * width and loads the file with Glide. It also sets a long click that turns selection mode on and
 * a click that toggles the tile. select and deselect update the item's selected flag and the
 * subclass's shared lists together, so the screen can act on the selection without asking the
 * adapter; clearSelection resets both. Subclasses supply the list, the field that holds the path,
 * the mode flag and what starting the mode does.
 */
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

import java.io.File;
import java.util.ArrayList;

/**
 * Two-column image tiles with multi-select, like app.gallery.ImageAdapter: a long click enters selection mode and
 * selects the tile, a click toggles it. Each subclass keeps its own static lists, which its screen shares and
 * deletes by, its own selection-mode flag and the item field that holds each file's absolute path.
 */
public abstract class SelectableTilesAdapter extends RecyclerView.Adapter<SelectableTilesAdapter.TileHolder> {
    /**
     * Every bind casts this to Activity to read the display metrics, so it must be an Activity.
     */
    private Context context;
    /**
     * Pixels left out of the screen width before it is split into the two columns.
     */
    private int spacing;
    // The subclass's static selection lists, never replaced, only cleared; selectedPaths is null where the
    // screen needs only the positions.
    private final ArrayList<Integer> selectedPositions;
    private final ArrayList<String> selectedPaths;

    /**
     * The lists are kept by reference, so the subclass's static fields see every change made here.
     */
    protected SelectableTilesAdapter(Context context, int spacing, ArrayList<Integer> selectedPositions,
                                     ArrayList<String> selectedPaths) {
        this.context = context;
        this.spacing = spacing;
        this.selectedPositions = selectedPositions;
        this.selectedPaths = selectedPaths;
    }

    protected abstract ArrayList<MediaItem> items();

    /** The absolute path of the item's file; a null path leaves the tile blank. */
    protected abstract String path(MediaItem item);

    protected abstract boolean isSelectionMode();

    protected abstract void startSelectionMode();

    /** Adds the tile to the selection lists. */
    private void select(int position, String path) {
        // Positions are stored as boxed Integers, which is why deselect removes them by value.
        selectedPositions.add(position);
        if (selectedPaths != null) {
            selectedPaths.add(path);
        }
    }

    /** Takes the tile out of the selection lists. */
    private void deselect(int position, String path) {
        // Integer.valueOf makes remove drop the value rather than the element at that index. For
        // example, with positions [5, 2], deselecting 2 leaves [5], while remove(2) as an index
        // would throw on a two-element list.
        selectedPositions.remove(Integer.valueOf(position));
        if (selectedPaths != null) {
            selectedPaths.remove(path);
        }
    }

    /** Drops every selected position and unselects every item, so no item stays checked. */
    protected static void clearSelection(ArrayList<MediaItem> items, ArrayList<Integer> selectedPositions) {
        // Only the positions and item flags are reset here. A subclass that also keeps paths
        // clears them itself, as WallpaperGridAdapter.clearSelection does. With a null item list,
        // only the positions are dropped.
        selectedPositions.clear();
        if (items != null) {
            for (MediaItem item : items) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Rebinds every tile, for example after the mode flag changes, so checkbox visibility and
     * checked state follow the items.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero tiles.
        return items() == null ? 0 : items().size();
    }

    @Override
    public void onBindViewHolder(final TileHolder holder, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Tile side in pixels. On a screen 1080 pixels wide with spacing 40, (1080 - 40) / 2 =
        // 520, so Glide loads each image resized and center-cropped to 520 by 520.
        int size = (displayMetrics.widthPixels - spacing) / 2;
        // Both listeners capture position and path: position for the item lookup and both for the
        // selection lists.
        final String path = path(items().get(position));
        if (path != null) {
            Glide.with(context).load(new File(path)).override(size, size).centerCrop().into(holder.imageView);
            holder.checkBox.setChecked(items().get(position).getSelected());
            // Checkboxes show only while the screen's selection mode is on.
            holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);

            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    // In selection mode the long press is not consumed.
                    if (isSelectionMode()) {
                        return false;
                    }
                    // The mode is turned on first, then every tile is rebound so all checkboxes
                    // become visible, and only then does the pressed tile join the selection.
                    startSelectionMode();
                    notifyDataSetChanged();
                    select(position, path);
                    items().get(position).setSelected(true);
                    holder.checkBox.setChecked(true);
                    return true;
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click toggles the tile: a selected one leaves the selection, another joins it.
                    if (items().get(position).getSelected()) {
                        items().get(position).setSelected(false);
                        deselect(position, path);
                    } else {
                        items().get(position).setSelected(true);
                        select(position, path);
                    }
                    holder.checkBox.setChecked(items().get(position).getSelected());
                }
            });
        }
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The GridLayoutManager set by the screen decides the number of columns; this layout only
        // supplies the image and the checkbox.
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_row_for_image, viewGroup, false);
        return new TileHolder(mView);
    }

    /**
     * Holds the image (R.id.img) and selection checkbox (R.id.multi) of one tile.
     */
    public static class TileHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CheckBox checkBox;

        public TileHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.multi);
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
