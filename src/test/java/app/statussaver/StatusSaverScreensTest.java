/*
 * Walks the status saver through its screens: the home buttons, the recent and saved lists, the
 * image viewer and the video viewer. Files come from the base class, with every non-video written
 * as the same PNG bytes, so shared and downloaded streams can be compared against them. Each click
 * goes through a helper that requires the view to be visible, and each started intent is read back
 * with nextStarted. Downloads are checked by counting files with an IMG_ or VID_ prefix in the
 * saved folder.
 */
package app.statussaver;

import static host.Screens.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.android.externalstorage.ExternalStorageProvider;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.R;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.StatusSaver.StatusSaverMainActivity;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.WebCustom;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivityDisplayImage;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivityDisplayVideo;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivitySavedWhatsappStatus;
import com.torvelia.whatzwebstatussaver.webclone.whatzweb.whatsweb.whatsstatussaver.ActivityWhatsappStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

/** The status saver through the app's screens, on files the test writes. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverScreensTest extends StatusTestBase {

    @Test
    public void recentAndSavedOpenTheirScreens() {
        // The decor view is used as the root so that click can find the home buttons anywhere in
        // the window.
        View home = open(StatusSaverMainActivity.class, false).getWindow().getDecorView();
        click(home, R.id.recent);
        assertEquals(ActivityWhatsappStatus.class.getName(), nextStarted().getComponent().getClassName());
        click(home, R.id.saved);
        assertEquals(ActivitySavedWhatsappStatus.class.getName(), nextStarted().getComponent().getClassName());
        // With this flag on, the recent button must still start the same screen.
        WebCustom.setPlaySound(true);
        click(home, R.id.recent);
        assertEquals(ActivityWhatsappStatus.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recentListsRefreshesDownloadsSharesAndReposts() throws Exception {
        write(statuses, "a.jpg");
        write(statuses, "b.mp4");
        ActivityWhatsappStatus recent = open(ActivityWhatsappStatus.class, true);
        assertEquals(1, count(recent, R.id.fwsi_rc_Images));
        assertEquals(1, count(recent, R.id.fwsv_rc_Video));

        // A file added after the first load shows only once the refresh listener runs, taking the
        // image count from 1 to 2.
        write(statuses, "c.png");
        swipeRefresh(recent, R.id.fwsi_SwipeRefresh);
        assertEquals(2, count(recent, R.id.fwsi_rc_Images));

        View row = row(recent, R.id.fwsi_rc_Images, 0);
        // Download must toast and write exactly one IMG_ file into the saved folder.
        click(row, R.id.ilws_img_download);
        assertEquals("Download successfully...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedFiles("IMG_").length);
        click(row, R.id.ilws_img_share);
        // Any image row gives the same bytes, since write stores PNG for every non-.mp4 name.
        assertArrayEquals(PNG, streamOf(nextStarted()));
        click(row, R.id.ilws_img_repost);
        Intent repost = nextStarted();
        // Repost targets the chat app's package directly and carries the same image through a
        // content URI.
        assertEquals("com.whatsapp", repost.getPackage());
        assertArrayEquals(PNG, streamOf(repost));

        // A video download lands as a VID_ file, kept apart from the image count above.
        click(row(recent, R.id.fwsv_rc_Video, 0), R.id.ilws_img_download);
        assertEquals(1, savedFiles("VID_").length);
    }

    @Test
    public void savedListsTheSavedFolderWithoutDownload() throws Exception {
        File image = write(saved, "IMG_STATUS_a.jpg");
        File video = write(saved, "VID_1.mp4");
        ActivitySavedWhatsappStatus screen = open(ActivitySavedWhatsappStatus.class, false);
        View imageRow = row(screen, R.id.fwsi_rc_Images, 0);
        // The saved screen hides download, because these files are already in the saved folder.
        assertEquals(View.GONE, imageRow.findViewById(R.id.ilws_img_download).getVisibility());
        click(imageRow, R.id.ilws_img_share);
        // Share here streams the saved file itself, so the bytes are compared with what is on
        // disk.
        assertArrayEquals(Files.readAllBytes(image.toPath()), streamOf(nextStarted()));

        View videoRow = row(screen, R.id.fwsv_rc_Video, 0);
        // Video rows hide download through their own container id, not the image row's button.
        assertEquals(View.GONE, videoRow.findViewById(R.id.ilmc_ll_Download).getVisibility());
        click(videoRow, R.id.ilws_img_repost);
        assertArrayEquals(Files.readAllBytes(video.toPath()), streamOf(nextStarted()));
        click(videoRow, R.id.ilws_cl_MainBackground);
        // Tapping a saved video hands the viewer an absolute file path in the VIDEO_PATH extra.
        assertEquals(video.getAbsolutePath(), nextStarted().getStringExtra("VIDEO_PATH"));
    }

    @Test
    public void imageViewerPagesTogglesAndActs() throws Exception {
        write(statuses, "a.jpg");
        write(statuses, "b.jpg");
        ActivityWhatsappStatus recent = open(ActivityWhatsappStatus.class, true);
        // The second row is opened, so paging to item 0 must change the title.
        click(row(recent, R.id.fwsi_rc_Images, 1), R.id.ilws_cl_MainBackground);
        ActivityDisplayImage viewer = Robolectric.buildActivity(ActivityDisplayImage.class, nextStarted()).setup().get();
        TextView title = viewer.findViewById(R.id.adi_tv_Title);
        // Which name is which depends on list order, so the test only requires two different
        // names, each a.jpg or b.jpg.
        String opened = title.getText().toString();
        ((ViewPager) viewer.findViewById(R.id.adi_vp_Images)).setCurrentItem(0);
        assertTrue(opened.matches("[ab]\\.jpg") && title.getText().toString().matches("[ab]\\.jpg"));
        assertFalse(opened.equals(title.getText().toString()));

        // The first tap on the image hides both bars and the second shows them again; the bar
        // actions below need them visible.
        viewer.findViewById(R.id.fdi_img_Image).performClick();
        assertFalse(shown(viewer, R.id.adi_cl_Toolbar) || shown(viewer, R.id.adi_cl_Bottom));
        viewer.findViewById(R.id.fdi_img_Image).performClick();
        assertTrue(shown(viewer, R.id.adi_cl_Toolbar) && shown(viewer, R.id.adi_cl_Bottom));

        View bars = viewer.getWindow().getDecorView();
        click(bars, R.id.adi_ll_Download);
        assertEquals(1, savedFiles("IMG_").length);
        click(bars, R.id.adi_ll_Share);
        assertArrayEquals(PNG, streamOf(nextStarted()));
        click(bars, R.id.adi_ll_Repost);
        assertEquals("com.whatsapp", nextStarted().getPackage());
    }

    @Test
    public void imageViewerComesBackAfterRotation() throws Exception {
        write(statuses, "a.jpg");
        click(row(open(ActivityWhatsappStatus.class, true), R.id.fwsi_rc_Images, 0), R.id.ilws_cl_MainBackground);
        // recreate stands in for rotation; the viewer must rebuild its page so that the first tap
        // still hides the toolbar.
        ActivityDisplayImage viewer = Robolectric.buildActivity(ActivityDisplayImage.class, nextStarted()).setup().recreate().get();
        viewer.findViewById(R.id.fdi_img_Image).performClick();
        assertFalse(shown(viewer, R.id.adi_cl_Toolbar));
    }

    @Test
    public void videoViewerPlaysAndOverlayRestarts() throws Exception {
        write(statuses, "b.mp4");
        ActivityWhatsappStatus recent = open(ActivityWhatsappStatus.class, true);
        click(row(recent, R.id.fwsv_rc_Video, 0), R.id.ilws_cl_MainBackground);
        ActivityDisplayVideo viewer = Robolectric.buildActivity(ActivityDisplayVideo.class, nextStarted()).setup().get();
        VideoView videoView = viewer.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(videoView);
        // Recent plays through a document URI from the provider, so only its last segment is
        // compared with the file's document id.
        assertEquals(ExternalStorageProvider.documentUri(new File(statuses, "b.mp4")).getLastPathSegment(),
                Uri.parse(video.getVideoURIString()).getLastPathSegment());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Completion followed by pause must bring up the play overlay; tapping it hides the
        // overlay and starts playback again.
        video.getOnCompletionListener().onCompletion(null);
        videoView.pause();
        assertTrue(shown(viewer, R.id.adv_img_Play));
        click(viewer.getWindow().getDecorView(), R.id.adv_img_Play);
        assertFalse(shown(viewer, R.id.adv_img_Play));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
