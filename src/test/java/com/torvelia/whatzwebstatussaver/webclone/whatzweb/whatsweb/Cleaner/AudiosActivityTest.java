package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerBSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.android.material.tabs.TabLayout;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Audios.AudiosActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import audio.SentAudioFragment;
import status.audio.AudioFragment;
import status.audio.CleanerAudioAdapter;

/** J20: the Sent and Received audio tabs over the picked audio folder; select, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class AudiosActivityTest {
    File sent;

    @Before
    public void setUp() throws Exception {
        reset();
        sent = write("WhatsApp Audio/Sent/s1.mp3");
        write("WhatsApp Audio/Sent/s2.m4a");
        write("WhatsApp Audio/r1.ogg");
        write("WhatsApp Audio/notes.txt");
    }

    private AudiosActivity open() {
        AudiosActivity screen = startAndPick(AudiosActivity.class, "WhatsApp Audio", () -> SentAudioFragment.adapter != null);
        assertTrue(waitFor(() -> SentAudioFragment.adapter.getItemCount() == 2));
        return screen;
    }

    @Test
    public void tabsListAudiosAndShareSendsTheSelectedOnes() throws Exception {
        AudiosActivity screen = open();
        assertEquals(List.of("s1.mp3", "s2.m4a"), names(screen));

        tapMenuButton(AudiosActivity.floatingMenu);
        row(screen, "s1.mp3").performClick();
        assertTrue(checked(row(screen, "s1.mp3")));
        screen.findViewById(R.id.share).performClick();

        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("audio/*", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals(screen.getPackageName() + ".provider", streams.get(0).getAuthority());
        assertTrue(streams.get(0).getPath().endsWith("/Sent/s1.mp3"));
        assertTrue(CleanerAudioAdapter.selectedPaths.isEmpty());

        ((TabLayout) screen.findViewById(R.id.simpleTabLayout)).getTabAt(1).select();
        assertTrue(waitFor(() -> AudioFragment.adapter != null && AudioFragment.adapter.getItemCount() == 1));
        assertEquals(List.of("r1.ogg"), names(screen));
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnYes() throws Exception {
        AudiosActivity screen = open();
        row(screen, "s1.mp3").performLongClick();
        screen.findViewById(R.id.delete).performClick();
        answer(false);
        assertTrue(sent.exists());
        assertEquals(2, SentAudioFragment.adapter.getItemCount());

        screen.findViewById(R.id.delete).performClick();
        answer(true);
        assertFalse(sent.exists());
        assertTrue(sent.getParentFile().exists());
        assertEquals(List.of("s2.m4a"), names(screen));
        assertTrue(CleanerAudioAdapter.selectedPositions.isEmpty());
    }
}
