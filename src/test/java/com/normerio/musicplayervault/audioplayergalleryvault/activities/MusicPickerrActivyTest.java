/*
 * Exercises the music picker from the gallery of device songs to the vault. It registers songs as
 * media rows, opens their folder, selects both, creates a vault folder from the move-to sheet and
 * hides the songs there. The second test starts the picker from inside a vault folder and checks
 * that two backs lead to that folder's screen and to nothing else.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import static app.testing.Steps.click;
import static app.testing.Steps.idle;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.confirm;
import static com.normerio.musicplayervault.audioplayergalleryvault.activities.ScreenSteps.vault;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.testing.MediaRows;
import app.testing.Steps;

@RunWith(RobolectricTestRunner.class)
public class MusicPickerrActivyTest {

    @Test
    public void hidesPickedSongsIntoAFolderCreatedInTheSheet() throws Exception {
        Steps.reset();
        MediaRows media = MediaRows.register();
        // The 2000 is the size that reappears as the hidden file's length in the assertion below.
        File a = AudioGalleryActivityTest.song(media, "Music/a.mp3", 2000, 20);
        File b = AudioGalleryActivityTest.song(media, "Music/b.mp3", 10, 10);
        MusicPickerrActivy activity = Robolectric.buildActivity(MusicPickerrActivy.class).setup().get();
        idle();

        click(activity.folderRecycler, 0);
        assertEquals(2, activity.audioRecycler.getAdapter().getItemCount());
        // Tapping one row starts selection, and select-all then counts both songs, "(2)".
        click(activity.audioRecycler, 1);
        shadowOf(activity).clickMenuItem(R.id.item_sele_all);
        assertEquals("(2)", activity.moveToLayout.counterText.getText().toString());
        AudioGalleryActivityTest.preview(activity.audioPlayer, activity.audioRecycler, 0, "a.mp3");

        activity.moveToLayout.folderSelectionLayout.performClick();
        idle();
        // In this sheet the create-folder row is hidden, so the new folder is made through the
        // llCreate entry instead.
        assertEquals(View.GONE, activity.moveToDialog.findViewById(R.id.rlCreateNewFolderA).getVisibility());
        activity.moveToDialog.findViewById(R.id.llCreate).performClick();
        confirm("Tunes");
        // The newly created "Tunes" is expected at index 0 of the sheet's folder list.
        click((RecyclerView) activity.moveToDialog.findViewById(R.id.rvMoveToFolders), 0);
        assertEquals("Tunes", activity.moveToLayout.selectedFolderText.getText().toString());

        activity.moveToLayout.hideLayout.performClick();
        // The hide confirmation has no text field, so null skips typing.
        confirm(null);
        // The length must match the song's 2000 bytes, and both originals must be gone.
        assertEquals(2000, vault("Tunes/a.mp3.music").length());
        assertTrue(vault("Tunes/b.mp3.music").exists());
        assertFalse(a.exists() || b.exists());
        // folderScreen also asserts that the picker went on to InFolderActivity for "Tunes" and
        // that its list shows every file.
        assertEquals("[a.mp3.music AUDIO, b.mp3.music AUDIO]", ScreenSteps.folderScreen(activity, vault("Tunes")));
    }

    @Test
    public void backFromTheFolderListReturnsToTheVaultFolderAlone() throws Exception {
        Steps.reset();
        AudioGalleryActivityTest.song(MediaRows.register(), "Music/a.mp3", 10, 10);
        // These extras mark the picker as started from the "Tunes" folder screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MusicPickerrActivy.class)
                .putExtra("hidepath", vault("Tunes").getPath()).putExtra("FROM_IN_FOLDER", true);
        MusicPickerrActivy activity = Robolectric.buildActivity(MusicPickerrActivy.class, start).setup().get();
        idle();
        click(activity.folderRecycler, 0);
        // The first back leaves the song list for the folder list, and the second leaves the
        // picker, which must start the folder screen exactly once.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(InFolderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
