package gifs;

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
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Gifs.GifActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for the GIF screen with multi-select, like app.gallery.ImageAdapter; its mode flag is
 * WebCustom.isMenuOpen() and getFileName holds each item's absolute path.
 */
public class GifGridAdapter extends RecyclerView.Adapter<GifGridAdapter.GifViewHolder> {
    /**
     * Static, so each new adapter replaces the list seen by GifActivity and the viewer.
     */
    public static ArrayList<MediaItem> fileModels;
    /**
     * Adapter positions of the selected tiles, in the order they were selected.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    private Context context;
    /**
     * Pixels left out of the screen width before it is split into the two columns.
     */
    private int spacing;

    public GifGridAdapter(Context context, ArrayList<MediaItem> fileModels, int spacing) {
        this.context = context;
        GifGridAdapter.fileModels = fileModels;
        this.spacing = spacing;
    }

    /** Drops every selection, so no item stays checked. */
    public static void clearSelection() {
        selectedPositions.clear();
        if (fileModels != null) {
            for (MediaItem item : fileModels) {
                item.setSelected(false);
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero tiles.
        if (fileModels != null && fileModels.size() > 0) {
            return fileModels.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final GifViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int size = (displayMetrics.widthPixels - spacing) / 2;
        String path = fileModels.get(position).getFileName();
        if (path != null) {
            Glide.with(context).load(new File(path)).override(size, size).centerCrop().into(holder.imageView);
            holder.checkBox.setChecked(fileModels.get(position).getSelected());
            // Checkboxes show only while the GIF menu's selection mode is on.
            holder.checkBox.setVisibility(WebCustom.isMenuOpen() ? View.VISIBLE : View.GONE);

            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    // In selection mode the long press is not consumed.
                    if (WebCustom.isMenuOpen()) {
                        return false;
                    }
                    WebCustom.setMenuOpen(true);
                    notifyDataSetChanged();
                    selectedPositions.add(position);
                    fileModels.get(position).setSelected(true);
                    holder.checkBox.setChecked(true);
                    GifActivity.actionMenu.open(true);
                    return true;
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click toggles the tile: a selected one leaves the selection, another joins it.
                    if (fileModels.get(position).getSelected()) {
                        fileModels.get(position).setSelected(false);
                        selectedPositions.remove(Integer.valueOf(position));
                    } else {
                        fileModels.get(position).setSelected(true);
                        selectedPositions.add(position);
                    }
                    holder.checkBox.setChecked(fileModels.get(position).getSelected());
                }
            });
        }
    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_row_for_image, viewGroup, false);
        return new GifViewHolder(mView);
    }

    /**
     * Holds the image (R.id.img) and selection checkbox (R.id.multi) of one tile.
     */
    public class GifViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CheckBox checkBox;

        public GifViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.multi);
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
