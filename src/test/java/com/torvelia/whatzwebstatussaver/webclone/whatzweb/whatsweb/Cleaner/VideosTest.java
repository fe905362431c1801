package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.cell;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import com.google.android.material.tabs.TabLayout;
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
import java.util.ArrayList;
import java.util.Arrays;

import app.videos.ReceivedVideoAdapter;
import app.videos.SentVideoAdapter;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private static final String SENT = "Whatsapp/Media/Whatsapp Video/Sent/";
    private static final String RECEIVED = "Whatsapp/Media/Whatsapp Video/";

    @Before
    public void setUp() throws Exception {
        CleanerFiles.reset();
    }

    /** J18: long-press and tap select two sent videos; Share sends them as video/* content URIs; Delete removes them. */
    @Test
    public void sentSelectShareDelete() throws Exception {
        File a = write(SENT + "a.mp4", 3);
        File b = write(SENT + "b.mp4", 4);
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();

        cell(v, R.id.video_list, 0).performLongClick();
        assertTrue(WebCustom.isCheckVid());
        cell(v, R.id.video_list, 1).performClick();
        assertEquals(Arrays.asList(0, 1), SentVideoAdapter.selectedPositions);

        v.findViewById(R.id.share).performClick();
        Intent share = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("video/*", share.getType());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(7L, CleanerFiles.readable(uris.get(0)) + CleanerFiles.readable(uris.get(1)));

        v.findViewById(R.id.delete).performClick();
        CleanerFiles.yes();
        assertFalse(a.exists() || b.exists());
        assertEquals(0, SentVideoAdapter.items.size());
    }

    /** Switching tabs clears the selection of the tab left: Sent when going to Received, Received when going back. */
    @Test
    public void tabSwitchClearsTheOtherSelection() throws Exception {
        write(SENT + "a.mp4", 1);
        write(RECEIVED + "r.mp4", 1);
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();
        TabLayout tabs = v.findViewById(R.id.simpleTabLayout);
        cell(v, R.id.video_list, 0).performClick();
        assertEquals(1, SentVideoAdapter.selectedPositions.size());

        tabs.getTabAt(1).select();
        CleanerFiles.idle();
        assertTrue(SentVideoAdapter.selectedPositions.isEmpty());
        cell(v, R.id.video_list, 0).performLongClick();
        assertEquals(1, ReceivedVideoAdapter.selectedPositions.size());

        tabs.getTabAt(0).select();
        CleanerFiles.idle();
        assertTrue(ReceivedVideoAdapter.selectedPositions.isEmpty());
    }

    /** J18 player: plays the "Vplay" file, shares it as a readable URI, deletes it and closes; a missing file stays open. */
    @Test
    public void playerPlaysSharesDeletes() throws Exception {
        File f = write(RECEIVED + "clip.mp4", 6);
        GalleryVideoPlayers p = Robolectric.buildActivity(GalleryVideoPlayers.class,
                new Intent().putExtra("Vplay", f.getPath())).setup().get();
        assertEquals(f.getPath(), shadowOf((VideoView) p.findViewById(R.id.myvideoview)).getVideoPath());

        p.findViewById(R.id.share).performClick();
        Intent send = CleanerFiles.unwrap(shadowOf(p).getNextStartedActivity());
        assertEquals(6L, CleanerFiles.readable(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        p.findViewById(R.id.delete).performClick();
        assertFalse(f.exists());
        assertTrue(p.isFinishing());

        GalleryVideoPlayers gone = Robolectric.buildActivity(GalleryVideoPlayers.class,
                new Intent().putExtra("Vplay", f.getPath())).setup().get();
        gone.findViewById(R.id.delete).performClick();
        assertFalse(gone.isFinishing());
    }
}
