package app.docs;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Documents.DocumentsActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.util.ArrayList;

import adapter.SelectableRowsAdapter;

/**
 * Received document rows with multi-select; selection mode is WebCustom.isReceivedSelectionMode(), and the static lists are separate from DocAdapter's.
 */
public class ReceivedDocAdapter extends SelectableRowsAdapter {

    /**
     * Static, so each new adapter replaces the list that every instance and DocumentsActivity read.
     */
    public static ArrayList<MediaItem> fileList;
    public static final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    public static final ArrayList<String> selectedPaths = new ArrayList<String>();

    public ReceivedDocAdapter(android.content.Context context, ArrayList<MediaItem> items, int bannershow) {
        super(selectedPositions, selectedPaths);
        fileList = items;
    }

    @Override
    protected ArrayList<MediaItem> items() {
        return fileList;
    }

    @Override
    protected boolean isSelectionMode() {
        return WebCustom.isReceivedSelectionMode();
    }

    @Override
    protected void startSelectionMode() {
        WebCustom.setReceivedSelectionMode(true);
        DocumentsActivity.floatingMenu.open(true);
    }
}
