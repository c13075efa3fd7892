/*
 * Robolectric tests drive the audio gallery the way a user would. Songs are written to disk,
 * registered as MediaStore rows and given playable media info. Each test then builds the activity,
 * idles the looper, and clicks folders, rows, menu items and the move-to bar in order. The
 * assertions cover folder grouping, the selection counter text, the long-press preview, and the
 * folder picked or created in the bottom sheet. They also check that hiding copies each selected
 * song into the vault with a ".music" suffix, deletes the original and its media row, and finishes
 * the activity.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static app.testing.Steps.click;
import static app.testing.Steps.idle;
import static app.testing.Steps.row;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.confirm;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.vault;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import app.player.AudioPlayer;
import app.testing.MediaRows;
import app.testing.Steps;

@RunWith(RobolectricTestRunner.class)
public class AudioGalleryActivityTest {
    /**
     * Registered fresh in setUp; song adds rows to it and the hide test counts the rows that
     * remain.
     */
    MediaRows media;

    @Before
    public void setUp() {
        // Runs before register, so every test gets its own MediaRows in media.
        Steps.reset();
        media = MediaRows.register();
    }

    /** A song on the device, indexed by MediaStore and playable. */
    static File song(MediaRows media, String path, int size, long dateAdded) throws IOException {
        // The MediaStore bucket is the parent folder's name, for example "Music" for Music/a.mp3.
        // The file is returned so a test can later check whether it still exists.
        File file = ScreenSteps.write(path, size);
        media.add(file, "audio/mpeg", file.getParentFile().getName(), dateAdded);
        // Gives the player a 5000 ms duration and no preparation delay for this exact path, so a
        // long-press preview can start playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return file;
    }

    /** Long-presses a song row and checks that the preview shows that song and plays it, with no error toast; then closes it. */
    static void preview(AudioPlayer player, RecyclerView list, int position, String name) {
        // Read before the long press, so the equality check below fails if the preview shows any
        // toast, such as the one for an unreadable song.
        int toasts = ShadowToast.shownToastCount();
        row(list, position).performLongClick();
        assertTrue(player.isShowing());
        assertEquals(name, ((TextView) player.findViewById(R.id.tvSongName)).getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(toasts, ShadowToast.shownToastCount());
        player.findViewById(R.id.tvClose).performClick();
        assertFalse(player.isShowing());
    }

    /**
     * Instance shortcut that passes this test's media to the static helper.
     */
    File song(String path, int size, long dateAdded) throws IOException {
        return song(media, path, size, dateAdded);
    }

    @Test
    public void hidesSelectedSongsIntoAFolderCreatedInTheSheet() throws Exception {
        File a = song("Music/a.mp3", 3000, 30);
        File b = song("Music/b.mp3", 10, 20);
        File c = song("Podcasts/c.mp3", 10, 10);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AudioGalleryActivity.class)
                .putExtra("hidepath", vault("Old").getPath()).putExtra("FROM_IN_FOLDER", true);
        AudioGalleryActivity activity = Robolectric.buildActivity(AudioGalleryActivity.class, start).setup().get();
        idle();
        // Music and Podcasts give two folder rows; grouping does not merge them.
        assertEquals(2, activity.folderList.getAdapter().getItemCount());

        // Row 0 is Music, with a.mp3 and b.mp3. One tap selects one song, "(1)", and select-all
        // raises the count to both, "(2)".
        click(activity.folderList, 0);
        assertEquals(2, activity.folderImagesList.getAdapter().getItemCount());
        click(activity.folderImagesList, 0);
        assertEquals("(1)", activity.moveToBar.counterText.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.item_sele_all);
        assertEquals("(2)", activity.moveToBar.counterText.getText().toString());

        // Row 0 is a.mp3, whose dateAdded of 30 is the largest. The check on the next line shows
        // that the preview leaves the selection count unchanged.
        preview(activity.audioPlayer, activity.folderImagesList, 0, "a.mp3");
        assertEquals("(2)", activity.moveToBar.counterText.getText().toString());

        activity.moveToBar.folderSelectionLayout.performClick();
        idle();
        // The sheet's create row opens a name dialog; confirm types "Songs" and accepts it, after
        // which the sheet must close and the bar shows the new name.
        activity.moveToDialog.findViewById(R.id.rlCreateNewFolderA).performClick();
        confirm("Songs");
        assertFalse(activity.moveToDialog.isShowing());
        assertEquals("Songs", activity.moveToBar.selectedFolderText.getText().toString());

        activity.moveToBar.hideLayout.performClick();
        // A null name accepts the hide dialog without typing.
        confirm(null);
        // The 3000-byte size proves the whole of a.mp3 was copied. Both Music originals are gone,
        // c.mp3 in Podcasts stays, and only its media row is left.
        assertEquals(3000, vault("Songs/a.mp3.music").length());
        assertTrue(vault("Songs/b.mp3.music").exists());
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        assertEquals(1, media.count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertTrue(activity.isFinishing());
        // folderScreen lists the vault folder's entries with the type shown for each; both hidden
        // songs must appear as AUDIO.
        assertEquals("[a.mp3.music AUDIO, b.mp3.music AUDIO]", ScreenSteps.folderScreen(activity, vault("Songs")));
    }

    @Test
    public void anUnreadableSongPreviewsWithAnErrorToast() throws Exception {
        File bad = ScreenSteps.write("Music/bad.mp3", 10);
        media.add(bad, "audio/mpeg", "Music", 10);
        // The file is registered like any song, but the player throws an IOException for its path,
        // so the long press below must end in the error toast instead of playback.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getAbsolutePath()), new IOException("corrupt"));
        // Built without extras, unlike the hide test, since only the preview is exercised.
        AudioGalleryActivity activity = Robolectric.buildActivity(AudioGalleryActivity.class).setup().get();
        idle();
        click(activity.folderList, 0);
        row(activity.folderImagesList, 0).performLongClick();
        assertEquals("audio might be currepted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupsAudioFoldersByParentInBothPickers() throws Exception {
        song("Music/a.mp3", 10, 40);
        song("Other/Music/b.mp3", 10, 30);
        song("Music/c.mp3", 10, 20);
        // Music/noext has no extension.
        song("Music/noext", 10, 10);
        Robolectric.buildActivity(AudioGalleryActivity.class).setup();
        idle();
        // Folders are grouped by full parent path, so Music and Other/Music form two folders even
        // though both are named Music.
        assertEquals(2, AudioGalleryActivity.folders.size());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Music").getPath(), AudioGalleryActivity.folders.get(0).path);
        // The gallery lists two songs in Music, a.mp3 and c.mp3, leaving out noext.
        assertEquals(2, AudioGalleryActivity.folders.get(0).images.size());
        assertEquals("Music", AudioGalleryActivity.folders.get(1).name);
        assertEquals(1, AudioGalleryActivity.folders.get(1).images.size());

        MusicPickerrActivy picker = Robolectric.buildActivity(MusicPickerrActivy.class).setup().get();
        idle();
        assertEquals(2, picker.folderList.size());
        // The picker's count for the same folder is 3, so it includes noext, which the gallery
        // left out.
        assertEquals(3, picker.folderList.get(0).audioCount);
        assertEquals(1, picker.folderList.get(1).audioCount);
    }
}
