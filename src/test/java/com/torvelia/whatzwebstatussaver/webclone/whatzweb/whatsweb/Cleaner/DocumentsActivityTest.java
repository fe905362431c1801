package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerBSupport.*;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.delete;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.shared;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.tab;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Documents.DocumentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.docs.DocumentsFragment;
import app.docs.ReceivedFileFragment;

/** J22: Sent and Received documents of the picked folder: list, select, delete one, share. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsActivityTest {

    @Test
    public void sentAndReceivedDocumentsSelectDeleteShare() throws Exception {
        reset();
        File report = write("WhatsApp Documents/Sent/report.pdf");
        File notes = write("WhatsApp Documents/Sent/notes.docx");
        File received = write("WhatsApp Documents/invoice.pdf");
        DocumentsActivity screen = startAndPick(DocumentsActivity.class, "WhatsApp Documents",
                () -> DocumentsFragment.adapter != null, () -> DocumentsFragment.adapter.getItemCount() == 2);
        assertEquals(List.of("notes.docx", "report.pdf"), names(screen));

        row(screen, "report.pdf").performLongClick();
        delete(screen);
        assertFalse(report.exists());
        assertTrue(notes.exists());
        assertEquals(List.of("notes.docx"), names(screen));

        tab(screen, 1);
        assertTrue(waitFor(() -> ReceivedFileFragment.adapter != null && ReceivedFileFragment.adapter.getItemCount() == 1));
        assertEquals(List.of("invoice.pdf"), names(screen));
        row(screen, "invoice.pdf").performLongClick();
        assertTrue(shared(screen, "*/*").get(0).getPath().endsWith("/invoice.pdf"));

        delete(screen);
        assertFalse(received.exists());
        assertEquals(List.of(), names(screen));
    }
}
