/*
 * Connects the voice-note list to the shared row logic. The list is stored in a static field, the
 * base class gets the two static selection lists, and selection mode is tied to the WebCustom
 * voice flag and VoiceActivity's floating menu.
 */
package adapter;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.MediaItem;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Voices.VoiceActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import java.util.ArrayList;

/**
 * Voice note rows with multi-select; selection mode is WebCustom.isCheckVoice(). selectedPaths follows selectedPositions, since VoiceActivity shares from the paths and deletes by the positions.
 */
public class VoiceAdapter extends SelectableRowsAdapter {

    /**
     * Static, so each new adapter replaces the list that every instance and VoiceActivity read.
     */
    public static ArrayList<MediaItem> mediaItems;
    public static final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    public static final ArrayList<String> selectedPaths = new ArrayList<String>();

    /**
     * context and bannershow are not used; the constructor only replaces the shared static list.
     */
    public VoiceAdapter(android.content.Context context, ArrayList<MediaItem> items, int bannershow) {
        super(selectedPositions, selectedPaths);
        mediaItems = items;
    }

    @Override
    protected ArrayList<MediaItem> items() {
        return mediaItems;
    }

    @Override
    protected boolean isSelectionMode() {
        return WebCustom.isCheckVoice();
    }

    @Override
    protected void startSelectionMode() {
        // The flag is set before the menu opens and before onLongClick rebinds, so every row shows
        // its checkbox.
        WebCustom.setCheckVoice(true);
        VoiceActivity.floatingMenu.open(true);
    }
}
