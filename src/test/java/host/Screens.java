package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorageProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part: runs the main looper while background work finishes, starts the app's activities that the
 * current one asks for, reads what a screen shows and answers what it asks. No app logic.
 */
public final class Screens {
    private Screens() {
    }

    /** Runs what the main looper has now, without moving its clock. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads post back), for at most 5 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper for up to the given time, letting background threads post back. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        idle();
    }

    /**
     * Starts the app's activities that are asked for, one after another, until none is asked for within the wait;
     * returns the last one started (or the given one).
     */
    public static Activity follow(Activity current, long waitMillis) {
        for (Intent next; (next = nextAppActivity(waitMillis)) != null; ) {
            current = start(next);
        }
        return current;
    }

    /** Runs the main looper (and its clock) until one of the app's activities is asked for; its intent, or null. */
    public static Intent nextAppActivity(long waitMillis) {
        Intent next = null;
        long end = System.currentTimeMillis() + waitMillis;
        while (next == null && System.currentTimeMillis() < end) {
            idleFor(50);
            next = nextAppActivity();
        }
        return next;
    }

    /** As nextAppActivity(5000), until the activity of the given class is asked for; other asks are dropped. */
    public static Intent awaitActivity(Class<? extends Activity> type) {
        long end = System.currentTimeMillis() + 5000;
        for (Intent next; (next = nextAppActivity(end - System.currentTimeMillis())) != null; ) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not opened");
    }

    /** The next activity intent asked for whose class is one of the app's, or null. */
    public static Intent nextAppActivity() {
        Intent intent;
        while ((intent = next()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return intent;
            }
        }
        return null;
    }

    /** The next intent an activity was started with (by any screen), or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent a chooser wraps, or the intent itself. */
    public static Intent unwrap(Intent intent) {
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : intent;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts and the ids of the views shown on the activity's window, one a line. */
    public static List<String> shown(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(view.getClass().getSimpleName() + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (!id.isEmpty()) {
            lines.add(view.getClass().getSimpleName() + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }

    /** Clicks the view with the given id name on the activity. */
    public static void tap(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view #" + idName + " on " + activity.getClass().getSimpleName());
        }
        view.performClick();
    }

    /** Answers the folder picker the activity opened as a user does: the folder chosen, with the grant a picker
     *  gives, or (null) cancelled. */
    public static void pickFolder(Activity activity, File folder) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Intent choice = folder == null ? null : new Intent().setData(ExternalStorageProvider.treeUri(folder))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        shadowOf(activity).receiveResult(picker, folder == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, choice);
        idle();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert dialog shown last. */
    public static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Lays the list out on a phone's screen, so that its rows are bound. */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The row at a position of a list on the activity, laid out. */
    public static View row(Activity activity, int listId, int position) {
        return layOut(activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }
}
