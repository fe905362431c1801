package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the cleaner (home, images, videos) tests share: media files on the emulated storage, rows, dialogs. */
final class CleanerFiles {
    private CleanerFiles() {
    }

    /** Storage mounted as on a phone, ads off, no selection left from an earlier test, a media store to query.
     *  FileProvider keeps each authority's roots in a static map; a root from an earlier test's storage is dropped. */
    static void reset() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebCustom.setPlaySound(false);
        WebCustom.setCheck(false);
        WebCustom.setCheckRec(false);
        WebCustom.setCheckVid(false);
        WebCustom.setCheckRecVid(false);
        for (List<?> l : new List<?>[]{app.gallery.ImageAdapter.selectedPositions, app.gallery.ImageAdapter.selectedPaths,
                app.gallery.GalleryAdapter.selectedPositions, app.gallery.GalleryAdapter.selectedPaths,
                app.videos.SentVideoAdapter.selectedPositions, app.videos.SentVideoAdapter.selectedPaths,
                app.videos.ReceivedVideoAdapter.selectedPositions, app.videos.ReceivedVideoAdapter.selectedPaths}) {
            l.clear();
        }
        FakeMediaStore.deleted.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    static File ext(String rel) {
        return new File(Environment.getExternalStorageDirectory(), rel);
    }

    static File write(String rel, int bytes) throws IOException {
        File f = ext(rel);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The image of row pos in the RecyclerView rvId, after layout. */
    static View cell(Activity a, int rvId, int pos) {
        idle();
        RecyclerView rv = a.findViewById(rvId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R.id.img);
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    static void yes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** The size a receiver finds behind the URI, asked of the provider that serves it (the app's FileProvider). */
    static long readable(Uri uri) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** The intent a chooser wraps, or the intent itself. */
    static Intent unwrap(Intent i) {
        Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
        return inner != null ? inner : i;
    }

    /** The media store as the viewers query it: one row (_id 7) for the path asked for; deletes are recorded. */
    public static class FakeMediaStore extends ContentProvider {
        static final List<Uri> deleted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{7L});
            return c;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleted.add(uri);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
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
