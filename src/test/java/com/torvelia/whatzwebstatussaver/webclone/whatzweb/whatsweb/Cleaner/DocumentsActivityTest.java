/*
 * Tests the documents cleaner over a picked folder, covering both its Sent and Received tabs. The
 * first test writes two Sent files and one received file and opens the screen through
 * startAndPick. It then deletes one Sent document, switches tabs, and shares and deletes the
 * received one. The second test stores a tree URI that was never granted, then reloads with
 * storage unmounted; both paths must leave the list empty.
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

import android.os.Environment;

import com.android.externalstorage.ExternalStorageProvider;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Documents.DocumentsActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.docs.DocumentsFragment;
import app.docs.ReceivedFileFragment;
import host.Device;

/** Sent and Received documents of the picked folder: list, select, delete one, share. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsActivityTest {

    @Test
    public void sentAndReceivedDocumentsSelectDeleteShare() throws Exception {
        // Comes from AudioVoiceDocsSupport, as do write, startAndPick, names and row.
        reset();
        File report = write("WhatsApp Documents/Sent/report.pdf");
        File notes = write("WhatsApp Documents/Sent/notes.docx");
        File received = write("WhatsApp Documents/invoice.pdf");
        // Waits first for the adapter to exist and then for it to hold both Sent files before
        // going on.
        DocumentsActivity screen = startAndPick(DocumentsActivity.class, "WhatsApp Documents",
                () -> DocumentsFragment.adapter != null, () -> DocumentsFragment.adapter.getItemCount() == 2);
        // The listed order puts notes.docx first even though report.pdf was written first.
        assertEquals(List.of("notes.docx", "report.pdf"), names(screen));

        // A long press selects just this row, so Delete removes report.pdf and keeps notes.docx.
        row(screen, "report.pdf").performLongClick();
        delete(screen);
        assertFalse(report.exists());
        assertTrue(notes.exists());
        assertEquals(List.of("notes.docx"), names(screen));

        tab(screen, 1);
        // The Received fragment keeps its own static adapter, which fills after the tab switch, so
        // the test waits for it.
        assertTrue(waitFor(() -> ReceivedFileFragment.adapter != null && ReceivedFileFragment.adapter.getItemCount() == 1));
        assertEquals(List.of("invoice.pdf"), names(screen));
        row(screen, "invoice.pdf").performLongClick();
        assertTrue(shared(screen, "*/*").get(0).getPath().endsWith("/invoice.pdf"));

        // Delete still removes invoice.pdf after Share, so the Received tab's selection outlasts
        // sharing.
        delete(screen);
        assertFalse(received.exists());
        assertEquals(List.of(), names(screen));
    }

    /** A stored folder whose grant is gone lists nothing; so does the plain-folder load with no storage mounted. */
    @Test
    public void revokedGrantOrNoStorageListsNothing() throws Exception {
        reset();
        write("WhatsApp Documents/Sent/report.pdf");
        // The stored tree URI was never granted through a folder pick, so the load finds nothing
        // to list.
        WebCustom.setTreeUri(ExternalStorageProvider.treeUri(Device.media("WhatsApp Documents")).toString());
        DocumentsActivity screen = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        assertTrue(waitFor(() -> DocumentsFragment.adapter != null));
        assertEquals(0, DocumentsFragment.adapter.getItemCount());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ((DocumentsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout)).loadDocuments();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DocumentsFragment.adapter.getItemCount());
    }
}
