/*
 * Host-side helpers for the audio, voice and document cleaner tests. reset prepares storage and
 * clears the static selection lists and adapters the screens keep, since those outlive any single
 * test. startAndPick opens a screen and answers its folder picker; openAudios does this for the
 * audio folder. list, rows, row and names find the visible list and read its laid-out rows by
 * their name text. checked and tapMenuButton read a row's checkbox and enter selection through the
 * floating menu.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Audios.AudiosActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adapter.VoiceAdapter;
import app.docs.DocAdapter;
import app.docs.DocumentsFragment;
import app.docs.ReceivedFileFragment;
import app.docs.ReceivedDocAdapter;
import audio.SentAudioFragment;
import host.Device;
import host.Screens;
import status.audio.AudioAdapter;
import status.audio.AudioFragment;
import status.audio.CleanerAudioAdapter;

/** The host side of the audio, voice and document cleaner tests: storage, the folder picker, rows. */
final class AudioVoiceDocsSupport {
    private AudioVoiceDocsSupport() {
    }

    /** Storage as on a phone (ads left on); clears the screens' static state. */
    static void reset() {
        Device.storage();
        Device.app(true);
        // These lists are static, so selections left by one test would otherwise carry into the
        // next.
        for (List<?> list : List.of(CleanerAudioAdapter.selectedPositions, CleanerAudioAdapter.selectedPaths,
                AudioAdapter.selectedPositions, AudioAdapter.selectedPaths, VoiceAdapter.selectedPositions,
                VoiceAdapter.selectedPaths, DocAdapter.selectedPositions, DocAdapter.selectedPaths,
                ReceivedDocAdapter.selectedPositions, ReceivedDocAdapter.selectedPaths)) {
            list.clear();
        }
        // Adapters are nulled so that the waitFor checks in the next test only match adapters
        // built by that test's screens.
        VoiceAdapter.mediaItems = null;
        SentAudioFragment.adapter = null;
        AudioFragment.adapter = null;
        DocumentsFragment.adapter = null;
        ReceivedFileFragment.adapter = null;
    }

    static File write(String relative) throws Exception {
        // Each file's content is its own relative path, which makes it non-empty and distinct from
        // the others.
        return Device.write(Device.media(relative), relative.getBytes());
    }

    /** Starts the screen, waits for its first (empty) load, answers its folder picker with the folder and waits
     *  until the picked folder is loaded. */
    static <T extends Activity> T startAndPick(Class<T> screen, String folder, BooleanSupplier firstLoad,
            BooleanSupplier loaded) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // firstLoad guards loaded: in openAudios, loaded calls getItemCount on an adapter that is
        // null until the first load finishes. The result here is not asserted.
        Screens.waitFor(firstLoad);
        Screens.pickFolder(activity, Device.media(folder));
        assertTrue(Screens.waitFor(loaded));
        return activity;
    }

    /** The audio screen over the picked audio folder, its Sent tab listing the given number of files. */
    static AudiosActivity openAudios(int sent) {
        return startAndPick(AudiosActivity.class, "WhatsApp Audio", () -> SentAudioFragment.adapter != null,
                () -> SentAudioFragment.adapter.getItemCount() == sent);
    }

    /** The screen's list: the shown tab's one, or the activity's own. */
    static RecyclerView list(AppCompatActivity activity) {
        // Tabbed screens host a fragment in simpleFrameLayout with its own docGridRecyclerView;
        // screens without one use the activity's imgGridRecyclerView.
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout);
        return tab != null ? tab.getView().findViewById(R.id.docGridRecyclerView) : activity.findViewById(R.id.imgGridRecyclerView);
    }

    /** The rows the list shows, laid out. */
    static List<View> rows(AppCompatActivity activity) {
        // Only children the RecyclerView has laid out are returned, so rows off screen are not
        // included.
        RecyclerView list = Screens.layOut(list(activity));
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
        // A missing name fails the test at once rather than returning null.
        throw new AssertionError("no row " + name);
    }

    static List<String> names(AppCompatActivity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity)) {
            names.add(((TextView) row.findViewById(R.id.idname)).getText().toString());
        }
        // Sorted in natural order so assertions do not depend on the list's row order.
        names.sort(null);
        return names;
    }

    /** Whether the row shows its box ticked. */
    static boolean checked(View row) {
        CheckBox box = row.findViewById(R.id.multiAudio);
        // A box that is hidden counts as unticked even if its checked state is set.
        return box.getVisibility() == View.VISIBLE && box.isChecked();
    }

    /** Taps the round button of the share/delete menu, as the user does to enter selection. */
    static void tapMenuButton(FloatingActionMenu menu) throws Exception {
        // Reads the private mMenuButton field by reflection, so this depends on the library
        // keeping that field name.
        java.lang.reflect.Field button = FloatingActionMenu.class.getDeclaredField("mMenuButton");
        button.setAccessible(true);
        ((View) button.get(menu)).performClick();
        Screens.idle();
    }
}
