/*
 * Drives the recent and saved status screens over files the base class writes, and counts what
 * each tab's list holds. It covers which files each tab takes, the not-found state when there is
 * no folder, no grant or no files, and overlapping scans started by pause and resume. It also
 * checks a restore that is closed before resume, and where native ad rows fall in the grid. Each
 * test opens a fresh screen, with scans run inline unless a test swaps the executor.
 */
package app.statussaver;

import static host.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorageProvider;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivitySavedWhatsappStatus;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivityWhatsappStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import host.Screens;

/** The branches the status lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class StatusListingTest extends StatusTestBase {

    @Test
    public void imagesTabTakesImagesAndVideoTabVideosSkippingHiddenAndOtherFiles() throws Exception {
        // Names starting with a dot are skipped, and .txt fits neither tab: images are a.jpg and
        // b.png (2), videos are d.mp4 and e.3gp (2).
        for (String name : new String[]{"a.jpg", "b.png", ".c.jpg", "d.mp4", "e.3gp", ".f.mp4", "g.txt"}) {
            write(statuses, name);
        }
        ActivityWhatsappStatus recent = open(ActivityWhatsappStatus.class, true);
        assertEquals(2, count(recent, R.id.fwsi_rc_Images));
        assertEquals(2, count(recent, R.id.fwsv_rc_Video));
    }

    @Test
    public void pathBranchesUpToAndroidTenHaveLegacyStorage() {
        // Up to Android 10 the lists read the chat app's folders by plain file paths.
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().hasRequestedLegacyExternalStorage());
    }

    @Test
    public void emptyFolderOrNoGrantShowsNotFound() throws Exception {
        // With the picker cancelled, the file already on disk must not show.
        File status = write(statuses, "a.jpg");
        assertNotFound(open(ActivityWhatsappStatus.class, false));
        status.delete();
        // With the folder picked but now empty, the same not-found state must show; the saved
        // screen starts with an empty saved folder.
        assertNotFound(open(ActivityWhatsappStatus.class, true));
        assertNotFound(open(ActivitySavedWhatsappStatus.class, false));
    }

    @Test
    public void storedFolderWhoseGrantIsGoneShowsNotFound() throws Exception {
        write(statuses, "a.jpg");
        write(statuses, "b.mp4");
        // Stores a tree URI for the status folder, but the screen is opened without going through
        // the picker, so no grant was ever taken.
        WebCustom.setUri(ExternalStorageProvider.treeUri(statuses).toString());
        assertNotFound(Robolectric.buildActivity(ActivityWhatsappStatus.class).setup().get());
    }

    @Test
    public void loadsStartedWhileOthersScanListEachStatusOnce() throws Exception {
        write(statuses, "a.jpg");
        write(statuses, "b.mp4");
        ActivityController<ActivityWhatsappStatus> screen = Robolectric.buildActivity(ActivityWhatsappStatus.class).setup();
        Screens.pickFolder(screen.get(), statuses);
        List<Runnable> scans = new ArrayList<>();
        // Scans are queued rather than run, so each pause and resume below starts another load
        // while earlier ones are still pending.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        screen.pause().resume().pause().resume();
        // Running every queued scan at once must still leave one image and one video, with no
        // duplicate rows.
        scans.forEach(Runnable::run);
        Screens.idle();
        assertEquals(1, count(screen.get(), R.id.fwsi_rc_Images));
        assertEquals(1, count(screen.get(), R.id.fwsv_rc_Video));
    }

    @Test
    public void restoredAndClosedBeforeItsTabsResumeEndsCleanly() {
        Bundle state = new Bundle();
        Robolectric.buildActivity(ActivitySavedWhatsappStatus.class).setup().saveInstanceState(state);
        // Recreates the screen from the saved bundle and stops at start, so the tabs are restored
        // but never resumed.
        ActivityController<ActivitySavedWhatsappStatus> screen = Robolectric.buildActivity(ActivitySavedWhatsappStatus.class).create(state).start();
        // Both tabs come back as fragments from the saved state.
        assertEquals(2, screen.get().getSupportFragmentManager().getFragments().size());
        // Stop and destroy run with no resume in between and must not throw.
        screen.stop().destroy();
    }

    /**
     * Both tabs must show their not-found layout and text, and neither list may hold items; count
     * treats a list without an adapter as 0.
     */
    private static void assertNotFound(Activity screen) {
        assertTrue(shown(screen, R.id.fwsi_cl_NotFound) && shown(screen, R.id.fwsi_tv_NotFound));
        assertTrue(shown(screen, R.id.fwsv_cl_NotFound) && shown(screen, R.id.fwsv_tv_NotFound));
        assertEquals(0, count(screen, R.id.fwsi_rc_Images) + count(screen, R.id.fwsv_rc_Video));
    }

    @Test
    public void recentListsOnlyThePickedFolderAndSavedOnlyTheSavedFolder() throws Exception {
        write(statuses, "a.jpg");
        write(saved, "IMG_STATUS_x.jpg");
        write(saved, "IMG_STATUS_y.jpg");
        // Recent lists only the picked status folder, so the two saved files do not appear there.
        assertEquals(1, count(open(ActivityWhatsappStatus.class, true), R.id.fwsi_rc_Images));
        assertEquals(2, count(open(ActivitySavedWhatsappStatus.class, false), R.id.fwsi_rc_Images));
    }

    @Test
    public void withAdsOnANativeRowFollowsEveryThreeItemsAcrossTheGrid() throws Exception {
        // This flag is set before the screen opens, so the lists are built with it on.
        WebCustom.setPlaySound(true);
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.jpg"}) {
            write(statuses, name);
        }
        ActivityWhatsappStatus recent = open(ActivityWhatsappStatus.class, true);
        RecyclerView list = recent.findViewById(R.id.fwsi_rc_Images);
        // Four images plus one native row after the third item make 5 adapter items, with the
        // native row at index 3.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(row(recent, R.id.fwsi_rc_Images, 3).findViewById(R.id.lna_cl_NativeContainer) != null);
        // View type 900 marks that row, and span size 3 makes it take three columns instead of
        // one.
        assertEquals(900, list.getAdapter().getItemViewType(3));
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(3));
    }
}
