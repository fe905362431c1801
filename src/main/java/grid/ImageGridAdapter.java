package grid;

import android.content.Context;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.ProfilePhtos.ProfilephotoActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.util.ArrayList;

import adapters.SelectableTilesAdapter;

/**
 * Grid adapter for the profile photos with multi-select, like app.gallery.ImageAdapter; its mode flag
 * is WebCustom.isCheckProfile() and getFileName holds each item's absolute path.
 */
public class ImageGridAdapter extends SelectableTilesAdapter {
    /**
     * Static, so each new adapter replaces the list seen by ProfilephotoActivity.
     */
    public static ArrayList<MediaItem> mediaItems;
    /**
     * Adapter positions of the selected tiles, in the order they were selected.
     */
    public static final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    public ImageGridAdapter(Context context, ArrayList<MediaItem> mediaItems, int spacing) {
        super(context, spacing, selectedPositions, null);
        ImageGridAdapter.mediaItems = mediaItems;
    }

    /** Drops every selection, so no item stays checked. */
    public static void clearSelection() {
        clearSelection(mediaItems, selectedPositions);
    }

    @Override
    protected ArrayList<MediaItem> items() {
        return mediaItems;
    }

    @Override
    protected String path(MediaItem item) {
        return item.getFileName();
    }

    @Override
    protected boolean isSelectionMode() {
        return WebCustom.isCheckProfile();
    }

    @Override
    protected void startSelectionMode() {
        WebCustom.setCheckProfile(true);
        ProfilephotoActivity.menu.open(true);
    }
}
