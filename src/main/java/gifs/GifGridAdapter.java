package gifs;

import android.content.Context;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Gifs.GifActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.util.ArrayList;

import adapters.SelectableTilesAdapter;

/**
 * Grid adapter for the GIF screen with multi-select, like app.gallery.ImageAdapter; its mode flag is
 * WebCustom.isMenuOpen() and getFileName holds each item's absolute path.
 */
public class GifGridAdapter extends SelectableTilesAdapter {
    /**
     * Static, so each new adapter replaces the list seen by GifActivity and the viewer.
     */
    public static ArrayList<MediaItem> fileModels;
    /**
     * Adapter positions of the selected tiles, in the order they were selected.
     */
    public static final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    public GifGridAdapter(Context context, ArrayList<MediaItem> fileModels, int spacing) {
        super(context, spacing, selectedPositions, null);
        GifGridAdapter.fileModels = fileModels;
    }

    /** Drops every selection, so no item stays checked. */
    public static void clearSelection() {
        clearSelection(fileModels, selectedPositions);
    }

    @Override
    protected ArrayList<MediaItem> items() {
        return fileModels;
    }

    @Override
    protected String path(MediaItem item) {
        return item.getFileName();
    }

    @Override
    protected boolean isSelectionMode() {
        return WebCustom.isMenuOpen();
    }

    @Override
    protected void startSelectionMode() {
        WebCustom.setMenuOpen(true);
        GifActivity.actionMenu.open(true);
    }
}
