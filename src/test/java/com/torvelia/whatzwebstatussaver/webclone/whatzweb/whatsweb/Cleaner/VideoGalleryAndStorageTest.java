/*
 * Tests two things: the video gallery's fragment switching, and StorageCleaner's recursive delete.
 * The first test writes status files and idles the main looper with Screens.idle. It then checks
 * which fragment fills simpleFrameLayout as each tab is chosen. The second test calls
 * StorageCleaner.deleteRecursively directly and reads the static byte counter totalBytesFreed.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.tab;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.write;
import static host.Device.ext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.gallery.ImageDisplayFragment;
import app.gallery.ReceivedFilesFragment;
import app.statuses.VideoFragment;
import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryAndStorageTest {
    @Before
    public void setUp() throws Exception {
        CleanerFiles.reset();
    }

    /** The recent status videos show first; "Sent" (the first tab) and then "Received" swap the frame. */
    @Test
    public void recentStatusesThenTabs() throws Exception {
        write("Whatsapp/Media/.Statuses/s1.mp4", 1);
        write("Whatsapp/Media/.Statuses/s2.mp4", 1);
        // The .jpg sits in the same folder, but the video list counts only the two .mp4 files.
        write("Whatsapp/Media/.Statuses/p.jpg", 1);
        VideoGalleryActivity a = Robolectric.buildActivity(VideoGalleryActivity.class).setup().get();
        // Runs queued main-looper work before the fragment and the list count are read.
        Screens.idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout) instanceof VideoFragment);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.video_list)).getAdapter().getItemCount());

        // Tab 0, the Sent tab, replaces the video fragment with ImageDisplayFragment. Tab 1 then
        // replaces that with ReceivedFilesFragment.
        tab(a, 0);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout) instanceof ImageDisplayFragment);
        tab(a, 1);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout) instanceof ReceivedFilesFragment);
    }

    /** Files anywhere in the tree go, folders stay, their bytes are added; a missing folder frees nothing. */
    @Test
    public void deleteRecursivelyKeepsFolders() throws Exception {
        File top = write("Tree/a.bin", 100).getParentFile();
        File deep = write("Tree/sub/deeper/b.bin", 23);
        // The counter is added to, not reset: 5 + 100 + 23 = 128 once both files are gone.
        StorageCleaner.totalBytesFreed = 5f;
        StorageCleaner.deleteRecursively(top);
        assertEquals(128f, StorageCleaner.totalBytesFreed, 0f);
        assertFalse(deep.exists() || ext("Tree/a.bin").exists());
        // Only files are removed, so even the deepest folder still exists.
        assertTrue(deep.getParentFile().isDirectory());

        // A folder that was never created adds nothing to the counter.
        StorageCleaner.deleteRecursively(ext("Nothing"));
        assertEquals(128f, StorageCleaner.totalBytesFreed, 0f);
    }
}
