/*
 * Supplies the wallpaper list, the path field and the mode flag to the tile logic. The list and
 * the selection are kept in static fields that the wallpapers screen reads. Starting selection
 * mode sets the WebCustom wall flag and opens WallpapersActivity's action menu.
 */
package adapters;

import android.content.Context;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Wallpaper.WallpapersActivity;

import java.util.ArrayList;

/**
 * Grid adapter for the wallpapers with multi-select, like app.gallery.ImageAdapter; its mode flag is
 * WebCustom.isCheckWall(), and getFilePath holds each item's absolute path (set by setPath).
 */
public class WallpaperGridAdapter extends SelectableTilesAdapter {
    /**
     * Static, so each new adapter replaces the list seen by WallpapersActivity.
     */
    public static ArrayList<MediaItem> items;
    /**
     * Adapter positions of the selected tiles, in the order they were selected.
     */
    public static final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Paths of the selected tiles, in the order they were selected; WallpapersActivity shares these.
     */
    public static final ArrayList<String> selectedPaths = new ArrayList<>();

    public WallpaperGridAdapter(Context context, ArrayList<MediaItem> items, int spacing) {
        // Both static lists are passed, so paths are recorded as well as positions.
        super(context, spacing, selectedPositions, selectedPaths);
        // Each new adapter replaces the shared list for every instance and for the screen.
        WallpaperGridAdapter.items = items;
    }

    /** Drops every selection, so no item stays checked. */
    public static void clearSelection() {
        // Paths are cleared here because the base clearSelection resets only positions and item
        // flags. Neither step changes the mode flag or rebinds the grid.
        selectedPaths.clear();
        clearSelection(items, selectedPositions);
    }

    @Override
    protected ArrayList<MediaItem> items() {
        return items;
    }

    @Override
    protected String path(MediaItem item) {
        return item.getFilePath();
    }

    @Override
    protected boolean isSelectionMode() {
        return WebCustom.isCheckWall();
    }

    @Override
    protected void startSelectionMode() {
        // The flag is set before the menu opens, and onLongClick then rebinds every tile so the
        // checkboxes appear.
        WebCustom.setCheckWall(true);
        WallpapersActivity.actionMenu.open(true);
    }
}
