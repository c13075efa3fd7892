package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import app.audio.player.AppPrefs;
import app.model.audio.FileModel;
import app.ui.BaseActivity;
import app.ui.FileStorage;
import app.ui.InfoDialog;

@RunWith(RobolectricTestRunner.class)
public class VidGalleryActivityTest {

    /**
     * MediaStore's rows for this test: what is inserted is listed, and deleting a row deletes its
     * file, as MediaProvider does.
     */
    public static class MediaRows extends ContentProvider {
        final ArrayList<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            values.put("_id", rows.size() + 1);
            rows.add(values);
            return Uri.withAppendedPath(uri, "" + rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int count = 0;
            for (Iterator<ContentValues> it = rows.iterator(); it.hasNext(); ) {
                if (it.next().getAsString("_data").equals(args[0])) {
                    it.remove();
                    new File(args[0]).delete();
                    count++;
                }
            }
            return count;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    MediaRows media;
    File camera;
    File clips;

    @Before
    public void setUp() throws IOException {
        ShadowEnvironment.addExternalDir("storage");
        AppPrefs.instance = null;
        MyApplication.enabled = false;
        BaseActivity.homeKeyExitEnabled = true;
        ExitActivity.openActivities.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        media = Robolectric.setupContentProvider(MediaRows.class, "media");
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        addVideo("a.mp4");
        addVideo("b.mp4");
        FileStorage.initFolders();
        clips = new File(FileStorage.getVaultDir(), "Clips");
        clips.mkdirs();
    }

    void addVideo(String name) throws IOException {
        File file = new File(camera, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3000]);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("bucket_display_name", "Camera");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    VidGalleryActivity openCameraFolder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VidGalleryActivity.class)
                .putExtra("hidepath", clips.getAbsolutePath()).putExtra("FROM_IN_FOLDER", true);
        VidGalleryActivity activity = Robolectric.buildActivity(VidGalleryActivity.class, intent).setup().get();
        idle();
        item(activity.folderList, 0).performClick();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static android.view.View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static InfoDialog latestInfoDialog() {
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void hidesSelectedVideosIntoAFolderCreatedInTheSheet() {
        VidGalleryActivity activity = openCameraFolder();
        assertEquals(2, activity.folderImages.getAdapter().getItemCount());
        item(activity.folderImages, 1).performClick();
        assertEquals("(1)", activity.moveToBar.counterText.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.item_sele_all);
        assertEquals("(2)", activity.moveToBar.counterText.getText().toString());

        activity.moveToBar.folderSelectionLayout.performClick();
        activity.moveToDialog.findViewById(R.id.rlCreateNewFolderA).performClick();
        InfoDialog newFolder = latestInfoDialog();
        ((EditText) newFolder.findViewById(R.id.etNewFolder)).setText("Trips");
        newFolder.okButton.performClick();
        File trips = new File(FileStorage.getVaultDir(), "Trips");
        assertTrue(trips.isDirectory());
        assertEquals("Trips", activity.moveToBar.selectedFolderText.getText().toString());

        activity.moveToBar.hideLayout.performClick();
        latestInfoDialog().okButton.performClick();
        idle();

        assertEquals(3000, new File(trips, "a.mp4.music").length());
        assertEquals(3000, new File(trips, "b.mp4.music").length());
        assertFalse(new File(camera, "a.mp4").exists());
        assertTrue(media.rows.isEmpty());
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals(InFolderActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals(trips.getAbsolutePath(), folder.getStringExtra("PATH"));
        assertTrue(activity.isFinishing());

        InFolderActivity folderScreen = Robolectric.buildActivity(InFolderActivity.class, folder).setup().get();
        idle();
        ArrayList<String> listed = new ArrayList<>();
        for (FileModel model : folderScreen.files) {
            assertEquals(FileModel.FileType.VIDEO, model.type);
            listed.add(model.name);
        }
        listed.sort(null);
        assertEquals("[a.mp4.music, b.mp4.music]", listed.toString());
        assertEquals(2, folderScreen.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void longPressPreviewsTheVideoAndReturns() {
        VidGalleryActivity activity = openCameraFolder();
        item(activity.folderImages, 0).performLongClick();
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(202, preview.requestCode);
        assertFalse(BaseActivity.homeKeyExitEnabled);
        String path = new File(camera, "a.mp4").getAbsolutePath();
        assertEquals(path, preview.intent.getStringExtra("path"));

        DemoVideoView player = Robolectric.buildActivity(DemoVideoView.class, preview.intent).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(path, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_CANCELED, null);
        assertTrue(BaseActivity.homeKeyExitEnabled);
    }
}
