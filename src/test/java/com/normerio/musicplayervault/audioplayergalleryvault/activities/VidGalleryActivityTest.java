/*
 * Exercises the video picker against two camera videos registered as media rows, opened with a
 * vault folder as hidepath. One test selects both videos, creates a folder in the move-to sheet,
 * hides the videos into it, and checks the files, the media rows and the folder screen reached.
 * The other long-presses a video to preview it in DemoVideoView and checks that home-key exit is
 * suspended until the preview returns.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static app.testing.Steps.click;
import static app.testing.Steps.idle;
import static app.testing.Steps.row;
import static app.testing.Steps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;

import app.testing.MediaRows;
import app.testing.Steps;
import app.ui.BaseActivity;
import app.ui.FileStorage;

@RunWith(RobolectricTestRunner.class)
public class VidGalleryActivityTest {

    /**
     * The registered media rows that the picker reads; shared by setUp, addVideo and the
     * assertions.
     */
    MediaRows media;
    File camera;
    File clips;

    @Before
    public void setUp() throws IOException {
        Steps.reset();
        media = MediaRows.register();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Both videos go in the "Camera" bucket with different taken values, so the picker shows
        // one folder holding two items.
        addVideo("a.mp4", 2);
        addVideo("b.mp4", 1);
        FileStorage.initFolders();
        // Clips is passed as hidepath, yet the hide below goes into the folder chosen in the
        // sheet.
        clips = new File(FileStorage.getVaultDir(), "Clips");
        clips.mkdirs();
    }

    void addVideo(String name, long taken) throws IOException {
        media.add(write(new File(camera, name), new byte[3000]), "video/mp4", "Camera", taken);
    }

    VidGalleryActivity openCameraFolder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VidGalleryActivity.class)
                .putExtra("hidepath", clips.getAbsolutePath()).putExtra("FROM_IN_FOLDER", true);
        VidGalleryActivity activity = Robolectric.buildActivity(VidGalleryActivity.class, intent).setup().get();
        idle();
        // Camera is the only bucket, so it is row 0 of the folder list.
        click(activity.folderList, 0);
        return activity;
    }

    @Test
    public void hidesSelectedVideosIntoAFolderCreatedInTheSheet() {
        VidGalleryActivity activity = openCameraFolder();
        assertEquals(2, activity.folderImages.getAdapter().getItemCount());
        row(activity.folderImages, 1).performClick();
        // In this picker a plain tap selects, and the counter shows how many items are chosen.
        assertEquals("(1)", activity.moveToBar.counterText.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.item_sele_all);
        assertEquals("(2)", activity.moveToBar.counterText.getText().toString());

        activity.moveToBar.folderSelectionLayout.performClick();
        // Unlike the music picker, this sheet shows its create-folder row, and the new folder
        // becomes the selected target.
        activity.moveToDialog.findViewById(R.id.rlCreateNewFolderA).performClick();
        ScreenSteps.confirm("Trips");
        File trips = new File(FileStorage.getVaultDir(), "Trips");
        assertTrue(trips.isDirectory());
        assertEquals("Trips", activity.moveToBar.selectedFolderText.getText().toString());

        activity.moveToBar.hideLayout.performClick();
        ScreenSteps.confirm(null);

        // Each hidden file keeps its 3000 bytes and gains the ".music" suffix.
        assertEquals(3000, new File(trips, "a.mp4.music").length());
        assertEquals(3000, new File(trips, "b.mp4.music").length());
        assertFalse(new File(camera, "a.mp4").exists());
        // Hiding also removes the videos' media rows, leaving none.
        assertEquals(0, media.count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        assertTrue(activity.isFinishing());
        // The folder screen reached is Trips, the folder chosen in the sheet, not the Clips
        // hidepath.
        assertEquals("[a.mp4.music VIDEO, b.mp4.music VIDEO]", ScreenSteps.folderScreen(activity, trips));
    }

    @Test
    public void longPressPreviewsTheVideoAndReturns() {
        VidGalleryActivity activity = openCameraFolder();
        row(activity.folderImages, 0).performLongClick();
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        // The preview is started for a result with code 202 and carries the video's path.
        assertEquals(202, preview.requestCode);
        // Home-key exit stays off while the preview runs and is turned back on once its result
        // arrives, even a cancelled one.
        assertFalse(BaseActivity.homeKeyExitEnabled);
        String path = new File(camera, "a.mp4").getAbsolutePath();
        assertEquals(path, preview.intent.getStringExtra("path"));

        DemoVideoView player = Robolectric.buildActivity(DemoVideoView.class, preview.intent).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(path, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Playback starts at once, and its completion finishes the preview activity.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_CANCELED, null);
        assertTrue(BaseActivity.homeKeyExitEnabled);
    }
}
