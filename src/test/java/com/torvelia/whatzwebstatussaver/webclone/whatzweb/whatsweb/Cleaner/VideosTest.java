/*
 * Robolectric tests of VideoActivity with its Sent and Received video tabs, and of the
 * GalleryVideoPlayers screen. Files are written under the test storage, and rows of video_list are
 * long-pressed or tapped. The static selections and item lists of SentVideoAdapter and
 * ReceivedVideoAdapter are checked after share, delete and tab switches. The player test passes a
 * file path in the "Vplay" extra, then checks playback, sharing, deletion, and that the screen
 * closes only when the file was there to delete.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Video.GalleryVideoPlayers;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Video.VideoActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.videos.ReceivedVideoAdapter;
import app.videos.SentVideoAdapter;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    /**
     * As in the image tests, RECEIVED is the parent folder of SENT.
     */
    private static final String SENT = "Whatsapp/Media/Whatsapp Video/Sent/";
    private static final String RECEIVED = "Whatsapp/Media/Whatsapp Video/";

    @Before
    public void setUp() throws Exception {
        // The adapter selections are static, so they are cleared before every test.
        CleanerFiles.reset();
    }

    /** Long-press and tap select two sent videos; Share sends them as video/* content URIs; Delete removes them. */
    @Test
    public void sentSelectShareDelete() throws Exception {
        File a = write(SENT + "a.mp4", 3);
        File b = write(SENT + "b.mp4", 4);
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();

        cell(v, R.id.video_list, 0).performLongClick();
        // The long press sets the video selection flag, which is read through isCheckVid rather
        // than the image screen's isCheck.
        assertTrue(WebCustom.isCheckVid());
        cell(v, R.id.video_list, 1).performClick();
        assertEquals(Arrays.asList(0, 1), SentVideoAdapter.selectedPositions);

        shareThenDelete(v, "video/*", a, b);
        assertEquals(0, SentVideoAdapter.items.size());
    }

    /** Switching tabs clears the selection of the tab left: Sent when going to Received, Received when going back. */
    @Test
    public void tabSwitchClearsTheOtherSelection() throws Exception {
        write(SENT + "a.mp4", 1);
        write(RECEIVED + "r.mp4", 1);
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // A single tap on a fresh screen already selects a row; no long press is needed first.
        cell(v, R.id.video_list, 0).performClick();
        assertEquals(1, SentVideoAdapter.selectedPositions.size());

        // Moving to Received clears the Sent selection. Row 0 of video_list is now the received
        // file.
        tab(v, 1);
        assertTrue(SentVideoAdapter.selectedPositions.isEmpty());
        cell(v, R.id.video_list, 0).performLongClick();
        assertEquals(1, ReceivedVideoAdapter.selectedPositions.size());

        // Moving back to Sent clears the Received selection in the same way.
        tab(v, 0);
        assertTrue(ReceivedVideoAdapter.selectedPositions.isEmpty());
    }

    /** A row tapped and then long-pressed is selected once, not twice. */
    @Test
    public void tappedThenLongPressedRowIsSelectedOnce() throws Exception {
        write(SENT + "a.mp4", 1);
        write(SENT + "b.mp4", 1);
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();
        cell(v, R.id.video_list, 0).performClick();
        cell(v, R.id.video_list, 0).performLongClick();
        // The expected list is [0], not [0, 0]: the long press on a tapped row does not add it a
        // second time, and only one path is kept.
        assertEquals(List.of(0), SentVideoAdapter.selectedPositions);
        assertEquals(1, SentVideoAdapter.selectedPaths.size());
    }

    /** The selected paths follow the selection on both tabs: a long press adds, a tap that deselects removes. */
    @Test
    public void selectedPathsFollowTheSelection() throws Exception {
        write(SENT + "a.mp4", 1);
        write(SENT + "b.mp4", 1);
        File r = write(RECEIVED + "r.mp4", 1);
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // The expected triple is the first Sent item's path, the only Received path, and then an
        // empty list after the deselecting tap.
        assertEquals(List.of(List.of(SentVideoAdapter.items.get(0).getFileName()), List.of(r.getPath()), List.of()),
                selectThenDeselect(v, R.id.video_list, SentVideoAdapter.selectedPaths, ReceivedVideoAdapter.selectedPaths));
    }

    /** The player plays the "Vplay" file, shares it as a readable URI, deletes it and closes; a missing file stays open. */
    @Test
    public void playerPlaysSharesDeletes() throws Exception {
        File f = write(RECEIVED + "clip.mp4", 6);
        GalleryVideoPlayers p = Robolectric.buildActivity(GalleryVideoPlayers.class,
                new Intent().putExtra("Vplay", f.getPath())).setup().get();
        // The VideoView must have been given exactly the path passed in "Vplay".
        assertEquals(f.getPath(), shadowOf((VideoView) p.findViewById(R.id.myvideoview)).getVideoPath());

        // The shared stream must read back all 6 bytes that were written.
        assertEquals(6L, sharedBytes(p));

        p.findViewById(R.id.delete).performClick();
        assertFalse(f.exists());
        assertTrue(p.isFinishing());

        // A second player opened on the path that was just deleted. Its delete finds no file, so
        // the screen stays open.
        GalleryVideoPlayers gone = Robolectric.buildActivity(GalleryVideoPlayers.class,
                new Intent().putExtra("Vplay", f.getPath())).setup().get();
        gone.findViewById(R.id.delete).performClick();
        assertFalse(gone.isFinishing());
    }
}
