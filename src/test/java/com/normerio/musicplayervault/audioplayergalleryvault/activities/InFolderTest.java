/*
 * Drives the vault folder screen through Robolectric against a real folder, "Trips", that holds
 * four hidden files with distinct modification times. Each test starts InFolderActivity on that
 * folder's path. It then checks what the screen lists, its selection title and layout switch, the
 * unhide, move, share and delete actions, the viewer each file type opens, the audio player
 * dialog, and the hide pickers. Vault.fresh resets storage and preferences before every test, and
 * the Scanner shadow reports each scanned path back. The tests therefore share no files or state,
 * so they can run in any order.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static app.testing.Steps.*;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.Vault.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.player.AudioPlayerDialog;
import app.media.model.VideoInfo;
import app.model.audio.FileModel;
import app.ui.FileStorage;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import ui.player.main.HideOptionsSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Vault.Scanner.class)
public class InFolderTest {
    /**
     * The "Trips" folder under the vault root, rebuilt by setUp before every test.
     */
    File folder;

    @Before
    public void setUp() throws Exception {
        // The four times 1000 to 4000 fix the listing order, which is newest first. The notes
        // file, at 4000, is expected at index 0 and the photo, at 1000, last.
        fresh();
        folder = new File(dir, "Trips");
        file(folder, "photo.jpg.music", 1000);
        file(folder, "clip.mp4.music", 2000);
        file(folder, "song.mp3.music", 3000);
        file(folder, "notes.pdf.music", 4000);
    }

    /**
     * setup() runs the activity through its lifecycle to resumed, and idle() then lets the folder
     * load finish before any assertion reads the list.
     */
    ActivityController<InFolderActivity> start() {
        ActivityController<InFolderActivity> controller = Robolectric.buildActivity(InFolderActivity.class,
                new Intent().putExtra("PATH", folder.getAbsolutePath())).setup();
        idle();
        return controller;
    }

    String title(InFolderActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void folderListsFilesByTypeAndSelects() {
        InFolderActivity activity = start().get();
        // The action bar shows the folder name while nothing is selected and "selected / total"
        // once a selection starts.
        assertEquals("Trips", title(activity));
        StringBuilder shown = new StringBuilder();
        for (FileModel model : activity.files) {
            shown.append(model.name).append('=').append(model.type).append(' ');
        }
        // The type comes from the extension before ".music". The order runs newest first: 4000,
        // 3000, 2000, then 1000.
        assertEquals("notes.pdf.music=PDF song.mp3.music=AUDIO clip.mp4.music=VIDEO photo.jpg.music=IMAGE ", shown.toString());
        assertTrue(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // The screen opens in grid mode, and this menu item toggles it to a list.
        shadowOf(activity).clickMenuItem(R.id.menu_list_grid);
        assertFalse(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertNotNull(row(activity.recyclerView, "song.mp3"));

        // A long press starts selection mode with that row already selected, so the title reads 1
        // of the 4 files.
        row(activity.recyclerView, "song.mp3").performLongClick();
        idle();
        assertEquals("1 / 4", title(activity));
        // Once selection mode is on, a plain tap adds a row instead of opening the file.
        click(row(activity.recyclerView, "photo.jpg"));
        assertEquals("2 / 4", title(activity));
        shadowOf(activity).clickMenuItem(R.id.menu_select_all);
        assertEquals("4 / 4", title(activity));
        // Back leaves selection mode, restores the folder title and clears each model's selected
        // flag.
        activity.onBackPressed();
        assertEquals("Trips", title(activity));
        assertFalse(activity.files.get(0).selected);

        // A row that showed the photo shows the song's and the clip's duration once recycled for them.
        RecyclerView.ViewHolder holder = activity.recyclerView.getChildViewHolder(row(activity.recyclerView, 3));
        for (int position : new int[]{1, 2}) {
            // Binding position 3, the photo, first leaves the row in the image state. The rebind
            // to position 1 or 2 must then turn the duration view back on.
            activity.recyclerView.getAdapter().onBindViewHolder(holder, 3);
            activity.recyclerView.getAdapter().onBindViewHolder(holder, position);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tvAllSize).getVisibility());
        }
    }

    /** Long-presses the first row named, then taps the others. */
    void select(InFolderActivity activity, String... names) {
        row(activity.recyclerView, names[0]).performLongClick();
        for (int i = 1; i < names.length; i++) {
            click(row(activity.recyclerView, names[i]));
        }
    }

    @Test
    public void unhideMoveShareAndDeleteSelected() throws Exception {
        // "Other" is the only other vault folder, so it is where the move dialog sends the clip.
        File other = new File(dir, "Other");
        other.mkdirs();
        // An album file of the same name already exists, so the unhidden photo is expected under
        // the name "[1]photo.jpg" rather than replacing it.
        file(FileStorage.getAlbumDir(), "photo.jpg", 10);
        InFolderActivity activity = start().get();

        select(activity, "photo.jpg");
        click(activity.unhideButton);
        click(dialog().findViewById(R.id.btnInfoOk));
        idle(1000);
        // Vault.file writes each file's own name as its bytes, so the content "photo.jpg.music"
        // shows the restored file is the hidden one.
        assertEquals("photo.jpg.music", new String(Files.readAllBytes(new File(FileStorage.getAlbumDir(), "[1]photo.jpg").toPath())));
        assertFalse(new File(folder, "photo.jpg.music").exists());
        // The unhidden photo leaves the list, so 4 files become 3.
        assertEquals(3, activity.files.size());

        select(activity, "clip.mp4");
        click(activity.moveButton);
        click(dialog().findViewById(R.id.btnInfoOk));
        assertTrue(new File(other, "clip.mp4.music").exists());
        assertFalse(new File(folder, "clip.mp4.music").exists());
        assertEquals(2, activity.files.size());

        select(activity, "song.mp3", "notes.pdf");
        click(activity.shareButton);
        // Sharing goes through a chooser started for a result, with the ACTION_SEND_MULTIPLE
        // intent wrapped in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("content", ((android.net.Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0)).getScheme());
        // One copy per shared file sits in shareDir while the chooser is open, and a RESULT_OK
        // result empties the folder.
        assertEquals(2, FileStorage.shareDir.list().length);
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
        assertEquals(0, FileStorage.shareDir.list().length);

        // Song and notes are still selected after sharing. Tapping notes deselects it, which
        // leaves only the song, 1 of the 2 remaining files.
        click(row(activity.recyclerView, "notes.pdf"));
        assertEquals("1 / 2", title(activity));
        click(activity.deleteButton);
        click(dialog().findViewById(R.id.btnInfoOk));
        assertFalse(new File(folder, "song.mp3.music").exists());
        // Only the song is deleted, so notes.pdf is the one file left.
        assertEquals(1, activity.files.size());
    }

    @Test
    public void aFailedMoveKeepsTheOriginal() throws Exception {
        // A plain file stands at the vault root where the move dialog would list folders. The
        // failed move must leave the photo, the list and this file as they were.
        File notes = file(dir, "Notes", 10);
        InFolderActivity activity = start().get();
        select(activity, "photo.jpg");
        click(activity.moveButton);
        click(dialog().findViewById(R.id.btnInfoOk));
        assertFalse(dialog().isShowing());
        assertTrue(new File(folder, "photo.jpg.music").exists());
        assertEquals(4, activity.files.size());
        assertTrue(notes.isFile());
    }

    @Test
    public void tappingAFileOpensItsViewer() {
        // Media info for this path lets the shadow player prepare the song with a 60000 ms
        // duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder, "song.mp3.music").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<InFolderActivity> controller = start();
        InFolderActivity activity = controller.get();

        click(row(activity.recyclerView, "clip.mp4"));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName() + ".activities.VideoPlayerActivity", video.getComponent().getClassName());
        Bundle info = video.getBundleExtra("video_info");
        // The clip is the only video, so the list holds one entry and the index is 0.
        assertEquals(0, info.getInt("video_index"));
        assertEquals(new File(folder, "clip.mp4.music").getAbsolutePath(), ((VideoInfo) ((java.util.List) info.getSerializable("video_list")).get(0)).path);

        click(row(activity.recyclerView, "photo.jpg"));
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(folder, "photo.jpg.music").getAbsolutePath(), preview.getStringArrayListExtra("arrayString").get(0));

        click(row(activity.recyclerView, "notes.pdf"));
        // The PDF opens through a chooser that wraps an ACTION_VIEW intent. Its data is a content
        // URI, not a file path.
        Intent view = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());

        click(row(activity.recyclerView, "song.mp3"));
        assertTrue(activity.audioDialog.isShowing());
        assertTrue(activity.audioDialog.mediaPlayer.isPlaying());
        // Pausing the activity must stop playback.
        controller.pause();
        assertFalse(activity.audioDialog.mediaPlayer.isPlaying());
    }

    @Test
    public void songThatFailsToLoadIgnoresPlayAndSeekThenSkipsAndCloses() throws Exception {
        // As on a device, a player call in the wrong state fails.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // Only the tune gets media info, so song.mp3 fails to prepare while the tune loads and
        // plays. At 5000 the tune is also the newest file.
        File tune = file(folder, "tune.mp3.music", 5000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tune.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        InFolderActivity activity = start().get();
        click(row(activity.recyclerView, "song.mp3"));
        AudioPlayerDialog player = activity.audioDialog;
        // Play and the seek bar's stop-tracking call must be ignored while the song is unloaded.
        // Under the ASSERT behaviour, any player call in the wrong state fails the test.
        click(player.findViewById(R.id.ivPlayPause));
        SeekBar bar = player.findViewById(R.id.sbPlayer);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        click(player.findViewById(R.id.ivNext));
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals("tune.mp3.music", ((TextView) player.findViewById(R.id.tvSongName)).getText().toString());
        click(player.findViewById(R.id.ivPrevious));
        click(player.findViewById(R.id.tvClose));
        assertFalse(player.isShowing());
    }

    @Test
    public void hideButtonStartsThePickersAndTheirResultIsListed() throws Exception {
        InFolderActivity activity = start().get();
        // The three arrays run in parallel: at index i, the sheet row, the picker activity it
        // starts, and the request code that picker must use.
        int[] rows = {R.id.rlHideImageBottom, R.id.rlHideVideoBottom, R.id.rlHideAudioBottom, R.id.rlHidePdfBottom};
        String[] pickers = {"GalleryActivity", "VidGalleryActivity", "AudioGalleryActivity", "DocGallery"};
        int[] codes = {321, 432, 43, 441};
        for (int i = 0; i < rows.length; i++) {
            click(activity.hideFab);
            HideOptionsSheet sheet = (HideOptionsSheet) activity.getSupportFragmentManager().findFragmentByTag("hide_options");
            // The create-folder row is hidden because this sheet is opened from inside a folder.
            assertEquals(View.GONE, sheet.getView().findViewById(R.id.rlCreateNewFolder).getVisibility());
            click(sheet.getView().findViewById(rows[i]));
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(activity.getPackageName() + ".activities." + pickers[i], picker.intent.getComponent().getClassName());
            assertEquals(folder.getAbsolutePath(), picker.intent.getStringExtra("hidepath"));
            assertTrue(picker.intent.getBooleanExtra("FROM_IN_FOLDER", false));
            assertEquals(codes[i], picker.requestCode);
            // Choosing a row dismisses the sheet.
            assertTrue(sheet.isRemoving() || !sheet.isAdded());
            // A file made while the picker is "open" gets time 9000 + i, newer than all the
            // others. The reload that the result triggers must therefore put it at index 0.
            file(folder, "new" + i + ".jpg.music", 9000 + i);
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
            idle();
            assertEquals("new" + i + ".jpg.music", activity.files.get(0).name);
        }
    }

    @Test
    public void hiddenNamesTypesAndOrder() throws Exception {
        File album = FileStorage.getAlbumDir();
        File tune = file(album, "tune.mp3", 10);
        // hideFile moves the album file into the folder. The hidden copy carries the ".music"
        // suffix, as the next line shows.
        FileStorage.hideFile(tune.getAbsolutePath(), new File(folder, "tune.mp3").getAbsolutePath());
        assertFalse(tune.exists());
        // At 7000 the hidden tune becomes the newest file and heads the list.
        new File(folder, "tune.mp3.music").setLastModified(7000);
        file(folder, "README.music", 6000);
        file(folder, "Scan.PDF.music", 5000);
        InFolderActivity activity = start().get();
        StringBuilder shown = new StringBuilder();
        for (FileModel model : activity.files) {
            shown.append(model.name).append('=').append(model.type).append(' ');
        }
        // README has no inner extension, so its type is null. The upper-case "PDF" is still typed
        // as PDF.
        assertEquals("tune.mp3.music=AUDIO README.music=null Scan.PDF.music=PDF notes.pdf.music=PDF song.mp3.music=AUDIO "
                + "clip.mp4.music=VIDEO photo.jpg.music=IMAGE ", shown.toString());

    }
}
