package com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.Cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorageProvider;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.ReceivedVideoStore;
import gifs.GifGridAdapter;
import grid.ImageGridAdapter;

/** J23-J25: the GIF, wallpaper and profile-photo cleaners through the Android 11+ folder-tree branch. */
@RunWith(RobolectricTestRunner.class)
public class GifsWallpapersProfilesTest {
    private static final String MEDIA = "Android/media/com.whatsapp/WhatsApp/Media/";

    @Before
    public void setUp() {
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

    /** The shared URIs are FileProvider content URIs that a receiver opens to the files' bytes. */
    private static void assertStreams(Activity activity, Intent sent, String... names) throws IOException {
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        List<String> read = new ArrayList<>();
        for (Uri uri : sent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            assertEquals("content", uri.getScheme());
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                read.add(new String(in.readAllBytes()));
            }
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
        assertEquals("content", ((Uri) one.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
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
        try (InputStream in = viewer.getContentResolver().openInputStream(one.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(new File(kept).getName(), new String(in.readAllBytes()));
        }
        viewer.findViewById(R.id.delete).performClick();
        assertFalse(new File(kept).exists());
        assertTrue(ProfilephotoActivity.items.isEmpty());
    }
}
