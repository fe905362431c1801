package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerBSupport.*;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.delete;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Voices.VoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import adapter.VoiceAdapter;

/** J21: voice notes of the picked folder (kept in dated subfolders): list, select, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    @Test
    public void listSelectShareAndDeleteVoiceNotes() throws Exception {
        reset();
        File first = write("WhatsApp Voice Notes/202401/PTT-1.opus");
        write("WhatsApp Voice Notes/202401/PTT-2.opus");
        File third = write("WhatsApp Voice Notes/202402/PTT-3.opus");
        VoiceActivity screen = startAndPick(VoiceActivity.class, "WhatsApp Voice Notes",
                () -> VoiceAdapter.mediaItems != null, () -> VoiceAdapter.mediaItems.size() == 3);
        assertEquals(List.of("PTT-1.opus", "PTT-2.opus", "PTT-3.opus"), names(screen));

        row(screen, "PTT-1.opus").performLongClick();
        row(screen, "PTT-3.opus").performClick();
        assertTrue(checked(row(screen, "PTT-3.opus")));
        List<Uri> streams = shared(screen, "audio/*");
        assertEquals(2, streams.size());
        assertEquals(screen.getPackageName() + ".provider", streams.get(0).getAuthority());

        delete(screen);
        assertFalse(first.exists());
        assertFalse(third.exists());
        assertEquals(List.of("PTT-2.opus"), names(screen));
        assertTrue(VoiceAdapter.selectedPositions.isEmpty() && VoiceAdapter.selectedPaths.isEmpty());
    }
}
