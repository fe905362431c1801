/*
 * Tests the audio cleaner's Sent and Received tabs over the picked audio folder: listing,
 * selecting, sharing and deleting. setUp builds a fresh storage tree with two Sent files, one
 * received file and one non-audio file. Each test opens the screen, then drives rows, tabs, Share
 * and Delete through the helpers of AudioVoiceDocsSupport and CleanerFiles. Selection lives in
 * static lists on CleanerAudioAdapter (Sent) and AudioAdapter (Received), so the tests check those
 * lists directly after each tap.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.AudioVoiceDocsSupport.*;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.delete;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.shared;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.tab;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.net.Uri;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Audios.AudiosActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import audio.SentAudioFragment;
import host.Screens;
import status.audio.AudioAdapter;
import status.audio.AudioFragment;
import status.audio.CleanerAudioAdapter;

/** The Sent and Received audio tabs over the picked audio folder; select, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class AudiosActivityTest {
    /**
     * The Sent mp3, kept so the tests can check on disk whether Delete removed it.
     */
    File sent;

    @Before
    public void setUp() throws Exception {
        // Clears the static selection and storage left by an earlier test before any file is
        // written.
        reset();
        sent = write("WhatsApp Audio/Sent/s1.mp3");
        write("WhatsApp Audio/Sent/s2.m4a");
        write("WhatsApp Audio/r1.ogg");
        // notes.txt never shows up in either tab's expected names, so the lists hold audio files
        // only.
        write("WhatsApp Audio/notes.txt");
    }

    @Test
    public void tabsListAudiosAndShareSendsTheSelectedOnes() throws Exception {
        AudiosActivity screen = openAudios(2);
        assertEquals(List.of("s1.mp3", "s2.m4a"), names(screen));

        // Opens the floating menu before the tap, so a plain click on a row checks it without a
        // long press first.
        tapMenuButton(AudiosActivity.floatingMenu);
        row(screen, "s1.mp3").performClick();
        assertTrue(checked(row(screen, "s1.mp3")));

        List<Uri> streams = shared(screen, "audio/*");
        assertEquals(1, streams.size());
        assertEquals(screen.getPackageName() + ".provider", streams.get(0).getAuthority());
        assertTrue(streams.get(0).getPath().endsWith("/Sent/s1.mp3"));
        // Sharing spends the Sent selection: the static path list is empty afterwards.
        assertTrue(CleanerAudioAdapter.selectedPaths.isEmpty());

        tab(screen, 1);
        // The Received tab fills its adapter on its own schedule, so the test waits until it
        // reports exactly one row.
        assertTrue(waitFor(() -> AudioFragment.adapter != null && AudioFragment.adapter.getItemCount() == 1));
        assertEquals(List.of("r1.ogg"), names(screen));
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnYes() throws Exception {
        AudiosActivity screen = openAudios(2);
        row(screen, "s1.mp3").performLongClick();
        screen.findViewById(R.id.delete).performClick();
        // Answering No keeps the file and both rows.
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(sent.exists());
        assertEquals(2, SentAudioFragment.adapter.getItemCount());

        delete(screen);
        assertFalse(sent.exists());
        // Only the file goes; its Sent folder stays on disk.
        assertTrue(sent.getParentFile().exists());
        assertEquals(List.of("s2.m4a"), names(screen));
        assertTrue(CleanerAudioAdapter.selectedPositions.isEmpty());
    }

    @Test
    public void selectedPathsFollowLongPressAndTapOnBothTabs() throws Exception {
        AudiosActivity screen = openAudios(2);
        row(screen, "s1.mp3").performLongClick();
        // A long press records the row's full path, not its name; a second tap on the same row
        // removes it again.
        assertEquals(List.of(sent.getPath()), CleanerAudioAdapter.selectedPaths);
        row(screen, "s1.mp3").performClick();
        assertTrue(CleanerAudioAdapter.selectedPaths.isEmpty());

        tab(screen, 1);
        assertTrue(waitFor(() -> AudioFragment.adapter != null && AudioFragment.adapter.getItemCount() == 1));
        row(screen, "r1.ogg").performLongClick();
        // The Received tab keeps its selection on AudioAdapter, separate from the Sent tab's
        // CleanerAudioAdapter list.
        assertEquals(1, AudioAdapter.selectedPaths.size());
        row(screen, "r1.ogg").performClick();
        assertTrue(AudioAdapter.selectedPaths.isEmpty());
    }

    @Test
    public void rowTappedThenLongPressedIsDeletedAlone() throws Exception {
        AudiosActivity screen = openAudios(2);
        // A tap and then a long press on the same row still leave s1.mp3 as the only file deleted;
        // s2.m4a survives.
        row(screen, "s1.mp3").performClick();
        row(screen, "s1.mp3").performLongClick();
        delete(screen);
        assertFalse(sent.exists());
        assertEquals(List.of("s2.m4a"), names(screen));
        assertTrue(CleanerAudioAdapter.selectedPaths.isEmpty());
    }
}
