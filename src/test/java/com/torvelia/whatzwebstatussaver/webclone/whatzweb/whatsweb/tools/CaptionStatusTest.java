/*
 * Tests the caption category list and the caption screen against a local caption server. The
 * server reads one text file per category from a temporary folder. setUp writes three files,
 * starts the server on a free port and publishes its base URL through the caption.server system
 * property, which tearDown clears. Fetches run asynchronously, so every check first waits with
 * Screens.waitFor until the adapter or dialog reaches the expected state. The static categoryNames
 * and quoteCounts lists are cleared so that rows do not pile up across tests.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.CaptionStatus.StatusApiLink;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.CaptionStatus.Statuscatagories;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;

import captionserver.CaptionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import host.Device;
import host.Screens;

/** The caption screens against the caption server stand-in, holding three categories written here. */
@RunWith(RobolectricTestRunner.class)
public class CaptionStatusTest {
    /**
     * One file per category is written here, named "<category>.txt".
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CaptionServer server;

    @Before
    public void setUp() throws Exception {
        Device.app(false);
        // The static lists are cleared; otherwise categories fetched in an earlier test would be
        // added to this test's rows.
        Statuscatagories.categoryNames.clear();
        Statuscatagories.quoteCounts.clear();
        write("Love", "You and me.\nTwo hearts.\n");
        // The blank line is not counted as a caption, so Friendship's count is 3 rather than 4.
        // Love has 2 captions and Motivation 1.
        write("Friendship", "Friends forever.\n\nBest friends.\nAlways there.\n");
        write("Motivation", "Keep going.\n");
        // Port 0 lets the system choose a free port, and baseUrl reports the one chosen.
        server = CaptionServer.start(folder.getRoot(), 0);
        System.setProperty("caption.server", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("caption.server");
    }

    private void write(String name, String lines) throws Exception {
        Files.writeString(new File(folder.getRoot(), name + ".txt").toPath(), lines);
    }

    /** Opens the category list and waits until the fetched rows are shown. */
    private ListView openList() throws Exception {
        Statuscatagories activity = Robolectric.buildActivity(Statuscatagories.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // The adapter is set only after the async fetch ends, so a null adapter means "not loaded
        // yet".
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null));
        return list;
    }

    private static String row(ListView list, int position) {
        // Passing null as convertView makes the adapter inflate a fresh row view for the given
        // position.
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.quotescat)).getText() + " / "
                + ((TextView) view.findViewById(R.id.quotescount)).getText();
    }

    /** Three categories with their counts; a tapped category shows its captions. */
    @Test
    public void categoriesThenCaptionsOfTheTappedOne() throws Exception {
        ListView list = openList();
        assertEquals(3, list.getAdapter().getCount());
        // Rows come in name order, not in the order the files were written: Friendship, Love,
        // Motivation.
        assertEquals("Friendship / 3 Quotes", row(list, 0));
        assertEquals("Love / 2 Quotes", row(list, 1));
        assertEquals("Motivation / 1 Quotes", row(list, 2));

        list.performItemClick(null, 1, 1);
        Intent open = Screens.next();
        // Extra "P" carries the tapped position; position 1 is Love.
        assertEquals(1, open.getIntExtra("P", -1));
        StatusApiLink captions = Robolectric.buildActivity(StatusApiLink.class, open).setup().get();
        ListView captionList = captions.findViewById(R.id.listview);
        assertTrue(Screens.waitFor(() -> captionList.getAdapter().getCount() == 2));
        assertEquals("Love", ((TextView) captions.findViewById(R.id.titlequotes)).getText().toString());
        // Item 1 is the second line of Love.txt.
        assertEquals("Two hearts.", captionList.getAdapter().getItem(1));
    }

    /** The search box keeps the rows whose name holds the text, in any case; clearing it brings all back. */
    @Test
    public void searchFiltersRows() throws Exception {
        ListView list = openList();
        SearchView search = list.getRootView().findViewById(R.id.search);
        // Each array holds the query first and then the rows expected, in order. "LOVE" shows the
        // match ignores case; "i" matches Friendship and Motivation but not Love; "zzz" leaves
        // none; "" restores all three.
        String[][] cases = {{"LOVE", "Love / 2 Quotes"}, {"i", "Friendship / 3 Quotes", "Motivation / 1 Quotes"},
                {"zzz"}, {"", "Friendship / 3 Quotes", "Love / 2 Quotes", "Motivation / 1 Quotes"}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            // The query is the failure message, so a failing case names itself.
            assertEquals(c[0], c.length - 1, list.getAdapter().getCount());
            for (int i = 1; i < c.length; i++) {
                assertEquals(c[i], row(list, i - 1));
            }
        }
        search.setQuery("mot", false);
        list.performItemClick(null, 0, 0);
        Intent open = Screens.next();
        // After filtering to "mot", the tapped row is at position 0, but "P" must be Motivation's
        // index in the full categoryNames list, which is 2.
        assertEquals("Motivation", Statuscatagories.categoryNames.get(open.getIntExtra("P", -1)));
    }

    /** Server down: the progress dialog goes and the list stays empty. No network: the Info dialog, whose OK closes. */
    @Test
    public void serverDownLeavesListEmptyAndNoNetworkShowsInfoDialog() throws Exception {
        // The server is stopped before the screen opens, so the fetch fails.
        server.stop();
        Statuscatagories first = Robolectric.buildActivity(Statuscatagories.class).setup().get();
        // The latest dialog at this point is the loading progress dialog shown by the fetch.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Screens.waitFor(() -> !progress.isShowing()));
        assertNull(((ListView) first.findViewById(R.id.listview)).getAdapter());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Statuscatagories activity = Robolectric.buildActivity(Statuscatagories.class).setup().get();
        assertEquals("Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // OK in the Info dialog finishes the screen.
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
