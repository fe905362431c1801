/*
 * Robolectric tests of VoiceActivity listing, selecting, sharing and deleting voice notes. On the
 * default SDK the folder is picked through a document tree (startAndPick), and notes from every
 * dated subfolder are listed by file name. On SDK 29 the screen reads the folder straight from
 * external storage instead. VoiceAdapter keeps mediaItems, selectedPositions and selectedPaths in
 * static fields. mediaItems is filled only after setup, so the tests wait on it before reading it.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.AudioVoiceDocsSupport.*;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.delete;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.android.externalstorage.ExternalStorageProvider;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Voices.VoiceActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import adapter.VoiceAdapter;
import host.Device;
import host.Screens;

/** Voice notes of the picked folder (kept in dated subfolders): list, select, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    @Test
    public void listSelectShareAndDeleteVoiceNotes() throws Exception {
        reset();
        File first = write("WhatsApp Voice Notes/202401/PTT-1.opus");
        write("WhatsApp Voice Notes/202401/PTT-2.opus");
        File third = write("WhatsApp Voice Notes/202402/PTT-3.opus");
        // Waits first for the list to exist, then for all three notes from both dated folders to
        // be in it.
        VoiceActivity screen = startAndPick(VoiceActivity.class, "WhatsApp Voice Notes",
                () -> VoiceAdapter.mediaItems != null, () -> VoiceAdapter.mediaItems.size() == 3);
        assertEquals(List.of("PTT-1.opus", "PTT-2.opus", "PTT-3.opus"), names(screen));

        row(screen, "PTT-1.opus").performLongClick();
        row(screen, "PTT-3.opus").performClick();
        assertTrue(checked(row(screen, "PTT-3.opus")));
        // The shared URIs come from the app's own provider, whose authority is the package name
        // plus ".provider".
        List<Uri> streams = shared(screen, "audio/*");
        assertEquals(2, streams.size());
        assertEquals(screen.getPackageName() + ".provider", streams.get(0).getAuthority());

        // Deleting removes the long-pressed and the tapped notes and keeps the untouched PTT-2.
        delete(screen);
        assertFalse(first.exists());
        assertFalse(third.exists());
        assertEquals(List.of("PTT-2.opus"), names(screen));
        // Delete also clears both selection lists, positions and paths alike.
        assertTrue(VoiceAdapter.selectedPositions.isEmpty() && VoiceAdapter.selectedPaths.isEmpty());
    }

    @Test
    public void storedFolderWithoutAKeptGrantListsNothing() throws Exception {
        reset();
        write("WhatsApp Voice Notes/202401/PTT-1.opus");
        // The folder URI is stored, but no permission grant is kept for it, so the screen has
        // nothing it may read.
        WebCustom.setVoiceUri(ExternalStorageProvider.treeUri(Device.media("WhatsApp Voice Notes")).toString());
        Robolectric.buildActivity(VoiceActivity.class).setup();
        // mediaItems ends up non-null but empty; it does not stay null.
        assertTrue(Screens.waitFor(() -> VoiceAdapter.mediaItems != null));
        assertTrue(VoiceAdapter.mediaItems.isEmpty());
    }

    @Test
    public void olderAndroidKeepsWhatCouldNotBeDeletedAndListsNothingWithoutStorage() throws Exception {
        reset();
        // Setting SDK_INT to 29 sends the screen down the direct-file path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        File first = Device.write(Device.ext("WhatsApp/Media/WhatsApp Voice Notes/PTT-1.opus"), new byte[1]);
        File second = Device.write(Device.ext("WhatsApp/Media/WhatsApp Voice Notes/PTT-2.opus"), new byte[1]);
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        row(screen, "PTT-1.opus").performLongClick();
        row(screen, "PTT-2.opus").performClick();
        // The second selected file is removed behind the screen's back. Delete then removes the
        // first and keeps the row for the file it could not delete.
        second.delete();
        delete(screen);
        assertFalse(first.exists());
        assertEquals(List.of("PTT-2.opus"), names(screen));

        // Clearing the static voices list and unmounting storage makes a new screen list nothing.
        VoiceActivity.voices = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(List.of(), names(Robolectric.buildActivity(VoiceActivity.class).setup().get()));
    }
}
