package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerBSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.android.material.tabs.TabLayout;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Documents.DocumentsActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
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
        DocumentsActivity screen = startAndPick(DocumentsActivity.class, "WhatsApp Documents", () -> DocumentsFragment.adapter != null);
        assertTrue(waitFor(() -> DocumentsFragment.adapter.getItemCount() == 2));
        assertEquals(List.of("notes.docx", "report.pdf"), names(screen));

        row(screen, "report.pdf").performLongClick();
        screen.findViewById(R.id.delete).performClick();
        answer(true);
        assertFalse(report.exists());
        assertTrue(notes.exists());
        assertEquals(List.of("notes.docx"), names(screen));

        ((TabLayout) screen.findViewById(R.id.simpleTabLayout)).getTabAt(1).select();
        assertTrue(waitFor(() -> ReceivedFileFragment.adapter != null && ReceivedFileFragment.adapter.getItemCount() == 1));
        assertEquals(List.of("invoice.pdf"), names(screen));
        row(screen, "invoice.pdf").performLongClick();
        screen.findViewById(R.id.share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals("*/*", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(streams.get(0).getPath().endsWith("/invoice.pdf"));

        screen.findViewById(R.id.delete).performClick();
        answer(true);
        assertFalse(received.exists());
        assertEquals(List.of(), names(screen));
    }
}
