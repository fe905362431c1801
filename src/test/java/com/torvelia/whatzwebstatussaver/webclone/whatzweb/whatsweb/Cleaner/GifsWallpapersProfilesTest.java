/*
 * Tests the GIF, wallpaper and profile-photo cleaners, each opened on a folder the user picks. The
 * grid tests select cells, check through the FileProvider which names Share sends, then delete and
 * check both the disk and the static adapter lists. The two viewers page over static lists of
 * their screens and share or delete the item shown. Further tests cover toggling selection, stale
 * selections, stored folders without a grant, and unmounted storage. setUp runs AsyncTasks inline
 * and clears the adapters' static selections so each test starts clean.
 */
package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.cell;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.delete;
import static com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.CleanerFiles.share;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.android.externalstorage.ExternalStorageProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Gifs.GalleryGifViewers;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Gifs.GifActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.ProfilePhtos.ProfileImageViewers;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.ProfilePhtos.ProfilephotoActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner.Wallpaper.WallpapersActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.WallpaperGridAdapter;
import gifs.GifGridAdapter;
import grid.ImageGridAdapter;
import host.Device;
import host.Screens;

/** The GIF, wallpaper and profile-photo cleaners through the Android 11+ folder-tree branch. */
@RunWith(RobolectricTestRunner.class)
public class GifsWallpapersProfilesTest {
    @Before
    public void setUp() {
        Device.storage();
        Device.app(true);
        // Runs AsyncTask work on the calling thread, so a folder load is finished before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The three grid adapters keep selection in static state, which would otherwise carry over
        // between tests.
        GifGridAdapter.clearSelection();
        WallpaperGridAdapter.clearSelection();
        ImageGridAdapter.clearSelection();
    }

    private static File folder(String name, String... files) throws IOException {
        File dir = Device.media(name);
        dir.mkdirs();
        for (String file : files) {
            // Each file's content is its own name, so every file is non-empty and their sizes
            // differ.
            Device.write(new File(dir, file), file.getBytes());
        }
        return dir;
    }

