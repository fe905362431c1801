/*
 * Runs the audio cleaner screen over one sent file and two received files to test behaviour it
 * shares with the voice and document screens. The tests cover selection toggling, the clearing of
 * static selection state when the tab changes, a delete where one file is already gone, and a
 * stored folder with no grant. The helpers are imported from AudioVoiceDocsSupport, whose reset
 * clears static adapters and selections before each test.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.AudioVoiceDocsSupport.*;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.delete;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.tab;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.externalstorage.ExternalStorageProvider;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Audios.AudiosActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import status.audio.AudioAdapter;
import status.audio.AudioFragment;
import status.audio.CleanerAudioAdapter;

/** The selection, delete and grant branches the audio, voice and document screens share. */
@RunWith(RobolectricTestRunner.class)
public class AudioVoiceDocsBranchesTest {
    /**
     * gone is deleted through the screen; kept is removed from disk by the delete test itself, so
     * that the screen's own delete of it fails.
     */
    File gone, kept;

    @Before
    public void setUp() throws Exception {
        reset();
        // The Sent subfolder holds the one file the Sent tab must show, and r1 and r2 make up the
        // two received rows.
        write("WhatsApp Audio/Sent/s1.mp3");
        gone = write("WhatsApp Audio/r1.mp3");
        kept = write("WhatsApp Audio/r2.wav");
    }

    private AudiosActivity openReceived() {
        AudiosActivity screen = openAudios(1);
        tab(screen, 1);
        // Tab 1 loads asynchronously, so the test waits until its adapter exists and holds both
        // received files.
        assertTrue(waitFor(() -> AudioFragment.adapter != null && AudioFragment.adapter.getItemCount() == 2));
        return screen;
    }

    @Test
    public void tapTogglesSelectionAndLeavingATabDropsIt() throws Exception {
        AudiosActivity screen = openReceived();
        // The menu button puts the list into selection mode, so taps select rows instead of
        // opening them.
        tapMenuButton(AudiosActivity.floatingMenu);
        row(screen, "r1.mp3").performClick();
        row(screen, "r2.wav").performClick();
        // Tapping r1 a second time deselects it, leaving r2 as the single selected position.
        row(screen, "r1.mp3").performClick();
        assertFalse(checked(row(screen, "r1.mp3")));
        assertTrue(checked(row(screen, "r2.wav")));
        assertEquals(1, AudioAdapter.selectedPositions.size());

        // Switching tabs must empty the static position and path lists of both audio adapters.
        tab(screen, 0);
        assertTrue(AudioAdapter.selectedPositions.isEmpty() && AudioAdapter.selectedPaths.isEmpty());
        assertTrue(CleanerAudioAdapter.selectedPositions.isEmpty());
    }

    @Test
    public void receivedDeleteKeepsWhatCouldNotBeDeleted() throws Exception {
        AudiosActivity screen = openReceived();
        // A long click starts selection with r1, and a tap then adds r2.
        row(screen, "r1.mp3").performLongClick();
        row(screen, "r2.wav").performClick();
        // r2 is removed from disk behind the screen's back, so its delete fails and its row must
        // stay.
        kept.delete();
        delete(screen);
        assertFalse(gone.exists());
        // r1 is gone from disk and from the list, and the selection is cleared.
        assertEquals(List.of("r2.wav"), names(screen));
        assertTrue(AudioAdapter.selectedPositions.isEmpty());
    }

    @Test
    public void storedFolderWithoutAKeptGrantListsNothing() {
        // A tree URI is stored for the received folder but no grant is taken, so the screen must
        // list nothing and show its empty text.
        WebCustom.setAudioUri(ExternalStorageProvider.treeUri(gone.getParentFile()).toString());
        AudiosActivity screen = Robolectric.buildActivity(AudiosActivity.class).setup().get();
        tab(screen, 1);
        assertTrue(waitFor(() -> AudioFragment.adapter != null));
        assertEquals(0, AudioFragment.adapter.getItemCount());
        // The empty-state text lives in the list's parent layout, not in the list itself.
        assertEquals("Audio not found", ((TextView) ((View) list(screen).getParent()).findViewById(R.id.doctext)).getText().toString());
    }
}
