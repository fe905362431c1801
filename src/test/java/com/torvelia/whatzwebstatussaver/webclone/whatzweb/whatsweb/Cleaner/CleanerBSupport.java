package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorageProvider;
import com.github.clans.fab.FloatingActionMenu;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adapter.VoiceAdapter;
import app.docs.DocAdapter;
import app.docs.DocumentsFragment;
import app.docs.ReceivedFileFragment;
import app.docs.ReceivedFileStore;
import audio.SentAudioFragment;
import status.audio.AudioAdapter;
import status.audio.AudioFragment;
import status.audio.CleanerAudioAdapter;

/** The host side of the audio, voice and document cleaner tests: storage, the folder picker, taps. */
final class CleanerBSupport {
    static final String MEDIA = "Android/media/com.whatsapp/WhatsApp/Media/";

    private CleanerBSupport() {
    }

    /** Registers the documents provider and the primary volume; clears the screens' static state. */
    static void reset() {
        ExternalStorageProvider.register();
        StorageManager sm = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        WebCustom.setCheckAudio(false);
        WebCustom.setCheckRecAudio(false);
        WebCustom.setCheckVoice(false);
        WebCustom.setSentSelectionMode(false);
        WebCustom.setReceivedSelectionMode(false);
        for (List<?> list : List.of(CleanerAudioAdapter.selectedPositions, CleanerAudioAdapter.selectedPaths,
                AudioAdapter.selectedPositions, AudioAdapter.selectedPaths, VoiceAdapter.selectedPositions,
                VoiceAdapter.selectedPaths, DocAdapter.selectedPositions, DocAdapter.selectedPaths,
                ReceivedFileStore.selectedPositions, ReceivedFileStore.selectedPaths)) {
            list.clear();
        }
        VoiceAdapter.mediaItems = null;
        SentAudioFragment.adapter = null;
        AudioFragment.adapter = null;
        DocumentsFragment.adapter = null;
        ReceivedFileFragment.adapter = null;
    }

    static File write(String relative) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), MEDIA + relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(relative.getBytes());
        }
        return file;
    }

    /** Starts the screen, waits for its first (empty) load, and answers its folder picker with the folder. */
    static <T extends Activity> T startAndPick(Class<T> screen, String folder, BooleanSupplier firstLoad) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        waitFor(firstLoad);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = ExternalStorageProvider.treeUri(new File(Environment.getExternalStorageDirectory(), MEDIA + folder));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        return activity;
    }

    /** Runs the main looper until the condition holds (background tasks post back), for at most 5 s. */
    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The screen's list: the shown tab's one, or the activity's own. */
    static RecyclerView list(AppCompatActivity activity) {
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout);
        return tab != null ? tab.getView().findViewById(R.id.docGridRecyclerView) : activity.findViewById(R.id.imgGridRecyclerView);
    }

    /** The rows the list shows, laid out. */
    static List<View> rows(AppCompatActivity activity) {
        RecyclerView list = list(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static View row(AppCompatActivity activity, String name) {
        for (View row : rows(activity)) {
            if (name.equals(((TextView) row.findViewById(R.id.idname)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static List<String> names(AppCompatActivity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity)) {
            names.add(((TextView) row.findViewById(R.id.idname)).getText().toString());
        }
        names.sort(null);
        return names;
    }

    /** Whether the row shows its box ticked. */
    static boolean checked(View row) {
        CheckBox box = row.findViewById(R.id.multiAudio);
        return box.getVisibility() == View.VISIBLE && box.isChecked();
    }

    /** Taps the round button of the share/delete menu, as the user does to enter selection. */
    static void tapMenuButton(FloatingActionMenu menu) throws Exception {
        java.lang.reflect.Field button = FloatingActionMenu.class.getDeclaredField("mMenuButton");
        button.setAccessible(true);
        ((View) button.get(menu)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the delete question. */
    static void answer(boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
