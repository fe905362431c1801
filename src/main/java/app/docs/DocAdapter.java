/*
 * Connects the sent-documents list to the shared row logic. It has its own static item list and
 * selection lists, apart from ReceivedDocAdapter's. Selection mode is tied to WebCustom's sent
 * flag, and starting it opens DocumentsActivity's floating menu.
 */
package app.docs;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Documents.DocumentsActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.util.ArrayList;

import adapter.SelectableRowsAdapter;

/**
 * Sent document rows with multi-select; selection mode is WebCustom.isSentSelectionMode(). DocumentsActivity shares and deletes by selectedPositions.
 */
public class DocAdapter extends SelectableRowsAdapter {

    /**
     * Static, so each new adapter replaces the list that every instance and DocumentsActivity read.
     */
    public static ArrayList<MediaItem> fileList;
    public static final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    public static final ArrayList<String> selectedPaths = new ArrayList<String>();

    /**
     * context and bannershow are not used; each new adapter replaces fileList for every instance.
     */
    public DocAdapter(android.content.Context context, ArrayList<MediaItem> items, int bannershow) {
        super(selectedPositions, selectedPaths);
        fileList = items;
    }

    @Override
    protected ArrayList<MediaItem> items() {
        return fileList;
    }

    @Override
    protected boolean isSelectionMode() {
        return WebCustom.isSentSelectionMode();
    }

    @Override
    protected void startSelectionMode() {
        // ReceivedDocAdapter opens the same DocumentsActivity menu, but this sets only the sent
        // flag, which is the one isSelectionMode reads here.
        WebCustom.setSentSelectionMode(true);
        DocumentsActivity.floatingMenu.open(true);
    }
}
