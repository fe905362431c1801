/*
 * Sets up device-like storage for the status screen tests and offers the shared steps they use.
 * setUpStorage prepares storage and the app, runs AsyncTasks on the calling thread and creates the
 * status and saved folders. The helpers write files, open screens, read list counts and
 * visibility, trigger refresh, click, and read started intents and their streams. Every action
 * helper ends with Screens.idle, so its effects are settled when it returns.
 */
package app.statussaver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivityWhatsappStatus;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import host.Device;
import host.Screens;

/** Storage as a device has it: the status folder the code names, the saved folder, the documents provider. */
abstract class StatusTestBase {
    /**
     * Content written for every file that is not .mp4; share and download tests compare streams
     * against these bytes.
     */
    static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
    File statuses;
    File saved;

    @Before
    public void setUpStorage() {
        Device.storage();
        Device.app(false);
        // AsyncTasks run on the calling thread, so a screen's scan has finished by the time open
        // returns; single tests may swap this out.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        statuses = Device.media(".Statuses");
        // The folder the saved tests list and savedFiles reads, under the public Downloads
        // directory.
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Whats Web Scan/Story Saver");
        statuses.mkdirs();
        saved.mkdirs();
    }

    static File write(File dir, String name) throws IOException {
        // Only .mp4 gets its own name as content; every other name, .3gp included, gets the PNG
        // bytes.
        return Device.write(new File(dir, name), name.endsWith(".mp4") ? name.getBytes() : PNG);
    }

    /** Opens a screen as a new user does; Recent's folder picker is answered with the status folder, or cancelled. */
    <T extends Activity> T open(Class<T> screen, boolean pickStatusFolder) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Only the recent screen asks for a folder; passing null answers its picker with a cancel.
        if (screen == ActivityWhatsappStatus.class) {
            Screens.pickFolder(activity, pickStatusFolder ? statuses : null);
        }
        Screens.idle();
        return activity;
    }

    static int count(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // A list that never got an adapter counts as empty, which is what the not-found states
        // show.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A swipe down on the list: SwipeRefreshLayout hands it to its refresh listener. */
    static void swipeRefresh(Activity activity, int layoutId) throws ReflectiveOperationException {
        // Reads the private mListener field by reflection, so this depends on the library keeping
        // that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(layoutId))).onRefresh();
        Screens.idle();
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        // Asserting visibility first makes a click on a hidden button fail, instead of firing a
        // listener the user could not reach.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        Screens.idle();
    }

    /** The next intent the app started, unwrapped from a chooser. */
    static Intent nextStarted() {
        return Screens.unwrap(Screens.next());
    }

    /** What a receiver reads from the stream an intent carries; the URI must be one it can open. */
    static byte[] streamOf(Intent intent) throws IOException {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // A receiver can only open a content URI, so a file: URI fails here before any reading
        // starts.
        assertEquals("content", uri.getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    File[] savedFiles(String prefix) {
        // Filters by name prefix, so images (IMG_) and videos (VID_) are counted apart.
        return saved.listFiles((dir, name) -> name.startsWith(prefix));
    }
}
