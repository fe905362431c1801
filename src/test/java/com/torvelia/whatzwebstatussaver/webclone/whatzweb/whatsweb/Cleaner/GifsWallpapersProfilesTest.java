package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import adapters.ReceivedVideoStore;
import gifs.GifGridAdapter;
import grid.ImageGridAdapter;

/** J23-J25: the GIF, wallpaper and profile-photo cleaners through the Android 11+ folder-tree branch. */
@RunWith(RobolectricTestRunner.class)
public class GifsWallpapersProfilesTest {
    private static final String MEDIA = "Android/media/com.whatsapp/WhatsApp/Media/";

    @Before
    public void setUp() throws ReflectiveOperationException {
        // FileProvider keeps its roots in a static cache; each test has its own external storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ExternalStorageProvider.register();
        WebCustom.setMenuOpen(false);
        WebCustom.setCheckWall(false);
        WebCustom.setCheckProfile(false);
        GifGridAdapter.clearSelection();
        ReceivedVideoStore.clearSelection();
        ImageGridAdapter.clearSelection();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    private static File folder(String name, String... files) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), MEDIA + name);
        dir.mkdirs();
        for (String file : files) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
                out.write(file.getBytes());
            }
        }
        return dir;
    }

    /** Opens the screen as a first-time user: it asks for the folder, the user picks {@code dir}. */
    private static <T extends Activity> T open(Class<T> screen, File dir) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(ExternalStorageProvider.treeUri(dir)));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static View tile(Activity activity, int gridId, int position) {
        RecyclerView grid = activity.findViewById(gridId);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img);
    }

    private static Intent share(Activity activity) {
        activity.findViewById(R.id.share).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void delete(Activity activity) {
        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A receiver resolves the shared content URI (FileProvider) to the file's name. */
    private static String nameOf(Activity activity, Uri uri) {
        assertEquals("content", uri.getScheme());
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
        }
    }

    private static void assertStreams(Activity activity, Intent sent, String... names) {
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        List<String> read = new ArrayList<>();
        for (Uri uri : sent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            read.add(nameOf(activity, uri));
        }
        assertEquals(Arrays.asList(names), read);
    }

    @Test
    public void gifsGridSelectShareDeleteAndViewer() throws IOException {
        File dir = folder("WhatsApp Animated Gifs", "a.gif", "b.mp4");
        GifActivity gifs = open(GifActivity.class, dir);
        assertEquals(2, GifGridAdapter.fileModels.size());
        assertEquals(View.INVISIBLE, gifs.findViewById(R.id.gifnodata).getVisibility());

        tile(gifs, R.id.gifGridRecyclerView, 0).performLongClick();
        assertTrue(WebCustom.isMenuOpen());
        tile(gifs, R.id.gifGridRecyclerView, 1).performClick();
        Intent sent = share(gifs);
        assertEquals("*/*", sent.getType());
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
        Intent one = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", one.getType());
        assertEquals("d.mp4", nameOf(viewer, one.getParcelableExtra(Intent.EXTRA_STREAM)));
        viewer.findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("c.gif"), Arrays.asList(dir.list()));
        assertEquals(1, GifGridAdapter.fileModels.size());
        assertEquals(1, shadowOf(viewer).getNextStartedActivity().getIntExtra("Position", -1));
    }

    @Test
    public void wallpapersGridSelectShareDelete() throws IOException {
        File dir = folder("WallPaper", "w1.jpg");
        WallpapersActivity walls = open(WallpapersActivity.class, dir);
        MediaItem item = ReceivedVideoStore.items.get(0);
        assertEquals(new File(dir, "w1.jpg").getAbsolutePath(), item.getFilePath());
        assertEquals("w1.jpg", item.getFileName());

        tile(walls, R.id.imgGridRecyclerView, 0).performLongClick();
        Intent sent = share(walls);
        assertEquals("image/*", sent.getType());
        assertStreams(walls, sent, "w1.jpg");

        delete(walls);
        assertEquals(0, dir.list().length);
        assertTrue(ReceivedVideoStore.items.isEmpty());
    }

    @Test
    public void profilePhotosGridSelectShareDeleteAndViewer() throws IOException {
        File dir = folder("WhatsApp Profile Photos", "p1.jpg", "p2.jpg");
        ProfilephotoActivity photos = open(ProfilephotoActivity.class, dir);
        assertEquals(2, ImageGridAdapter.mediaItems.size());
        String kept = ImageGridAdapter.mediaItems.get(1).getFileName();

        tile(photos, R.id.imgGridRecyclerView, 0).performLongClick();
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
        assertTrue(ProfilephotoActivity.items.isEmpty());
    }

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
            if (child instanceof FloatingActionButton && child.getId() != R.id.share && child.getId() != R.id.delete) {
                child.performClick();
            }
        }
        assertTrue(WebCustom.isMenuOpen());
        tile(gifs, R.id.gifGridRecyclerView, 0).performClick();
        tile(gifs, R.id.gifGridRecyclerView, 2).performClick();
        tile(gifs, R.id.gifGridRecyclerView, 2).performClick();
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
        tile(walls, R.id.imgGridRecyclerView, 0).performClick();
        tile(walls, R.id.imgGridRecyclerView, 1).performClick();
        tile(walls, R.id.imgGridRecyclerView, 1).performClick();
        assertStreams(walls, share(walls), names(ReceivedVideoStore.items, false).get(0));
    }

    @Test
    public void deleteSkipsVanishedFilesAndStalePositions() throws IOException {
        File dir = folder("WhatsApp Profile Photos", "p1.jpg", "p2.jpg", "p3.jpg");
        ProfilephotoActivity photos = open(ProfilephotoActivity.class, dir);
        List<String> shown = names(ImageGridAdapter.mediaItems, true);
        tile(photos, R.id.imgGridRecyclerView, 0).performClick();
        tile(photos, R.id.imgGridRecyclerView, 1).performClick();
        ImageGridAdapter.selectedPositions.add(7);
        assertTrue(new File(dir, shown.get(1)).delete());

        delete(photos);
        assertEquals(Arrays.asList(shown.get(2)), Arrays.asList(dir.list()));
        assertEquals(shown.subList(1, 3), names(ImageGridAdapter.mediaItems, true));
        assertTrue(ImageGridAdapter.selectedPositions.isEmpty());
        assertFalse(ImageGridAdapter.mediaItems.get(0).getSelected());
    }

    @Test
    public void noStorageMountedLeavesTheListsAlone() {
        GifActivity gifs = Robolectric.buildActivity(GifActivity.class).setup().get();
        ProfilephotoActivity photos = Robolectric.buildActivity(ProfilephotoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        gifs.loadGifFiles();
        photos.loadProfilePhotos();
        assertTrue(GifActivity.gifList.isEmpty());
        assertTrue(ProfilephotoActivity.items.isEmpty());
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
    }
}