    /** Opens the screen as a first-time user: it asks for the folder, the user picks {@code dir}. */
    private static <T extends Activity> T open(Class<T> screen, File dir) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Answers the screen's folder request with dir. The recorded picker intent is then cleared
        // so later getNextStartedActivity calls see only share or viewer intents.
        Screens.pickFolder(activity, dir);
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** A receiver resolves the shared content URI (FileProvider) to the file's name. */
    private static String nameOf(Activity activity, Uri uri) {
        // Only content URIs are accepted; the display name comes from the provider, the way a
        // receiving app would read it.
        assertEquals("content", uri.getScheme());
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
        }
    }

    private static void assertStreams(Activity activity, Intent sent, String... names) {
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        // Receivers can read the streams only when the read-URI grant flag is set.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        List<String> read = new ArrayList<>();
        for (Uri uri : sent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            read.add(nameOf(activity, uri));
        }
        // Names must match in order, which is the order of the selected positions.
        assertEquals(Arrays.asList(names), read);
    }

    @Test
    public void gifsGridSelectShareDeleteAndViewer() throws IOException {
        File dir = folder("WhatsApp Animated Gifs", "a.gif", "b.mp4");
        GifActivity gifs = open(GifActivity.class, dir);
        // b.mp4 counts as an item on the GIF screen alongside a.gif.
        assertEquals(2, GifGridAdapter.fileModels.size());
        assertEquals(View.INVISIBLE, gifs.findViewById(R.id.gifnodata).getVisibility());

        // A long press selects cell 0 and opens the menu, and a tap on cell 1 then adds it.
        cell(gifs, R.id.gifGridRecyclerView, 0).performLongClick();
        assertTrue(WebCustom.isMenuOpen());
        cell(gifs, R.id.gifGridRecyclerView, 1).performClick();
        Intent sent = share(gifs);
        assertEquals("*/*", sent.getType());
        // The assertion requires each GIF item's file path to equal the display name the provider
        // reports for it.
        assertStreams(gifs, sent, GifGridAdapter.fileModels.get(0).getFilePath(), GifGridAdapter.fileModels.get(1).getFilePath());

        delete(gifs);
        assertEquals(0, dir.list().length);
        assertTrue(GifGridAdapter.fileModels.isEmpty());
        assertTrue(GifGridAdapter.selectedPositions.isEmpty());

        // The viewer pages over the GIF list; it shares and deletes the one on screen.
        for (String name : new String[]{"c.gif", "d.mp4"}) {
            MediaItem item = new MediaItem();
            item.setFileName(new File(folder("WhatsApp Animated Gifs", name), name).getAbsolutePath());
            GifActivity.gifList.add(item);
        }
        GalleryGifViewers viewer = Robolectric.buildActivity(GalleryGifViewers.class,
                new Intent().putExtra("Position", 1)).setup().get();
        viewer.findViewById(R.id.share).performClick();
        // The viewer starts a chooser, and EXTRA_INTENT holds the inner single-file send.
        Intent one = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Position 1 is d.mp4, so the single share carries the video/mp4 type.
        assertEquals("video/mp4", one.getType());
        assertEquals("d.mp4", nameOf(viewer, one.getParcelableExtra(Intent.EXTRA_STREAM)));
        viewer.findViewById(R.id.delete).performClick();
        // Deleting removes only the file on screen and one grid entry. The next started activity
        // carries Position 1, the same index as before.
        assertEquals(Arrays.asList("c.gif"), Arrays.asList(dir.list()));
        assertEquals(1, GifGridAdapter.fileModels.size());
        assertEquals(1, shadowOf(viewer).getNextStartedActivity().getIntExtra("Position", -1));
    }

    @Test
    public void wallpapersGridSelectShareDelete() throws IOException {
        File dir = folder("WallPaper", "w1.jpg");
        WallpapersActivity walls = open(WallpapersActivity.class, dir);
        MediaItem item = WallpaperGridAdapter.items.get(0);
        // Wallpaper items keep the absolute path in filePath and the bare name in fileName, unlike
        // the GIF and profile lists.
        assertEquals(new File(dir, "w1.jpg").getAbsolutePath(), item.getFilePath());
        assertEquals("w1.jpg", item.getFileName());

        cell(walls, R.id.imgGridRecyclerView, 0).performLongClick();
        Intent sent = share(walls);
        assertEquals("image/*", sent.getType());
        assertStreams(walls, sent, "w1.jpg");

        delete(walls);
        assertEquals(0, dir.list().length);
        assertTrue(WallpaperGridAdapter.items.isEmpty());
    }

    @Test
    public void profilePhotosGridSelectShareDeleteAndViewer() throws IOException {
        File dir = folder("WhatsApp Profile Photos", "p1.jpg", "p2.jpg");
        ProfilephotoActivity photos = open(ProfilephotoActivity.class, dir);
        assertEquals(2, ImageGridAdapter.mediaItems.size());
        // Profile items hold a path in fileName; index 1 is the file expected to survive the
        // delete.
        String kept = ImageGridAdapter.mediaItems.get(1).getFileName();

        cell(photos, R.id.imgGridRecyclerView, 0).performLongClick();
        Intent sent = share(photos);
        assertStreams(photos, sent, new File(ImageGridAdapter.mediaItems.get(0).getFileName()).getName());
        delete(photos);
        assertEquals(Arrays.asList(kept), Arrays.asList(ImageGridAdapter.mediaItems.get(0).getFileName()));

        // The viewer pages over the profile photos and shares and deletes from that same list.
        ProfileImageViewers viewer = Robolectric.buildActivity(ProfileImageViewers.class,
                new Intent().putExtra("Position", 0)).setup().get();
        viewer.findViewById(R.id.share).performClick();
        Intent one = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new File(kept).getName(), nameOf(viewer, one.getParcelableExtra(Intent.EXTRA_STREAM)));
        viewer.findViewById(R.id.delete).performClick();
        assertFalse(new File(kept).exists());
        // The viewer deletes from ProfilephotoActivity.items, which is empty after its single
        // photo goes.
        assertTrue(ProfilephotoActivity.items.isEmpty());
    }

    /**
     * pathInFileName picks the field that holds the path: true for the GIF and profile lists,
     * false for wallpapers.
     */
    private static List<String> names(ArrayList<MediaItem> items, boolean pathInFileName) {
        List<String> names = new ArrayList<>();
        for (MediaItem item : items) {
            names.add(new File(pathInFileName ? item.getFileName() : item.getFilePath()).getName());
        }
        return names;
    }

    @Test
    public void selectionTogglesAndADeleteSpendsIt() throws IOException {
        File dir = folder("WhatsApp Animated Gifs", "a.gif", "b.gif", "c.gif");
        GifActivity gifs = open(GifActivity.class, dir);
        FloatingActionMenu menu = gifs.findViewById(R.id.material_design_android_floating_action_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // Clicks every menu button except Share and Delete, which opens the menu so plain taps
            // select cells.
            if (child instanceof FloatingActionButton && child.getId() != R.id.share && child.getId() != R.id.delete) {
                child.performClick();
            }
        }
        assertTrue(WebCustom.isMenuOpen());
        // Cell 0 is selected once and cell 2 twice, which selects it and drops it again, so only
        // item 0 stays selected.
        cell(gifs, R.id.gifGridRecyclerView, 0).performClick();
        cell(gifs, R.id.gifGridRecyclerView, 2).performClick();
        cell(gifs, R.id.gifGridRecyclerView, 2).performClick();
        String picked = names(GifGridAdapter.fileModels, true).get(0);
        Intent sent = share(gifs);
        assertEquals("image/gif", sent.getType());
        assertStreams(gifs, sent, picked);

        delete(gifs);
        assertFalse(new File(dir, picked).exists());
        // Nothing is selected now: a second delete removes nothing.
        delete(gifs);
        assertEquals(2, dir.list().length);
        assertEquals(2, GifGridAdapter.fileModels.size());

        // Wallpapers: a tap that deselects also takes the path out of what Share sends.
        WallpapersActivity walls = open(WallpapersActivity.class, folder("WallPaper", "w1.jpg", "w2.jpg"));
        cell(walls, R.id.imgGridRecyclerView, 0).performClick();
        cell(walls, R.id.imgGridRecyclerView, 1).performClick();
        cell(walls, R.id.imgGridRecyclerView, 1).performClick();
        assertStreams(walls, share(walls), names(WallpaperGridAdapter.items, false).get(0));
    }

    /**
     * Positions 0 and 1 are selected, and 7 is added although there are only three items. Item 1's
     * file is then removed from disk. Delete removes item 0 from disk and list and ignores 7. Item
     * 1 stays listed but deselected because its file was already gone, leaving only shown[2] on
     * disk.
     */
    @Test
    public void deleteSkipsVanishedFilesAndStalePositions() throws IOException {
        File dir = folder("WhatsApp Profile Photos", "p1.jpg", "p2.jpg", "p3.jpg");
        ProfilephotoActivity photos = open(ProfilephotoActivity.class, dir);
        List<String> shown = names(ImageGridAdapter.mediaItems, true);
        cell(photos, R.id.imgGridRecyclerView, 0).performClick();
        cell(photos, R.id.imgGridRecyclerView, 1).performClick();
        ImageGridAdapter.selectedPositions.add(7);
        assertTrue(new File(dir, shown.get(1)).delete());

        delete(photos);
        assertEquals(Arrays.asList(shown.get(2)), Arrays.asList(dir.list()));
        assertEquals(shown.subList(1, 3), names(ImageGridAdapter.mediaItems, true));
        assertTrue(ImageGridAdapter.selectedPositions.isEmpty());
        assertFalse(ImageGridAdapter.mediaItems.get(0).getSelected());
    }

    /** A stored folder whose grant is gone (revoked): each screen loads as an empty folder would, no crash. */
    @Test
    public void storedFolderWithoutGrantLoadsEmpty() throws IOException {
        // One tree URI that was never granted is stored for all three screens, so each falls back
        // to its not-found text.
        String tree = ExternalStorageProvider.treeUri(folder("WhatsApp Animated Gifs", "a.gif")).toString();
        WebCustom.setTreeUri(tree);
        WebCustom.setWallpaperUri(tree);
        WebCustom.setProfilePhotoUri(tree);
        Activity gifs = Robolectric.buildActivity(GifActivity.class).setup().get();
        assertEquals("GIF images not found", ((TextView) gifs.findViewById(R.id.giftext)).getText().toString());
        Activity walls = Robolectric.buildActivity(WallpapersActivity.class).setup().get();
        assertEquals("Wallpaper not found", ((TextView) walls.findViewById(R.id.texts)).getText().toString());
        Activity photos = Robolectric.buildActivity(ProfilephotoActivity.class).setup().get();
        assertEquals("Profile photos not found", ((TextView) photos.findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void noStorageMountedLeavesTheListsAlone() {
        // The screens open without a picked folder. Storage is then unmounted, so the direct
        // reloads show the toast and leave both static lists empty.
        GifActivity gifs = Robolectric.buildActivity(GifActivity.class).setup().get();
        ProfilephotoActivity photos = Robolectric.buildActivity(ProfilephotoActivity.class).setup().get();
        Screens.idle();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        gifs.loadGifFiles();
        photos.loadProfilePhotos();
        assertTrue(GifActivity.gifList.isEmpty());
        assertTrue(ProfilephotoActivity.items.isEmpty());
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
    }
}
