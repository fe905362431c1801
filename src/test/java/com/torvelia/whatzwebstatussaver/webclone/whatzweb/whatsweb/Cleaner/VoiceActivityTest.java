package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerBSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Voices.VoiceActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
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
        VoiceActivity screen = startAndPick(VoiceActivity.class, "WhatsApp Voice Notes", () -> VoiceAdapter.mediaItems != null);
        assertTrue(waitFor(() -> VoiceAdapter.mediaItems.size() == 3));
        assertEquals(List.of("PTT-1.opus", "PTT-2.opus", "PTT-3.opus"), names(screen));

        row(screen, "PTT-1.opus").performLongClick();
        row(screen, "PTT-3.opus").performClick();
        assertTrue(checked(row(screen, "PTT-3.opus")));
        screen.findViewById(R.id.share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals("audio/*", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertEquals(screen.getPackageName() + ".provider", streams.get(0).getAuthority());

        screen.findViewById(R.id.delete).performClick();
        answer(true);
        assertFalse(first.exists());
        assertFalse(third.exists());
        assertEquals(List.of("PTT-2.opus"), names(screen));
        assertTrue(VoiceAdapter.selectedPositions.isEmpty() && VoiceAdapter.selectedPaths.isEmpty());
    }
}
