/*
 * Tests the cleaner home screen. It writes WhatsApp folders of known sizes, opens
 * CleanerMainActivity, and reads the per-category counts and sizes plus the overall totals from
 * its TextViews. The same test then confirms the database and delete-all dialogs and taps the
 * category cards, checking which activity each one starts. A second test covers empty storage and
 * answering No. CleanerFiles.reset() runs first so each test starts from fresh storage.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.write;
import static host.Device.ext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Images.Galleryimage;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Video.VideoActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class CleanerHomeTest {
    @Before
    public void setUp() throws Exception {
        CleanerFiles.reset();
    }

    private static String text(CleanerMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CleanerMainActivity open() {
        // setup() runs the activity through create, start and resume, so the counts are already on
        // screen when it returns.
        return Robolectric.buildActivity(CleanerMainActivity.class).setup().get();
    }

    /** Rows count the files of their folders (Sent included, .nomedia left out), missing folders count 0,
     *  the total shows; the database YES removes Databases, Delete all removes Media; cards open their screens. */
    @Test
    public void countsDeletesAndOpens() throws Exception {
        // Images get 1 MB plus 0.5 MB in Sent, making two files and 1.50 MB; .nomedia is not
        // counted. Databases get one 1 MB file, giving a total of 3 files and 2.50 MB.
        write("WhatsApp/Media/WhatsApp Images/a.jpg", 1024 * 1024);
        write("WhatsApp/Media/WhatsApp Images/.nomedia", 10);
        write("WhatsApp/Media/WhatsApp Images/Sent/b.jpg", 512 * 1024);
        write("WhatsApp/Databases/msgstore.db", 1024 * 1024);
        CleanerMainActivity a = open();

        // Row values carry two leading spaces and sizes two decimals, while the total file count
        // has no padding.
        assertEquals("  2", text(a, R.id.rom1));
        assertEquals("  1.50 MB", text(a, R.id.romsize));
        assertEquals("  1", text(a, R.id.romda));
        assertEquals("  0", text(a, R.id.romvi));
        // With no wallpaper folder, the size reads zero instead of failing.
        assertEquals("  0.00 MB", text(a, R.id.romwallsize));
        assertEquals("3", text(a, R.id.totalfilefound));
        assertEquals("  2.50 MB", text(a, R.id.totalcount));

        a.findViewById(R.id.gdatabase).performClick();
        CleanerFiles.yes();
        assertFalse(ext("WhatsApp/Databases").exists());
        // Yes on the database card removes only the Databases folder; Media is left for the
        // delete-all step.
        assertTrue(ext("WhatsApp/Media").exists());

        a.findViewById(R.id.alldelete).performClick();
        CleanerFiles.yes();
        assertFalse(ext("WhatsApp/Media").exists());

        a.findViewById(R.id.gimage).performClick();
        // Card taps are checked through the next activity the shadow recorded, by its class name.
        assertEquals(Galleryimage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.gvideo).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Nothing on storage: every row and the total read zero, labels are set; NO keeps the databases folder. */
    @Test
    public void emptyStorageAndNo() throws Exception {
        CleanerMainActivity a = open();
        // With nothing written, the total file count reads "0".
        assertEquals("0", text(a, R.id.totalfilefound));
        assertEquals("  0", text(a, R.id.rom1));
        assertEquals(a.getString(R.string.image), text(a, R.id.imageti));

        // The database is written after the screen opens, so declining only has to leave an
        // existing file in place.
        write("WhatsApp/Databases/msgstore.db", 5);
        a.findViewById(R.id.gdatabase).performClick();
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ext("WhatsApp/Databases/msgstore.db").exists());
    }
}
