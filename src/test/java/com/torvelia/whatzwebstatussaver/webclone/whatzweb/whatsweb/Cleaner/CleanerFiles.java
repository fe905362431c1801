/*
 * Shared helpers for the cleaner tests. reset() must run before each test because it sets up the
 * emulated storage, turns ads off, clears static selection lists and registers a fake media store.
 * The other helpers write sized files, reach grid cells after layout, switch tabs, and tap Share
 * or Delete. Share helpers read the started intent and check each stream through the content
 * resolver, so the FileProvider answers the way a receiving app would see it. FakeMediaStore
 * records every delete in a static list, which tests can inspect afterwards.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import host.Device;
import host.Screens;

/** What the cleaner tests share: media files on the emulated storage, rows, tabs, Share and Delete. */
final class CleanerFiles {
    /**
     * Holds only static helpers; no instances.
     */
    private CleanerFiles() {
    }

    /** Storage as on a phone, ads off, no selection left from an earlier test, a media store to query. */
    static void reset() {
        Device.storage();
        Device.app(false);
        // These selection lists are static and outlive each activity, so without clearing them a
        // test would start with the previous test's picks.
        for (List<?> l : new List<?>[]{app.gallery.ImageAdapter.selectedPositions, app.gallery.ImageAdapter.selectedPaths,
                app.gallery.GalleryAdapter.selectedPositions, app.gallery.GalleryAdapter.selectedPaths,
                app.videos.SentVideoAdapter.selectedPositions, app.videos.SentVideoAdapter.selectedPaths,
                app.videos.ReceivedVideoAdapter.selectedPositions, app.videos.ReceivedVideoAdapter.selectedPaths}) {
            l.clear();
        }
        // The recorded deletes are static too, so they are emptied before the provider is
        // registered again under the "media" authority.
        FakeMediaStore.deleted.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    static File write(String rel, int bytes) throws IOException {
        // The file is zero-filled and exactly this many bytes long, which is what the home
        // screen's size totals rely on; for example, 1024 * 1024 gives 1 MB.
        return Device.write(Device.ext(rel), new byte[bytes]);
    }

    /** The image of row pos in the RecyclerView rvId, after layout. */
    static View cell(Activity a, int rvId, int pos) {
        // Runs pending work first so the RecyclerView has laid out its rows before one is looked
        // up.
        Screens.idle();
        return Screens.row(a, rvId, pos).findViewById(R.id.img);
    }

    /** Shows the tab of the screen's tab bar. */
    static void tab(Activity a, int index) {
        ((TabLayout) a.findViewById(R.id.simpleTabLayout)).getTabAt(index).select();
        // Idles after selecting so the new tab's fragment is attached and loaded before the caller
        // touches it.
        Screens.idle();
    }

    /** Sent tab: long-press row 0, tap row 1 twice; Received tab: long-press row 0, tap it again. The selected
     *  paths of Sent at its end, of Received after the long press and at its end. */
    static List<List<String>> selectThenDeselect(Activity a, int listId, List<String> sent, List<String> received) {
        cell(a, listId, 0).performLongClick();
        cell(a, listId, 1).performClick();
        cell(a, listId, 1).performClick();
        // Copies the live list here because the same static list keeps changing with later taps;
        // the two taps on row 1 select it and then drop it again.
        List<String> sentPaths = new ArrayList<>(sent);
        tab(a, 1);
        cell(a, listId, 0).performLongClick();
        // Snapshot taken between the long press and the tap, so the caller can compare the
        // selection before and after the deselecting tap.
        List<String> longPressed = new ArrayList<>(received);
        cell(a, listId, 0).performClick();
        return List.of(sentPaths, longPressed, new ArrayList<>(received));
    }

    /** Taps Share: the intent it starts. */
    static Intent share(Activity a) {
        a.findViewById(R.id.share).performClick();
        // Screens.next returns the intent the tap started.
        return Screens.next();
    }

    /** Taps Share: the streams of the ACTION_SEND_MULTIPLE of that type it starts, each a content URI. */
    static List<Uri> shared(Activity a, String type) {
        Intent send = share(a);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(type, send.getType());
        // Uses the class-typed extra lookup; every returned URI must be a content URI, never a
        // file path.
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
        for (Uri uri : uris) {
            assertEquals("content", uri.getScheme());
        }
        return uris;
    }

    /** Taps Share on a viewer: the size a receiver reads from the one file its ACTION_SEND (in a chooser) carries. */
    static long sharedBytes(Activity a) {
        // The viewer wraps its send in a chooser, so unwrap returns the inner ACTION_SEND.
        Intent send = Screens.unwrap(share(a));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return readable(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    /** Share sends the two selected files as content URIs of the type, read whole; Delete then removes both. */
    static void shareThenDelete(Activity a, String type, File one, File other) {
        List<Uri> uris = shared(a, type);
        // Compares summed sizes, so the check holds whichever order the two streams come in; for
        // example, files of 10 and 20 bytes must read back as 30 in total.
        assertEquals(one.length() + other.length(), readable(uris.get(0)) + readable(uris.get(1)));
        delete(a);
        // Both files must be gone after Delete is answered with Yes.
        assertFalse(one.exists() || other.exists());
    }

    /** Taps Delete and answers yes. */
    static void delete(Activity a) {
        a.findViewById(R.id.delete).performClick();
        yes();
    }

    static void yes() {
        // The positive button stands for the confirmation dialog's Yes.
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** The size a receiver finds behind the URI, asked of the provider that serves it (the app's FileProvider). */
    static long readable(Uri uri) {
        // Queries through the application's resolver, so the provider behind the URI reports
        // OpenableColumns.SIZE; try-with-resources closes the cursor, and an empty cursor fails at
        // getLong.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** The media store as the viewers query it: one row (_id 7) for the path asked for; deletes are recorded. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static because each registration builds a new provider instance; reset() empties it.
         */
        static final List<Uri> deleted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returns one row holding 7 for any URI. MatrixCursor rejects a row whose length
            // differs from the column count, so only single-column projections work here.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{7L});
            return c;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleted.add(uri);
            // Reports one row removed, whatever the URI.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert and update do nothing, because the screens under test only query and
            // delete.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
