package app.statussaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.externalstorage.ExternalStorageProvider;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivityWhatsappStatus;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/** Storage as a device has it: the status folder the code names, the saved folder, the documents provider. */
abstract class StatusTestBase {
    static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
    File statuses;
    File saved;

    @Before
    public void setUpStorage() {
        ExternalStorageProvider.register();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WebCustom.setPlaySound(false);
        statuses = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Whats Web Scan/Story Saver");
        statuses.mkdirs();
        saved.mkdirs();
    }

    static File write(File dir, String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.endsWith(".mp4") ? name.getBytes() : PNG);
        }
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen as a new user does; Recent's folder picker is answered with the status folder, or cancelled. */
    <T extends Activity> T open(Class<T> screen, boolean pickStatusFolder) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        if (screen == ActivityWhatsappStatus.class) {
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
            Intent choice = pickStatusFolder ? new Intent().setData(ExternalStorageProvider.treeUri(statuses))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) : null;
            shadowOf(activity).receiveResult(picker, pickStatusFolder ? Activity.RESULT_OK : Activity.RESULT_CANCELED, choice);
        }
        idle();
        return activity;
    }

    /** The row at a position of a list, laid out as the screen shows it. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A swipe down on the list: SwipeRefreshLayout hands it to its refresh listener. */
    static void swipeRefresh(Activity activity, int layoutId) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(layoutId))).onRefresh();
        idle();
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        idle();
    }

    /** The next intent the app started, unwrapped from a chooser. */
    static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : intent;
    }

    /** What a receiver reads from the stream an intent carries; the URI must be one it can open. */
    static byte[] streamOf(Intent intent) throws IOException {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", uri.getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    File[] savedFiles(String prefix) {
        return saved.listFiles((dir, name) -> name.startsWith(prefix));
    }
}
