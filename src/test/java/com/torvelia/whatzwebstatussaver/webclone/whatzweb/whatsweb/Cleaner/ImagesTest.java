/*
 * Robolectric tests of the image cleaner screen Galleryimage, its Sent and Received tabs, and its
 * two full-screen viewers. Each test writes files of a given byte count under the test storage
 * with CleanerFiles.write and builds the activity. It then drives the screen through grid cells,
 * tabs, and the share and delete actions. The checks read the static lists and selections kept by
 * ImageAdapter, GalleryAdapter, ReceivedFilesFragment and ImageDisplayFragment. Because that state
 * is static, setUp clears it before every test so a selection or list from one test cannot reach
 * the next.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Images.GalleryImageViewers;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Images.GalleryRecevieImageViewers;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Images.Galleryimage;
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
import java.util.List;

import app.gallery.GalleryAdapter;
import app.gallery.ImageAdapter;
import app.gallery.ImageDisplayFragment;
import app.gallery.ReceivedFilesFragment;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    /**
     * RECEIVED is the parent folder of SENT, but the Received tab counts only files directly
     * inside it. In the second test that is two files, not three.
     */
    private static final String SENT = "WhatsApp/Media/Whatsapp Images/Sent/";
    private static final String RECEIVED = "WhatsApp/Media/Whatsapp Images/";

    @Before
    public void setUp() throws Exception {
        CleanerFiles.reset();
    }

    /** Long-press enters selection, a tap adds a row, Share sends both as readable content URIs, Delete removes both. */
    @Test
    public void sentSelectShareDelete() throws Exception {
        File a = write(SENT + "a.jpg", 3);
        File b = write(SENT + "b.png", 4);
        // The text file is never listed, so the adapter holds only the two images.
        write(SENT + "notes.txt", 1);
        Galleryimage g = Robolectric.buildActivity(Galleryimage.class).setup().get();
        assertEquals(2, ImageAdapter.fileModels.size());

        cell(g, R.id.imgGridRecyclerView, 0).performLongClick();
        assertTrue(WebCustom.isCheck());
        // Once selection mode is on, every row shows its multi overlay. The second row is checked
        // here, before it is tapped.
        assertEquals(View.VISIBLE, ((View) cell(g, R.id.imgGridRecyclerView, 1).getParent()).findViewById(R.id.multi).getVisibility());
        cell(g, R.id.imgGridRecyclerView, 1).performClick();
        // Positions keep the order they were selected in: 0 from the long press, then 1 from the
        // tap.
        assertEquals(Arrays.asList(0, 1), ImageAdapter.selectedPositions);

        shareThenDelete(g, "image/*", a, b);
        assertEquals(0, ImageAdapter.fileModels.size());
        assertTrue(ImageAdapter.selectedPositions.isEmpty());
    }

    /** A second tap deselects; the Received tab lists its own folder, clears the Sent selection, and its
     *  delete skips a stale position beyond the list instead of failing. */
    @Test
    public void receivedTabDeselectAndStalePosition() throws Exception {
        write(SENT + "s.jpg", 1);
        File r0 = write(RECEIVED + "r0.jpg", 1);
        File r1 = write(RECEIVED + "r1.jpg", 1);
        Galleryimage g = Robolectric.buildActivity(Galleryimage.class).setup().get();
        // Two taps on the same cell first select it and then deselect it, leaving nothing
        // selected.
        cell(g, R.id.imgGridRecyclerView, 0).performClick();
        cell(g, R.id.imgGridRecyclerView, 0).performClick();
        assertTrue(ImageAdapter.selectedPositions.isEmpty());
        // A leftover Sent selection is planted here so the tab switch can be seen to clear it.
        ImageAdapter.selectedPositions.add(0);

        tab(g, 1);
        assertTrue(ImageAdapter.selectedPositions.isEmpty());
        assertEquals(2, ReceivedFilesFragment.imageFiles.size());

        // The order of the two received rows is not fixed, so the test reads the first row's path
        // instead of assuming r0.
        String first = GalleryAdapter.fileModels.get(0).getFileName();
        // Position 5 is past the end of a two-row list. Delete must skip it, still remove row 0,
        // and leave one row plus the other file on disk.
        GalleryAdapter.selectedPositions.addAll(Arrays.asList(5, 0));
        delete(g);
        assertFalse(new File(first).exists());
        assertEquals(1, GalleryAdapter.fileModels.size());
        assertTrue((first.equals(r0.getPath()) ? r1 : r0).exists());
    }

    /** A row tapped and then long-pressed is selected once, not twice. */
    @Test
    public void tappedThenLongPressedRowIsSelectedOnce() throws Exception {
        write(SENT + "a.jpg", 1);
        write(SENT + "b.jpg", 1);
        Galleryimage g = Robolectric.buildActivity(Galleryimage.class).setup().get();
        cell(g, R.id.imgGridRecyclerView, 0).performClick();
        cell(g, R.id.imgGridRecyclerView, 0).performLongClick();
        // The expected list is [0], not [0, 0]: a long press on a row that is already selected
        // does not add it again. selectedPaths likewise holds a single entry.
        assertEquals(List.of(0), ImageAdapter.selectedPositions);
        assertEquals(1, ImageAdapter.selectedPaths.size());
    }

    /** The selected paths follow the selection on both tabs: a long press adds, a tap that deselects removes. */
    @Test
    public void selectedPathsFollowTheSelection() throws Exception {
        write(SENT + "a.jpg", 1);
        write(SENT + "b.jpg", 1);
        File r = write(RECEIVED + "r.jpg", 1);
        Galleryimage g = Robolectric.buildActivity(Galleryimage.class).setup().get();
        // The expected triple is the path of the first Sent row, the path of the only Received
        // file, and then an empty list once a tap has deselected.
        assertEquals(List.of(List.of(ImageAdapter.fileModels.get(0).getFileName()), List.of(r.getPath()), List.of()),
                selectThenDeselect(g, R.id.imgGridRecyclerView, ImageAdapter.selectedPaths, GalleryAdapter.selectedPaths));
    }

    /**
     * Starts a viewer with an int extra of 1 under the given key, so it opens on the second entry
     * of its list. GalleryImageViewers reads "Position" and GalleryRecevieImageViewers reads
     * "Pos".
     */
    private static <T extends Activity> T viewer(Class<T> c, String key) {
        return Robolectric.buildActivity(c, new Intent().putExtra(key, 1)).setup().get();
    }

    /**
     * Wraps each file as an unselected MediaItem whose file name is the full path, which is the
     * element type the adapters' lists hold.
     */
    private static ArrayList<MediaItem> items(File... files) {
        ArrayList<MediaItem> list = new ArrayList<>();
        for (File f : files) {
            MediaItem m = new MediaItem();
            m.setFileName(f.getPath());
            m.setSelected(false);
            list.add(m);
        }
        return list;
    }

    /** The viewers both open at the given page, share that image and delete it (file, list, media store). */
    @Test
    public void viewersShareAndDelete() throws Exception {
        ArrayList<MediaItem> sent = items(write(SENT + "a.jpg", 2), write(SENT + "b.jpg", 5));
        // The same list object goes into both the fragment field and the adapter field. A deletion
        // through either one is therefore seen in sent as well.
        ImageDisplayFragment.imageFiles = ImageAdapter.fileModels = sent;
        ArrayList<MediaItem> received = items(write(RECEIVED + "c.jpg", 2), write(RECEIVED + "d.jpg", 6));
        ReceivedFilesFragment.imageFiles = GalleryAdapter.fileModels = received;

        for (Activity v : new Activity[]{viewer(GalleryImageViewers.class, "Position"),
                viewer(GalleryRecevieImageViewers.class, "Pos")}) {
            // Each viewer works on its own list. With entry 1 open, the shown file is the second
            // one: 5 bytes for Sent, 6 for Received. The shared stream must match that length.
            ArrayList<MediaItem> list = v instanceof GalleryImageViewers ? sent : received;
            File shown = new File(list.get(1).getFileName());
            assertEquals(shown.length(), sharedBytes(v));

            v.findViewById(R.id.delete).performClick();
            assertFalse(shown.exists());
            assertEquals(1, list.size());
            v.findViewById(R.id.view_pager).measure(0, 0); // a frame before the screen closes
            assertTrue(v.isFinishing());
            // After a delete, the viewer starts its own class again, so the next started component
            // is the viewer itself.
            assertEquals(v.getClass().getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
        }
        // One media-store deletion per viewer, two in total.
        assertEquals(2, FakeMediaStore.deleted.size());
    }
}
